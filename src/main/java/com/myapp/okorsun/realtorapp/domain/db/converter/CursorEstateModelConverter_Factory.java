/*
 * Creates a CursorEstateModelConverter on each get call from whatever DictionaryManager its
 * provider returns then; the provider itself is kept, not an instance, so the lookup is deferred
 * until get.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter;

import com.myapp.okorsun.realtorapp.domain.DictionaryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CursorEstateModelConverter_Factory
    implements Factory<CursorEstateModelConverter> {
  private final Provider<DictionaryManager> dictionaryManagerProvider;

  public CursorEstateModelConverter_Factory(Provider<DictionaryManager> dictionaryManagerProvider) {
    // The assert only runs when Java assertions are enabled; otherwise a null provider goes
    // unnoticed until get dereferences it.
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
  }

  @Override
  public CursorEstateModelConverter get() {
    return new CursorEstateModelConverter(dictionaryManagerProvider.get());
  }

  public static Factory<CursorEstateModelConverter> create(
      Provider<DictionaryManager> dictionaryManagerProvider) {
    return new CursorEstateModelConverter_Factory(dictionaryManagerProvider);
  }
}
