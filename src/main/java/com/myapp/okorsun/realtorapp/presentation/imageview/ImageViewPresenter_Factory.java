/*
 * Creates ImageViewPresenter objects for Dagger. It pulls an EstateState, an EstateSyncManager, a
 * PhotoManager and an Integer from providers, constructs the presenter, then runs the members
 * injector on it. Each get() builds a new presenter.
 */
package com.myapp.okorsun.realtorapp.presentation.imageview;

import com.myapp.okorsun.realtorapp.domain.entity.EstateState;
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageViewPresenter_Factory implements Factory<ImageViewPresenter> {
  private final MembersInjector<ImageViewPresenter> membersInjector;
  private final Provider<EstateState> estateStateProvider;
  private final Provider<EstateSyncManager> estateSyncManagerProvider;
  private final Provider<PhotoManager> photoManagerProvider;
  /**
   * Only its type identifies this Integer, so it relies on its slot as the last constructor
   * argument.
   */
  private final Provider<Integer> integerProvider;

  public ImageViewPresenter_Factory(MembersInjector<ImageViewPresenter> membersInjector, Provider<EstateState> estateStateProvider, Provider<EstateSyncManager> estateSyncManagerProvider, Provider<PhotoManager> photoManagerProvider, Provider<Integer> integerProvider) {  
    // These checks are enforced only when assertions are enabled; otherwise a null argument fails
    // later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert estateStateProvider != null;
    this.estateStateProvider = estateStateProvider;
    assert estateSyncManagerProvider != null;
    this.estateSyncManagerProvider = estateSyncManagerProvider;
    assert photoManagerProvider != null;
    this.photoManagerProvider = photoManagerProvider;
    assert integerProvider != null;
    this.integerProvider = integerProvider;
  }

  @Override
  public ImageViewPresenter get() {  
    // Each provider is queried on every call, so the providers' scoping decides whether presenters
    // share these objects.
    ImageViewPresenter instance = new ImageViewPresenter(estateStateProvider.get(), estateSyncManagerProvider.get(), photoManagerProvider.get(), integerProvider.get());
    // This runs after the constructor, so members injected here are not visible to constructor
    // code.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ImageViewPresenter> create(MembersInjector<ImageViewPresenter> membersInjector, Provider<EstateState> estateStateProvider, Provider<EstateSyncManager> estateSyncManagerProvider, Provider<PhotoManager> photoManagerProvider, Provider<Integer> integerProvider) {  
    return new ImageViewPresenter_Factory(membersInjector, estateStateProvider, estateSyncManagerProvider, photoManagerProvider, integerProvider);
  }
}
