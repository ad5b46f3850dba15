/*
 * Stateless single-instance enum factory; each get call builds a new CursorEstateShortConverter
 * with no arguments, and create returns that shared instance.
 */
package com.myapp.okorsun.realtorapp.domain.db.converter;

import dagger.internal.Factory;

public enum CursorEstateShortConverter_Factory implements Factory<CursorEstateShortConverter> {
  INSTANCE;

  @Override
  public CursorEstateShortConverter get() {
    return new CursorEstateShortConverter();
  }

  public static Factory<CursorEstateShortConverter> create() {
    return INSTANCE;
  }
}
