/*
 * Assembles an EstateSyncManagerImpl from twelve dependencies, each held as a Provider and
 * resolved only when get runs. Storing providers rather than objects defers resolution and repeats
 * it: every get call asks all twelve providers again, in the fixed order the constructor expects,
 * and builds a new manager from the results. The parts cover estate and photo data access, Rx
 * scheduling, notifications, REST calls, photo handling and downloading, three converters, the
 * user manager and an Integer PublishSubject.
 */
package com.myapp.okorsun.realtorapp.domain.managers;

import com.myapp.okorsun.realtorapp.api.RestApi;
import com.myapp.okorsun.realtorapp.domain.db.EstateDao;
import com.myapp.okorsun.realtorapp.domain.db.PhotoDao;
import com.myapp.okorsun.realtorapp.domain.db.converter.GetObjectsPhotoConverter;
import com.myapp.okorsun.realtorapp.domain.managers.converter.EstateModelMapConverter;
import com.myapp.okorsun.realtorapp.domain.managers.converter.GetObjectsEstateModelConverter;
import com.myapp.okorsun.realtorapp.domain.user.UserManager;
import com.myapp.okorsun.realtorapp.util.Notifier;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import tk.dormenex.hepic.domain.RxSchedulers;

public final class EstateSyncManagerImpl_Factory implements Factory<EstateSyncManagerImpl> {
  private final Provider<EstateDao> estateDaoProvider;

  private final Provider<PhotoDao> photoDaoProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<Notifier> notifierProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<PhotoManager> photoManagerProvider;

  private final Provider<EstateModelMapConverter> estateModelMapConverterProvider;

  private final Provider<GetObjectsEstateModelConverter> getObjectsEstateModelConverterProvider;

  private final Provider<GetObjectsPhotoConverter> getObjectsPhotoConverterProvider;

  private final Provider<PhotoDownloader> photoDownloaderProvider;

  /**
   * Same PublishSubject<Integer> type that the ApplicationModule photo-loading factory supplies;
   * whether the manager receives a shared subject depends on how this provider is bound.
   */
  private final Provider<PublishSubject<Integer>> photoLoadingSubjectProvider;

  private final Provider<UserManager> userManagerProvider;

  public EstateSyncManagerImpl_Factory(
      Provider<EstateDao> estateDaoProvider,
      Provider<PhotoDao> photoDaoProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Notifier> notifierProvider,
      Provider<RestApi> restApiProvider,
      Provider<PhotoManager> photoManagerProvider,
      Provider<EstateModelMapConverter> estateModelMapConverterProvider,
      Provider<GetObjectsEstateModelConverter> getObjectsEstateModelConverterProvider,
      Provider<GetObjectsPhotoConverter> getObjectsPhotoConverterProvider,
      Provider<PhotoDownloader> photoDownloaderProvider,
      Provider<PublishSubject<Integer>> photoLoadingSubjectProvider,
      Provider<UserManager> userManagerProvider) {
    // Each provider is checked and stored in parameter order; the asserts run only when Java
    // assertions are enabled, so in a normal run a null provider surfaces as a
    // NullPointerException on the first get.
    assert estateDaoProvider != null;
    this.estateDaoProvider = estateDaoProvider;
    assert photoDaoProvider != null;
    this.photoDaoProvider = photoDaoProvider;
    assert rxSchedulersProvider != null;
    this.rxSchedulersProvider = rxSchedulersProvider;
    assert notifierProvider != null;
    this.notifierProvider = notifierProvider;
    assert restApiProvider != null;
    this.restApiProvider = restApiProvider;
    assert photoManagerProvider != null;
    this.photoManagerProvider = photoManagerProvider;
    assert estateModelMapConverterProvider != null;
    this.estateModelMapConverterProvider = estateModelMapConverterProvider;
    assert getObjectsEstateModelConverterProvider != null;
    this.getObjectsEstateModelConverterProvider = getObjectsEstateModelConverterProvider;
    assert getObjectsPhotoConverterProvider != null;
    this.getObjectsPhotoConverterProvider = getObjectsPhotoConverterProvider;
    assert photoDownloaderProvider != null;
    this.photoDownloaderProvider = photoDownloaderProvider;
    assert photoLoadingSubjectProvider != null;
    this.photoLoadingSubjectProvider = photoLoadingSubjectProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public EstateSyncManagerImpl get() {
    // Arguments are passed by position in the order of the fields, so adding or removing a
    // dependency means changing the field, constructor, this call and create together. Providers
    // are resolved one after another in this order; if one throws, the later ones are never asked
    // and no manager is built.
    return new EstateSyncManagerImpl(
        estateDaoProvider.get(),
        photoDaoProvider.get(),
        rxSchedulersProvider.get(),
        notifierProvider.get(),
        restApiProvider.get(),
        photoManagerProvider.get(),
        estateModelMapConverterProvider.get(),
        getObjectsEstateModelConverterProvider.get(),
        getObjectsPhotoConverterProvider.get(),
        photoDownloaderProvider.get(),
        photoLoadingSubjectProvider.get(),
        userManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it forwards the twelve providers unchanged
   * and in the same order, returning the factory typed as Factory<EstateSyncManagerImpl>.
   */
  public static Factory<EstateSyncManagerImpl> create(
      Provider<EstateDao> estateDaoProvider,
      Provider<PhotoDao> photoDaoProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<Notifier> notifierProvider,
      Provider<RestApi> restApiProvider,
      Provider<PhotoManager> photoManagerProvider,
      Provider<EstateModelMapConverter> estateModelMapConverterProvider,
      Provider<GetObjectsEstateModelConverter> getObjectsEstateModelConverterProvider,
      Provider<GetObjectsPhotoConverter> getObjectsPhotoConverterProvider,
      Provider<PhotoDownloader> photoDownloaderProvider,
      Provider<PublishSubject<Integer>> photoLoadingSubjectProvider,
      Provider<UserManager> userManagerProvider) {
    return new EstateSyncManagerImpl_Factory(
        estateDaoProvider,
        photoDaoProvider,
        rxSchedulersProvider,
        notifierProvider,
        restApiProvider,
        photoManagerProvider,
        estateModelMapConverterProvider,
        getObjectsEstateModelConverterProvider,
        getObjectsPhotoConverterProvider,
        photoDownloaderProvider,
        photoLoadingSubjectProvider,
        userManagerProvider);
  }
}
