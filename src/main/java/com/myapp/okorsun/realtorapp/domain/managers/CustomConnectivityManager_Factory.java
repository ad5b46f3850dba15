/*
 * Stateless enum factory whose get builds a new CustomConnectivityManager with no arguments on
 * each call; create returns the single INSTANCE.
 */
package com.myapp.okorsun.realtorapp.domain.managers;

import dagger.internal.Factory;

public enum CustomConnectivityManager_Factory implements Factory<CustomConnectivityManager> {
  INSTANCE;

  @Override
  public CustomConnectivityManager get() {
    return new CustomConnectivityManager();
  }

  public static Factory<CustomConnectivityManager> create() {
    return INSTANCE;
  }
}
