/*
 * Stateless enum singleton factory: get returns a new RxSchedulersImpl on each call, and create
 * always returns INSTANCE.
 */
package tk.dormenex.hepic.domain;

import dagger.internal.Factory;

public enum RxSchedulersImpl_Factory implements Factory<RxSchedulersImpl> {
  INSTANCE;

  @Override
  public RxSchedulersImpl get() {
    return new RxSchedulersImpl();
  }

  public static Factory<RxSchedulersImpl> create() {
    return INSTANCE;
  }
}
