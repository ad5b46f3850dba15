/*
 * Builds the application-wide object graph from one ApplicationModule. initialize wires one
 * Provider per dependency, and each accessor method just calls get() on the matching provider.
 * Providers wrapped in ScopedProvider create their object on the first get() and return that same
 * instance for the rest of the component's life; unwrapped factories build a new object on every
 * call. The Builder must receive a module before build(). The constructor runs initialize exactly
 * once, so every provider field is assigned before any accessor can be called.
 */
package com.myapp.okorsun.realtorapp.di.component;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.myapp.okorsun.realtorapp.api.GetPhotoRestApi;
import com.myapp.okorsun.realtorapp.api.RestApi;
import com.myapp.okorsun.realtorapp.api.SignInRestApi;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_PhotoLoadingSubjectFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideConnectivityManagerFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideContextFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideDictionaryManagerFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideEstateDaoFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideEstateSyncManagerFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideGetPhotoRestApiFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideLocationManagerFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvidePhotoManagerFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideRestApiFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideSchedulersFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideSignInRestApiFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideStorageFactory;
import com.myapp.okorsun.realtorapp.di.module.ApplicationModule_ProvideUserManagerFactory;
import com.myapp.okorsun.realtorapp.domain.DictionaryManager;
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper;
import com.myapp.okorsun.realtorapp.domain.db.DatabaseHelper_Factory;
import com.myapp.okorsun.realtorapp.domain.db.DatabaseManager;
import com.myapp.okorsun.realtorapp.domain.db.DatabaseManager_Factory;
import com.myapp.okorsun.realtorapp.domain.db.EstateDao;
import com.myapp.okorsun.realtorapp.domain.db.EstateDaoImpl;
import com.myapp.okorsun.realtorapp.domain.db.EstateDaoImpl_Factory;
import com.myapp.okorsun.realtorapp.domain.db.PhotoDao;
import com.myapp.okorsun.realtorapp.domain.db.PhotoDao_Factory;
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorEstateModelConverter;
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorEstateModelConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorEstateShortConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorPhotoConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.db.converter.CursorPhotoWithEstateKeyConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.db.converter.EstateModelContentValuesConverter;
import com.myapp.okorsun.realtorapp.domain.db.converter.EstateModelContentValuesConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.db.converter.GetObjectsPhotoConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.db.converter.PhotoContentValuesConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager;
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManagerImpl;
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManagerImpl_Factory;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoDownloader;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoDownloader_Factory;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManagerImpl;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManagerImpl_Factory;
import com.myapp.okorsun.realtorapp.domain.managers.converter.EstateModelMapConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.managers.converter.GetObjectsEstateModelConverter;
import com.myapp.okorsun.realtorapp.domain.managers.converter.GetObjectsEstateModelConverter_Factory;
import com.myapp.okorsun.realtorapp.domain.storage.SharedPrefStorage;
import com.myapp.okorsun.realtorapp.domain.storage.SharedPrefStorage_Factory;
import com.myapp.okorsun.realtorapp.domain.storage.Storage;
import com.myapp.okorsun.realtorapp.domain.user.UserManager;
import com.myapp.okorsun.realtorapp.domain.user.UserManagerImpl;
import com.myapp.okorsun.realtorapp.domain.user.UserManagerImpl_Factory;
import com.myapp.okorsun.realtorapp.util.Notifier_Factory;
import com.myapp.okorsun.realtorapp.util.RxBroadcastReceiver;
import com.myapp.okorsun.realtorapp.util.RxBroadcastReceiver_Factory;
import com.myapp.okorsun.realtorapp.util.RxNetwork;
import com.myapp.okorsun.realtorapp.util.RxNetwork_Factory;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import rx.subjects.PublishSubject;

import tk.dormenex.hepic.domain.RxSchedulers;
import tk.dormenex.hepic.domain.RxSchedulersImpl_Factory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Scoped, so the subject handed to EstateSyncManagerImpl is the same instance that
   * photoLoadingSubject() returns; values pushed on one side reach subscribers on the other.
   */
  private Provider<PublishSubject<Integer>> photoLoadingSubjectProvider;

  private Provider<RestApi> provideRestApiProvider;

  private Provider<Storage> provideStorageProvider;

  private Provider<RxSchedulers> provideSchedulersProvider;

  private Provider<GetPhotoRestApi> provideGetPhotoRestApiProvider;

  private Provider<PhotoDownloader> photoDownloaderProvider;

  private Provider<Context> provideContextProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<DatabaseManager> databaseManagerProvider;

  private Provider<PhotoDao> photoDaoProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  private Provider<RxBroadcastReceiver> rxBroadcastReceiverProvider;

  private Provider<RxNetwork> rxNetworkProvider;

  /**
   * Both this provider and providePhotoManagerProvider are scoped, so the module's provide method
   * sees one PhotoManagerImpl and the result is cached a second time as PhotoManager.
   */
  private Provider<PhotoManagerImpl> photoManagerImplProvider;

  private Provider<PhotoManager> providePhotoManagerProvider;

  private Provider<EstateModelContentValuesConverter> estateModelContentValuesConverterProvider;

  private Provider<SharedPrefStorage> sharedPrefStorageProvider;

  private Provider<DictionaryManager> provideDictionaryManagerProvider;

  private Provider<CursorEstateModelConverter> cursorEstateModelConverterProvider;

  private Provider<EstateDaoImpl> estateDaoImplProvider;

  private Provider<EstateDao> provideEstateDaoProvider;

  private Provider<GetObjectsEstateModelConverter> getObjectsEstateModelConverterProvider;

  private Provider<EstateSyncManagerImpl> estateSyncManagerImplProvider;

  private Provider<EstateSyncManager> provideEstateSyncManagerProvider;

  private Provider<LocationManager> provideLocationManagerProvider;

  private Provider<SignInRestApi> provideSignInRestApiProvider;

  private Provider<UserManagerImpl> userManagerImplProvider;

  private Provider<UserManager> provideUserManagerProvider;

  private DaggerApplicationComponent(Builder builder) {
    // Only checked when JVM assertions are enabled. Builder.build() has already rejected a missing
    // module, which is why initialize can dereference builder.applicationModule freely.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call captures the provider objects held at that moment. A provider field must
   * therefore be assigned before any line that passes it on. Moving a line above the providers it
   * uses would hand a null provider to the factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Unscoped, so every get() asks the module again. It comes first because most of the graph
    // below takes it.
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    // Not scoped, so each locationManager() call goes back to the module instead of reusing an
    // earlier result.
    this.provideLocationManagerProvider = ApplicationModule_ProvideLocationManagerFactory.create(builder.applicationModule, provideContextProvider);
    // Unscoped, so RestApi, Storage and DictionaryManager each get their own SharedPrefStorage
    // when their scoped provider first resolves. The estate converters do not take it.
    this.sharedPrefStorageProvider = SharedPrefStorage_Factory.create(provideContextProvider);
    this.provideRestApiProvider =
        ScopedProvider.create(ApplicationModule_ProvideRestApiFactory.create(builder.applicationModule, sharedPrefStorageProvider));
    this.provideStorageProvider =
        ScopedProvider.create(ApplicationModule_ProvideStorageFactory.create(builder.applicationModule, sharedPrefStorageProvider));
    // RxSchedulersImpl_Factory.create() takes no arguments. The scoped wrapper means every
    // consumer, and rxSchedulers(), shares one RxSchedulers.
    this.provideSchedulersProvider =
        ScopedProvider.create(ApplicationModule_ProvideSchedulersFactory.create(builder.applicationModule, RxSchedulersImpl_Factory.create()));
    this.provideSignInRestApiProvider = ApplicationModule_ProvideSignInRestApiFactory.create(builder.applicationModule);
    // Scoped, so dbHelper(), the DictionaryManager and the DatabaseManager all work on one
    // DatabaseHelper. The no-op members injector means nothing is field-injected after
    // construction.
    this.databaseHelperProvider = ScopedProvider.create(DatabaseHelper_Factory.create(MembersInjectors.<DatabaseHelper>noOp(), provideContextProvider));
    this.provideDictionaryManagerProvider = ScopedProvider.create(ApplicationModule_ProvideDictionaryManagerFactory.create(builder.applicationModule, databaseHelperProvider, sharedPrefStorageProvider));
    // UserManagerImpl itself is unscoped. Because it is only reached through the scoped provider
    // below, it is built once, on the first userManager() call or when EstateSyncManagerImpl is
    // first created.
    this.userManagerImplProvider = UserManagerImpl_Factory.create(provideSignInRestApiProvider, provideStorageProvider, provideSchedulersProvider, provideDictionaryManagerProvider, provideContextProvider);
    this.provideUserManagerProvider = ScopedProvider.create(ApplicationModule_ProvideUserManagerFactory.create(builder.applicationModule, userManagerImplProvider));
    // Must follow databaseHelperProvider, which it wraps. The PhotoDao and EstateDaoImpl below
    // both go through this single DatabaseManager.
    this.databaseManagerProvider = ScopedProvider.create(DatabaseManager_Factory.create(databaseHelperProvider));
    // The three cursor/content-values converters come from argument-free factories; PhotoDao is
    // scoped, so photo access shares one DAO.
    this.photoDaoProvider =
        ScopedProvider.create(PhotoDao_Factory.create(databaseManagerProvider, CursorPhotoConverter_Factory.create(), PhotoContentValuesConverter_Factory.create(), CursorPhotoWithEstateKeyConverter_Factory.create()));
    this.provideConnectivityManagerProvider = ScopedProvider.create(ApplicationModule_ProvideConnectivityManagerFactory.create(builder.applicationModule, provideContextProvider));
    this.rxBroadcastReceiverProvider = RxBroadcastReceiver_Factory.create(provideContextProvider);
    // RxNetwork and RxBroadcastReceiver are unscoped. Since PhotoManagerImpl is scoped, they are
    // resolved only when that single PhotoManagerImpl is created.
    this.rxNetworkProvider = RxNetwork_Factory.create(provideConnectivityManagerProvider, rxBroadcastReceiverProvider);
    this.photoManagerImplProvider =
        ScopedProvider.create(PhotoManagerImpl_Factory.create(photoDaoProvider, provideSchedulersProvider, Notifier_Factory.create(), provideRestApiProvider, rxNetworkProvider));
    this.providePhotoManagerProvider = ScopedProvider.create(ApplicationModule_ProvidePhotoManagerFactory.create(builder.applicationModule, photoManagerImplProvider));
    // Depends on providePhotoManagerProvider, so it has to stay after the line that assigns it.
    this.estateModelContentValuesConverterProvider = EstateModelContentValuesConverter_Factory.create(provideDictionaryManagerProvider, providePhotoManagerProvider);
    this.cursorEstateModelConverterProvider = CursorEstateModelConverter_Factory.create(provideDictionaryManagerProvider);
    // EstateDaoImpl gets the shared DatabaseManager plus converters. Only the scoped
    // provideEstateDaoProvider below caches it.
    this.estateDaoImplProvider =
        EstateDaoImpl_Factory.create(databaseManagerProvider, estateModelContentValuesConverterProvider, cursorEstateModelConverterProvider, CursorEstateShortConverter_Factory.create());
    this.provideEstateDaoProvider = ScopedProvider.create(ApplicationModule_ProvideEstateDaoFactory.create(builder.applicationModule, estateDaoImplProvider));
    this.getObjectsEstateModelConverterProvider = GetObjectsEstateModelConverter_Factory.create(provideDictionaryManagerProvider);
    // Unscoped, like the sign-in API; it is only read when a PhotoDownloader is created.
    this.provideGetPhotoRestApiProvider = ApplicationModule_ProvideGetPhotoRestApiFactory.create(builder.applicationModule);
    this.photoDownloaderProvider =
        PhotoDownloader_Factory.create(
            provideContextProvider, provideGetPhotoRestApiProvider, provideSchedulersProvider);
    this.photoLoadingSubjectProvider =
        ScopedProvider.create(ApplicationModule_PhotoLoadingSubjectFactory.create(builder.applicationModule));
    // EstateSyncManagerImpl takes twelve inputs and is listed last because it needs the DAOs, the
    // photo manager, the downloader, the loading subject and the user manager from the lines
    // above. The two Notifier_Factory.create() calls here and for PhotoManagerImpl produce
    // separate factories.
    this.estateSyncManagerImplProvider =
        EstateSyncManagerImpl_Factory.create(provideEstateDaoProvider, photoDaoProvider, provideSchedulersProvider, Notifier_Factory.create(), provideRestApiProvider, providePhotoManagerProvider, EstateModelMapConverter_Factory.create(), getObjectsEstateModelConverterProvider, GetObjectsPhotoConverter_Factory.create(), photoDownloaderProvider, photoLoadingSubjectProvider, provideUserManagerProvider);
    // Scoped, so estateSyncManager() always returns the same manager and the unscoped
    // EstateSyncManagerImpl factory is consulted once.
    this.provideEstateSyncManagerProvider = ScopedProvider.create(ApplicationModule_ProvideEstateSyncManagerFactory.create(builder.applicationModule, estateSyncManagerImplProvider));
  }

  @Override
  public Context context() {
    // Each accessor delegates to its provider, so whether callers share an instance depends only
    // on whether that provider is scoped in initialize.
    return provideContextProvider.get();
  }

  @Override
  public LocationManager locationManager() {
    return provideLocationManagerProvider.get();
  }

  @Override
  public RestApi restApi() {
    return provideRestApiProvider.get();
  }

  @Override
  public Storage storage() {
    return provideStorageProvider.get();
  }

  @Override
  public RxSchedulers rxSchedulers() {
    return provideSchedulersProvider.get();
  }

  @Override
  public UserManager userManager() {
    return provideUserManagerProvider.get();
  }

  @Override
  public DatabaseHelper dbHelper() {
    return databaseHelperProvider.get();
  }

  @Override
  public DictionaryManager dictionaryManager() {
    return provideDictionaryManagerProvider.get();
  }

  @Override
  public EstateSyncManager estateSyncManager() {
    return provideEstateSyncManagerProvider.get();
  }

  @Override
  public PhotoManager photoManager() {
    return providePhotoManagerProvider.get();
  }

  @Override
  public PublishSubject<Integer> photoLoadingSubject() {
    // Same shared subject that EstateSyncManagerImpl received.
    return photoLoadingSubjectProvider.get();
  }

  @Override
  public ConnectivityManager connectivityManager() {
    return provideConnectivityManagerProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Rejects an unset module here so that initialize never sees a null module.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at the call site instead of at build(), so the error points to the caller
      // that passed it.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
