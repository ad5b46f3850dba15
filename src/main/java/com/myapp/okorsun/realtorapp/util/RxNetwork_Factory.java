/*
 * Builds RxNetwork objects for Dagger from a ConnectivityManager and an RxBroadcastReceiver, each
 * fetched from its provider on every get call.
 */
package com.myapp.okorsun.realtorapp.util;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RxNetwork_Factory implements Factory<RxNetwork> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  private final Provider<RxBroadcastReceiver> broadcastReceiverProvider;

  public RxNetwork_Factory(Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<RxBroadcastReceiver> broadcastReceiverProvider) {
    // These asserts catch a null provider only when assertions are enabled.
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
    assert broadcastReceiverProvider != null;
    this.broadcastReceiverProvider = broadcastReceiverProvider;
  }

  @Override
  public RxNetwork get() {
    // The ConnectivityManager is fetched before the receiver. No member injection follows, so the
    // new RxNetwork is returned exactly as constructed.
    return new RxNetwork(connectivityManagerProvider.get(), broadcastReceiverProvider.get());
  }

  public static Factory<RxNetwork> create(Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<RxBroadcastReceiver> broadcastReceiverProvider) {
    return new RxNetwork_Factory(connectivityManagerProvider, broadcastReceiverProvider);
  }
}
