/*
 * Builds the app's own LocationManager from an Android Context and the platform
 * android.location.LocationManager, fetching both from providers each time get runs.
 */
package com.myapp.okorsun.realtorapp.domain.location;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationManager_Factory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  /**
   * Fully qualified because the simple name LocationManager in this package refers to the app's
   * own class, which is what this factory produces.
   */
  private final Provider<android.location.LocationManager> locationManagerProvider;

  public LocationManager_Factory(
      Provider<Context> contextProvider,
      Provider<android.location.LocationManager> locationManagerProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public LocationManager get() {
    // No caching here: every call yields a new instance.
    return new LocationManager(contextProvider.get(), locationManagerProvider.get());
  }

  public static Factory<LocationManager> create(
      Provider<Context> contextProvider,
      Provider<android.location.LocationManager> locationManagerProvider) {
    return new LocationManager_Factory(contextProvider, locationManagerProvider);
  }
}
