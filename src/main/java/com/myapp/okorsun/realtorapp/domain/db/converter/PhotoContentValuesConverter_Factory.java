/*
 * Single-instance enum factory: each get builds a fresh PhotoContentValuesConverter with no
 * arguments, and create hands back the one shared INSTANCE.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter;

import dagger.internal.Factory;

public enum PhotoContentValuesConverter_Factory implements Factory<PhotoContentValuesConverter> {
  INSTANCE;

  @Override
  public PhotoContentValuesConverter get() {
    return new PhotoContentValuesConverter();
  }

  public static Factory<PhotoContentValuesConverter> create() {
    return INSTANCE;
  }
}
