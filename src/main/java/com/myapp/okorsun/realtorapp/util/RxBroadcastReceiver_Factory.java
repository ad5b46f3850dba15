/*
 * Builds RxBroadcastReceiver objects for Dagger from a Context provider, asking that provider
 * again on every get call.
 */
package com.myapp.okorsun.realtorapp.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RxBroadcastReceiver_Factory implements Factory<RxBroadcastReceiver> {
  private final Provider<Context> contextProvider;

  public RxBroadcastReceiver_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxBroadcastReceiver get() {
    // This factory does no member injection; the constructor call is all it does.
    return new RxBroadcastReceiver(contextProvider.get());
  }

  public static Factory<RxBroadcastReceiver> create(Provider<Context> contextProvider) {
    return new RxBroadcastReceiver_Factory(contextProvider);
  }
}
