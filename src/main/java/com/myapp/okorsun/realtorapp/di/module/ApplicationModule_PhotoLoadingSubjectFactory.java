/*
 * Supplies the Integer PublishSubject by calling ApplicationModule.photoLoadingSubject on every
 * get and rejecting null, so whether callers share one subject depends only on that module method.
 */
package com.myapp.okorsun.realtorapp.di.module;

import dagger.internal.Factory;

import rx.subjects.PublishSubject;

public final class ApplicationModule_PhotoLoadingSubjectFactory
    implements Factory<PublishSubject<Integer>> {
  private final ApplicationModule module;

  public ApplicationModule_PhotoLoadingSubjectFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PublishSubject<Integer> get() {
    PublishSubject<Integer> provided = module.photoLoadingSubject();
    // A null from the module fails fast here with a NullPointerException instead of reaching
    // whoever asked for the subject.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PublishSubject<Integer>> create(ApplicationModule module) {
    return new ApplicationModule_PhotoLoadingSubjectFactory(module);
  }
}
