/*
 * Builds VersionInteractor objects for Dagger, passing each one the Context returned by the
 * injected provider.
 */
package com.myapp.okorsun.realtorapp.presentation.main;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionInteractor_Factory implements Factory<VersionInteractor> {
  private final Provider<Context> contextProvider;

  public VersionInteractor_Factory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VersionInteractor get() {  
    // Each call returns a new interactor, since nothing is cached in this factory.
    return new VersionInteractor(contextProvider.get());
  }

  public static Factory<VersionInteractor> create(Provider<Context> contextProvider) {  
    return new VersionInteractor_Factory(contextProvider);
  }
}
