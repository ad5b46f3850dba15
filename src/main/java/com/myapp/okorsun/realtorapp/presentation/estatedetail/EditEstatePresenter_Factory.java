/*
 * Creates EditEstatePresenter objects for Dagger in two phases. First the presenter constructor
 * receives nine dependencies pulled from providers, then the members injector fills any injectable
 * fields or methods on the finished object. All ten collaborators are handed in once, through
 * create() or the constructor, and kept in final fields. get() can be called any number of times
 * and returns a new presenter each time.
 */
package com.myapp.okorsun.realtorapp.presentation.estatedetail;

import android.content.Context;

import com.myapp.okorsun.realtorapp.domain.DictionaryManager;
import com.myapp.okorsun.realtorapp.domain.entity.EstateState;
import com.myapp.okorsun.realtorapp.domain.location.LocationManager;
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import tk.dormenex.hepic.domain.RxSchedulers;

public final class EditEstatePresenter_Factory implements Factory<EditEstatePresenter> {
  /**
   * This runs after construction, so anything it sets is not yet available inside the presenter's
   * constructor.
   */
  private final MembersInjector<EditEstatePresenter> membersInjector;
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<DictionaryManager> dictionaryManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<EstateState> estateStateProvider;
  /**
   * These providers supply a Boolean and an Integer that only their types identify, so each must
   * stay in the argument slot the presenter constructor expects.
   */
  private final Provider<Boolean> booleanProvider;
  private final Provider<RxSchedulers> rxSchedulersProvider;
  private final Provider<PhotoManager> photoManagerProvider;
  private final Provider<EstateSyncManager> estateSyncManagerProvider;
  private final Provider<Integer> integerProvider;

  public EditEstatePresenter_Factory(MembersInjector<EditEstatePresenter> membersInjector, Provider<LocationManager> locationManagerProvider, Provider<DictionaryManager> dictionaryManagerProvider, Provider<Context> contextProvider, Provider<EstateState> estateStateProvider, Provider<Boolean> booleanProvider, Provider<RxSchedulers> rxSchedulersProvider, Provider<PhotoManager> photoManagerProvider, Provider<EstateSyncManager> estateSyncManagerProvider, Provider<Integer> integerProvider) {  
    // These asserts guard against nulls only when assertions are enabled at run time; with them
    // off, a null argument surfaces as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert estateStateProvider != null;
    this.estateStateProvider = estateStateProvider;
    assert booleanProvider != null;
    this.booleanProvider = booleanProvider;
    assert rxSchedulersProvider != null;
    this.rxSchedulersProvider = rxSchedulersProvider;
    assert photoManagerProvider != null;
    this.photoManagerProvider = photoManagerProvider;
    assert estateSyncManagerProvider != null;
    this.estateSyncManagerProvider = estateSyncManagerProvider;
    assert integerProvider != null;
    this.integerProvider = integerProvider;
  }

  @Override
  public EditEstatePresenter get() {  
    // Each provider is asked for a value on every call, left to right as listed, and this argument
    // order must match the presenter constructor's parameter order.
    EditEstatePresenter instance = new EditEstatePresenter(locationManagerProvider.get(), dictionaryManagerProvider.get(), contextProvider.get(), estateStateProvider.get(), booleanProvider.get(), rxSchedulersProvider.get(), photoManagerProvider.get(), estateSyncManagerProvider.get(), integerProvider.get());
    // This runs after the constructor returns; skipping it would leave the presenter's injectable
    // members unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * This static entry point wires the same ten arguments into a new factory and adds nothing
   * beyond calling the constructor.
   */
  public static Factory<EditEstatePresenter> create(MembersInjector<EditEstatePresenter> membersInjector, Provider<LocationManager> locationManagerProvider, Provider<DictionaryManager> dictionaryManagerProvider, Provider<Context> contextProvider, Provider<EstateState> estateStateProvider, Provider<Boolean> booleanProvider, Provider<RxSchedulers> rxSchedulersProvider, Provider<PhotoManager> photoManagerProvider, Provider<EstateSyncManager> estateSyncManagerProvider, Provider<Integer> integerProvider) {  
    return new EditEstatePresenter_Factory(membersInjector, locationManagerProvider, dictionaryManagerProvider, contextProvider, estateStateProvider, booleanProvider, rxSchedulersProvider, photoManagerProvider, estateSyncManagerProvider, integerProvider);
  }
}
