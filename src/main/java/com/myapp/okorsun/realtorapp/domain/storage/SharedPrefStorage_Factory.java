/*
 * Builds SharedPrefStorage objects for Dagger from an Android Context obtained through a provider.
 */
package com.myapp.okorsun.realtorapp.domain.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefStorage_Factory implements Factory<SharedPrefStorage> {
  private final Provider<Context> contextProvider;

  public SharedPrefStorage_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefStorage get() {  
    // Fetches the Context again on each call and returns a fresh storage object; this factory
    // caches nothing.
    return new SharedPrefStorage(contextProvider.get());
  }

  public static Factory<SharedPrefStorage> create(Provider<Context> contextProvider) {  
    return new SharedPrefStorage_Factory(contextProvider);
  }
}
