/*
 * Stateless enum singleton factory whose get builds a new Notifier on every call.
 */
package com.myapp.okorsun.realtorapp.util;

import dagger.internal.Factory;

public enum Notifier_Factory implements Factory<Notifier> {
  INSTANCE;

  @Override
  public Notifier get() {
    return new Notifier();
  }

  public static Factory<Notifier> create() {
    return INSTANCE;
  }
}
