/*
 * Supplies EstateModelMapConverter objects from a stateless enum singleton, because the converter
 * needs no dependencies.
 */
package com.myapp.okorsun.realtorapp.domain.managers.converter;

import dagger.internal.Factory;

public enum EstateModelMapConverter_Factory implements Factory<EstateModelMapConverter> {
  INSTANCE;

  @Override
  public EstateModelMapConverter get() {  
    // Each call builds a new converter.
    return new EstateModelMapConverter();
  }

  public static Factory<EstateModelMapConverter> create() {
    return INSTANCE;
  }
}
