/*
 * Enum singleton factory that needs no dependencies; get returns a new GetObjectsPhotoConverter on
 * each call and create returns INSTANCE.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter;

import dagger.internal.Factory;

public enum GetObjectsPhotoConverter_Factory implements Factory<GetObjectsPhotoConverter> {
  INSTANCE;

  @Override
  public GetObjectsPhotoConverter get() {
    return new GetObjectsPhotoConverter();
  }

  public static Factory<GetObjectsPhotoConverter> create() {
    return INSTANCE;
  }
}
