/*
 * Builds GetObjectsEstateModelConverter instances for Dagger, passing each one a DictionaryManager
 * taken from the injected provider when it is created.
 */
package com.myapp.okorsun.realtorapp.domain.managers.converter;

import com.myapp.okorsun.realtorapp.domain.DictionaryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetObjectsEstateModelConverter_Factory implements Factory<GetObjectsEstateModelConverter> {
  private final Provider<DictionaryManager> dictionaryManagerProvider;

  public GetObjectsEstateModelConverter_Factory(Provider<DictionaryManager> dictionaryManagerProvider) {  
    // This check runs only when assertions are enabled; otherwise a null provider fails later, in
    // get().
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
  }

  @Override
  public GetObjectsEstateModelConverter get() {  
    // The provider is asked on every call, so its scoping decides whether converters share one
    // DictionaryManager.
    return new GetObjectsEstateModelConverter(dictionaryManagerProvider.get());
  }

  public static Factory<GetObjectsEstateModelConverter> create(Provider<DictionaryManager> dictionaryManagerProvider) {  
    return new GetObjectsEstateModelConverter_Factory(dictionaryManagerProvider);
  }
}
