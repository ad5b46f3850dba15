/*
 * Stateless enum singleton factory: create returns the shared instance and each get builds a new
 * argument-free CursorPhotoConverter.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter;

import dagger.internal.Factory;

public enum CursorPhotoConverter_Factory implements Factory<CursorPhotoConverter> {
  INSTANCE;

  @Override
  public CursorPhotoConverter get() {
    return new CursorPhotoConverter();
  }

  public static Factory<CursorPhotoConverter> create() {
    return INSTANCE;
  }
}
