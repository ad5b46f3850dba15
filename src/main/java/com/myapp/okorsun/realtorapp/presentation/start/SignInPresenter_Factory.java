/*
 * Creates SignInPresenter objects for Dagger. It takes a UserManager and a VersionInteractor from
 * their providers, calls the constructor, and then lets the members injector fill in the rest.
 */
package com.myapp.okorsun.realtorapp.presentation.start;

import com.myapp.okorsun.realtorapp.domain.user.UserManager;
import com.myapp.okorsun.realtorapp.presentation.main.VersionInteractor;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInPresenter_Factory implements Factory<SignInPresenter> {
  private final MembersInjector<SignInPresenter> membersInjector;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<VersionInteractor> versionInteractorProvider;

  public SignInPresenter_Factory(MembersInjector<SignInPresenter> membersInjector,
      Provider<UserManager> userManagerProvider,
      Provider<VersionInteractor> versionInteractorProvider) {
    // These null checks run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert versionInteractorProvider != null;
    this.versionInteractorProvider = versionInteractorProvider;
  }

  @Override
  public SignInPresenter get() {
    // Each get call asks both providers again, so any reuse of UserManager or VersionInteractor
    // comes from their own bindings, not from this factory.
    SignInPresenter instance =
        new SignInPresenter(userManagerProvider.get(), versionInteractorProvider.get());
    // Member injection follows construction and finishes before the presenter is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SignInPresenter> create(
      MembersInjector<SignInPresenter> membersInjector,
      Provider<UserManager> userManagerProvider,
      Provider<VersionInteractor> versionInteractorProvider) {
    return new SignInPresenter_Factory(membersInjector, userManagerProvider, versionInteractorProvider);
  }
}
