/*
 * Creates EstateListPresenter objects for Dagger. get() pulls eight dependencies from providers,
 * calls the presenter constructor with them, then lets the members injector finish any field or
 * method injection. The providers and injector are fixed when create() or the constructor builds
 * the factory. Each get() call yields a separate presenter.
 */
package com.myapp.okorsun.realtorapp.presentation.estatelist;

import com.myapp.okorsun.realtorapp.api.RestApi;
import com.myapp.okorsun.realtorapp.domain.DictionaryManager;
import com.myapp.okorsun.realtorapp.domain.entity.EstateState;
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager;
import com.myapp.okorsun.realtorapp.domain.storage.Storage;
import com.myapp.okorsun.realtorapp.domain.user.UserManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import tk.dormenex.hepic.domain.RxSchedulers;

public final class EstateListPresenter_Factory implements Factory<EstateListPresenter> {
  private final MembersInjector<EstateListPresenter> membersInjector;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<RxSchedulers> rxSchedulersProvider;
  private final Provider<RestApi> restApiProvider;
  private final Provider<EstateSyncManager> estateSyncManagerProvider;
  private final Provider<EstateState> estateStateProvider;
  /**
   * Supplies the PublishSubject handed to the presenter; get() asks for it afresh for each
   * presenter, so this provider's scoping decides whether presenters share one subject.
   */
  private final Provider<PublishSubject<Integer>> publishSubjectProvider;
  private final Provider<DictionaryManager> dictionaryManagerProvider;
  private final Provider<Storage> storageProvider;

  public EstateListPresenter_Factory(MembersInjector<EstateListPresenter> membersInjector, Provider<UserManager> userManagerProvider, Provider<RxSchedulers> rxSchedulersProvider, Provider<RestApi> restApiProvider, Provider<EstateSyncManager> estateSyncManagerProvider, Provider<EstateState> estateStateProvider, Provider<PublishSubject<Integer>> publishSubjectProvider, Provider<DictionaryManager> dictionaryManagerProvider, Provider<Storage> storageProvider) {  
    // These null checks take effect only with assertions enabled; otherwise a null provider is
    // stored, and the failure moves to the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert rxSchedulersProvider != null;
    this.rxSchedulersProvider = rxSchedulersProvider;
    assert restApiProvider != null;
    this.restApiProvider = restApiProvider;
    assert estateSyncManagerProvider != null;
    this.estateSyncManagerProvider = estateSyncManagerProvider;
    assert estateStateProvider != null;
    this.estateStateProvider = estateStateProvider;
    assert publishSubjectProvider != null;
    this.publishSubjectProvider = publishSubjectProvider;
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public EstateListPresenter get() {  
    // Arguments are evaluated left to right in the listed order and must line up with the
    // presenter constructor's parameters; the members injector is not passed here.
    EstateListPresenter instance = new EstateListPresenter(userManagerProvider.get(), rxSchedulersProvider.get(), restApiProvider.get(), estateSyncManagerProvider.get(), estateStateProvider.get(), publishSubjectProvider.get(), dictionaryManagerProvider.get(), storageProvider.get());
    // This must follow construction because the injector works on an existing instance; members it
    // sets are still unset while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Forwards all nine arguments unchanged to the constructor.
   */
  public static Factory<EstateListPresenter> create(MembersInjector<EstateListPresenter> membersInjector, Provider<UserManager> userManagerProvider, Provider<RxSchedulers> rxSchedulersProvider, Provider<RestApi> restApiProvider, Provider<EstateSyncManager> estateSyncManagerProvider, Provider<EstateState> estateStateProvider, Provider<PublishSubject<Integer>> publishSubjectProvider, Provider<DictionaryManager> dictionaryManagerProvider, Provider<Storage> storageProvider) {  
    return new EstateListPresenter_Factory(membersInjector, userManagerProvider, rxSchedulersProvider, restApiProvider, estateSyncManagerProvider, estateStateProvider, publishSubjectProvider, dictionaryManagerProvider, storageProvider);
  }
}
