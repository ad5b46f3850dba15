/*
 * Builds EstateModelContentValuesConverter instances by pulling a DictionaryManager and a
 * PhotoManager from their providers on every get call, so each converter gets whatever those
 * providers yield at that moment. The constructor and create are interchangeable ways to wire in
 * the two providers.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter;

import com.myapp.okorsun.realtorapp.domain.DictionaryManager;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EstateModelContentValuesConverter_Factory
    implements Factory<EstateModelContentValuesConverter> {
  private final Provider<DictionaryManager> dictionaryManagerProvider;

  private final Provider<PhotoManager> photoManagerProvider;

  public EstateModelContentValuesConverter_Factory(
      Provider<DictionaryManager> dictionaryManagerProvider,
      Provider<PhotoManager> photoManagerProvider) {
    // Both providers must be non-null; with assertions disabled a null is only noticed when get
    // dereferences it.
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
    assert photoManagerProvider != null;
    this.photoManagerProvider = photoManagerProvider;
  }

  @Override
  public EstateModelContentValuesConverter get() {
    return new EstateModelContentValuesConverter(
        dictionaryManagerProvider.get(), photoManagerProvider.get());
  }

  public static Factory<EstateModelContentValuesConverter> create(
      Provider<DictionaryManager> dictionaryManagerProvider,
      Provider<PhotoManager> photoManagerProvider) {
    return new EstateModelContentValuesConverter_Factory(
        dictionaryManagerProvider, photoManagerProvider);
  }
}
