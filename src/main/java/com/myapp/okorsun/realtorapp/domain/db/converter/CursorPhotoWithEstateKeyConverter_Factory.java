/*
 * Shared enum instance acting as a factory; get constructs a new CursorPhotoWithEstateKeyConverter
 * each time with no dependencies, so create just returns INSTANCE.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter;

import dagger.internal.Factory;

public enum CursorPhotoWithEstateKeyConverter_Factory
    implements Factory<CursorPhotoWithEstateKeyConverter> {
  INSTANCE;

  @Override
  public CursorPhotoWithEstateKeyConverter get() {
    return new CursorPhotoWithEstateKeyConverter();
  }

  public static Factory<CursorPhotoWithEstateKeyConverter> create() {
    return INSTANCE;
  }
}
