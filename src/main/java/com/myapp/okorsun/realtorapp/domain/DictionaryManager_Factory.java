/*
 * Builds a new DictionaryManager on every get call from a DatabaseHelper and a Storage taken from
 * their providers at that moment, so any reuse or scoping of those two parts is decided by the
 * providers, not here.
 */
package com.myapp.okorsun.realtorapp.domain;

import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper;
import com.myapp.okorsun.realtorapp.domain.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DictionaryManager_Factory implements Factory<DictionaryManager> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Storage> storageProvider;

  public DictionaryManager_Factory(
      Provider<DatabaseHelper> databaseHelperProvider, Provider<Storage> storageProvider) {
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public DictionaryManager get() {
    // Providers are read in constructor-argument order, database helper first, then storage, and
    // nothing is cached between calls.
    return new DictionaryManager(databaseHelperProvider.get(), storageProvider.get());
  }

  public static Factory<DictionaryManager> create(
      Provider<DatabaseHelper> databaseHelperProvider, Provider<Storage> storageProvider) {
    return new DictionaryManager_Factory(databaseHelperProvider, storageProvider);
  }
}
