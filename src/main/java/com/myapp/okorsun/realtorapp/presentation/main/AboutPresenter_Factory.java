/*
 * Creates AboutPresenter objects for Dagger. Each get() takes a VersionInteractor from its
 * provider, passes it to the presenter constructor, then runs the members injector on the new
 * presenter.
 */
package com.myapp.okorsun.realtorapp.presentation.main;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutPresenter_Factory implements Factory<AboutPresenter> {
  private final MembersInjector<AboutPresenter> membersInjector;
  private final Provider<VersionInteractor> versionInteractorProvider;

  public AboutPresenter_Factory(MembersInjector<AboutPresenter> membersInjector, Provider<VersionInteractor> versionInteractorProvider) {  
    // These asserts are checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert versionInteractorProvider != null;
    this.versionInteractorProvider = versionInteractorProvider;
  }

  @Override
  public AboutPresenter get() {  
    AboutPresenter instance = new AboutPresenter(versionInteractorProvider.get());
    // This comes after construction, so injected members are unset while the AboutPresenter
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AboutPresenter> create(MembersInjector<AboutPresenter> membersInjector, Provider<VersionInteractor> versionInteractorProvider) {  
    return new AboutPresenter_Factory(membersInjector, versionInteractorProvider);
  }
}
