/*
 * Enum singleton factory; each get returns a new no-argument SomePhotoManager, and create returns
 * INSTANCE.
 */
package com.myapp.okorsun.realtorapp.domain.managers;

import dagger.internal.Factory;

public enum SomePhotoManager_Factory implements Factory<SomePhotoManager> {
  INSTANCE;

  @Override
  public SomePhotoManager get() {
    return new SomePhotoManager();
  }

  public static Factory<SomePhotoManager> create() {
    return INSTANCE;
  }
}
