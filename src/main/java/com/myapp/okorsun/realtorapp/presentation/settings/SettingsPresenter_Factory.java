/*
 * Builds SettingsPresenter objects for Dagger. It takes one value from each of eight providers,
 * passes them to the constructor, and then runs the members injector on the new object. The fields
 * are set once in the constructor and never changed, so one factory can serve any number of get
 * calls. The static create method only forwards its arguments to the constructor.
 */
package com.myapp.okorsun.realtorapp.presentation.settings;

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

public final class SettingsPresenter_Factory implements Factory<SettingsPresenter> {
  /**
   * Runs only after construction, so anything it sets on the presenter is not yet available inside
   * the SettingsPresenter constructor.
   */
  private final MembersInjector<SettingsPresenter> membersInjector;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<RxSchedulers> rxSchedulersProvider;
  private final Provider<RestApi> restApiProvider;
  private final Provider<EstateSyncManager> estateSyncManagerProvider;
  private final Provider<EstateState> estateStateProvider;
  /**
   * Supplies the PublishSubject<Integer> that becomes the presenter's sixth constructor argument.
   * Whether two presenters share one subject depends on how this provider is bound.
   */
  private final Provider<PublishSubject<Integer>> subjectProvider;
  private final Provider<DictionaryManager> dictionaryManagerProvider;
  private final Provider<Storage> storageProvider;

  public SettingsPresenter_Factory(MembersInjector<SettingsPresenter> membersInjector,
      Provider<UserManager> userManagerProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<RestApi> restApiProvider,
      Provider<EstateSyncManager> estateSyncManagerProvider,
      Provider<EstateState> estateStateProvider,
      Provider<PublishSubject<Integer>> subjectProvider,
      Provider<DictionaryManager> dictionaryManagerProvider,
      Provider<Storage> storageProvider) {
    // Each assert rejects a null dependency here, but only when the JVM runs with assertions
    // enabled. Otherwise a null is stored and fails later inside get.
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
    assert subjectProvider != null;
    this.subjectProvider = subjectProvider;
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Java evaluates the arguments left to right, so each get call asks the providers once each,
    // in this order. The order must match the SettingsPresenter constructor's parameter list.
    SettingsPresenter instance =
        new SettingsPresenter(
            userManagerProvider.get(),
            rxSchedulersProvider.get(),
            restApiProvider.get(),
            estateSyncManagerProvider.get(),
            estateStateProvider.get(),
            subjectProvider.get(),
            dictionaryManagerProvider.get(),
            storageProvider.get());
    // Runs after the constructor returns, so injected fields or methods see a fully built
    // presenter before it is handed out.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SettingsPresenter> create(
      MembersInjector<SettingsPresenter> membersInjector,
      Provider<UserManager> userManagerProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<RestApi> restApiProvider,
      Provider<EstateSyncManager> estateSyncManagerProvider,
      Provider<EstateState> estateStateProvider,
      Provider<PublishSubject<Integer>> subjectProvider,
      Provider<DictionaryManager> dictionaryManagerProvider,
      Provider<Storage> storageProvider) {
    return new SettingsPresenter_Factory(
        membersInjector,
        userManagerProvider,
        rxSchedulersProvider,
        restApiProvider,
        estateSyncManagerProvider,
        estateStateProvider,
        subjectProvider,
        dictionaryManagerProvider,
        storageProvider);
  }
}
