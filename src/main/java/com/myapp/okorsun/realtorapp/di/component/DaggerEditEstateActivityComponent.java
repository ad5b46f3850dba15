/*
 * Builds the object graph for the estate-editing screen from an EditEstateModule, an
 * EstateManagerModule and a parent ApplicationComponent. Application-wide objects are reached
 * through small Factory adapters that call the parent's accessor on every get() and throw
 * NullPointerException if it returns null. Screen-level values come from the two modules. They
 * feed one EditEstatePresenter held in a ScopedProvider, so every activity, fragment and dialog
 * fragment injected through one component instance receives the same presenter. All three inputs
 * must be set on the Builder before build().
 */
package com.myapp.okorsun.realtorapp.di.component;

import android.content.Context;
import android.location.LocationManager;

import com.myapp.okorsun.realtorapp.di.module.EditEstateModule;
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule_ProvideEstateDataFactory;
import com.myapp.okorsun.realtorapp.di.module.EditEstateModule_ProvideIsCreatedFactory;
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule;
import com.myapp.okorsun.realtorapp.di.module.EstateManagerModule_ProvideEstateStateFactory;
import com.myapp.okorsun.realtorapp.domain.DictionaryManager;
import com.myapp.okorsun.realtorapp.domain.entity.EstateState;
import com.myapp.okorsun.realtorapp.domain.location.LocationManager_Factory;
import com.myapp.okorsun.realtorapp.domain.managers.EstateSyncManager;
import com.myapp.okorsun.realtorapp.domain.managers.PhotoManager;
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity;
import com.myapp.okorsun.realtorapp.presentation.base.BaseActivity_MembersInjector;
import com.myapp.okorsun.realtorapp.presentation.base.BaseDialogFragment;
import com.myapp.okorsun.realtorapp.presentation.base.BaseDialogFragment_MembersInjector;
import com.myapp.okorsun.realtorapp.presentation.base.BaseFragment;
import com.myapp.okorsun.realtorapp.presentation.base.BaseFragment_MembersInjector;
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstatePresenter;
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstatePresenter_Factory;
import com.myapp.okorsun.realtorapp.presentation.estatedetail.EditEstateView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import tk.dormenex.hepic.domain.RxSchedulers;

public final class DaggerEditEstateActivityComponent implements EditEstateActivityComponent {
  private MembersInjector<BaseActivity<EditEstatePresenter, EditEstateView>> baseActivityMembersInjector;

  private MembersInjector<BaseFragment<EditEstatePresenter, EditEstateView>> baseFragmentMembersInjector;

  private MembersInjector<BaseDialogFragment<EditEstatePresenter, EditEstateView>> baseDialogFragmentMembersInjector;

  private Provider<EditEstatePresenter> editEstatePresenterProvider;

  private Provider<Context> contextProvider;

  private Provider<LocationManager> locationManagerProvider;

  /**
   * The domain LocationManager, kept apart from the Android LocationManager above; it is built
   * from that Android manager and the context.
   */
  private Provider<com.myapp.okorsun.realtorapp.domain.location.LocationManager> locationManagerProvider2;

  private Provider<DictionaryManager> dictionaryManagerProvider;

  private Provider<EstateState> provideEstateStateProvider;

  private Provider<Boolean> provideIsCreatedProvider;

  private Provider<RxSchedulers> rxSchedulersProvider;

  private Provider<PhotoManager> photoManagerProvider;

  private Provider<EstateSyncManager> estateSyncManagerProvider;

  private Provider<Integer> provideEstateDataProvider;

  private DaggerEditEstateActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each adapter copies builder.applicationComponent into a field when initialize runs, so later
    // changes to the Builder do not affect a built component.
    this.contextProvider = new Factory<Context>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public Context get() {
        // A null from the parent fails here, when the dependency is requested, rather than later
        // inside whatever object would have received it.
        Context provided = applicationComponent.context();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.locationManagerProvider = new Factory<LocationManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public LocationManager get() {
        LocationManager provided = applicationComponent.locationManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    // Unscoped, so each get(), including every locationManage() call, builds a new domain
    // LocationManager. This is separate from the one the presenter received.
    this.locationManagerProvider2 = LocationManager_Factory.create(contextProvider, locationManagerProvider);

    this.dictionaryManagerProvider = new Factory<DictionaryManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public DictionaryManager get() {
        DictionaryManager provided = applicationComponent.dictionaryManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    // EstateState comes from EstateManagerModule. Being unscoped, the module is asked again on
    // each get(), but the presenter below reads it only once.
    this.provideEstateStateProvider = EstateManagerModule_ProvideEstateStateFactory.create(builder.estateManagerModule);

    // A Boolean flag from EditEstateModule passed to the presenter alongside the estate state.
    this.provideIsCreatedProvider = EditEstateModule_ProvideIsCreatedFactory.create(builder.editEstateModule);

    this.rxSchedulersProvider = new Factory<RxSchedulers>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public RxSchedulers get() {
        RxSchedulers provided = applicationComponent.rxSchedulers();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.photoManagerProvider = new Factory<PhotoManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public PhotoManager get() {
        PhotoManager provided = applicationComponent.photoManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    this.estateSyncManagerProvider = new Factory<EstateSyncManager>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public EstateSyncManager get() {
        EstateSyncManager provided = applicationComponent.estateSyncManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };

    // Integer value from EditEstateModule; it is the last of the presenter's ten constructor
    // inputs.
    this.provideEstateDataProvider = EditEstateModule_ProvideEstateDataFactory.create(builder.editEstateModule);

    // Must come after all ten providers it takes. The ScopedProvider makes this the single
    // presenter shared by every inject call on this component.
    this.editEstatePresenterProvider = ScopedProvider.create(EditEstatePresenter_Factory.create(MembersInjectors.<EditEstatePresenter>noOp(), locationManagerProvider2, dictionaryManagerProvider, contextProvider, provideEstateStateProvider, provideIsCreatedProvider, rxSchedulersProvider, photoManagerProvider, estateSyncManagerProvider, provideEstateDataProvider));

    // The no-op supertype injector means only this class's own members are set, and its presenter
    // comes from editEstatePresenterProvider. The fragment and dialog injectors below work the
    // same way and receive that shared presenter.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), editEstatePresenterProvider);

    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(MembersInjectors.noOp(), editEstatePresenterProvider);

    this.baseDialogFragmentMembersInjector =
        BaseDialogFragment_MembersInjector.create(MembersInjectors.noOp(), editEstatePresenterProvider);
  }

  @Override
  public void inject(BaseActivity<EditEstatePresenter, EditEstateView> baseActivity) {
    // Injection has to happen before the activity reads its presenter; nothing here calls it
    // automatically.
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(BaseFragment<EditEstatePresenter, EditEstateView> baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(BaseDialogFragment<EditEstatePresenter, EditEstateView> baseDialogFragment) {
    baseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
  }

  /**
   * Returns a fresh domain LocationManager on each call, because locationManagerProvider2 is not
   * scoped.
   */
  @Override
  public com.myapp.okorsun.realtorapp.domain.location.LocationManager locationManage() {
    return locationManagerProvider2.get();
  }

  public static final class Builder {
    private EditEstateModule editEstateModule;

    private EstateManagerModule estateManagerModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Checks all three inputs so that initialize can use them unguarded. The first missing one, in
     * the order module, module, parent component, is the one reported.
     */
    public EditEstateActivityComponent build() {
      if (editEstateModule == null) {
        throw new IllegalStateException("editEstateModule must be set");
      }
      if (estateManagerModule == null) {
        throw new IllegalStateException("estateManagerModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerEditEstateActivityComponent(this);
    }

    public Builder editEstateModule(EditEstateModule editEstateModule) {
      if (editEstateModule == null) {
        throw new NullPointerException("editEstateModule");
      }
      this.editEstateModule = editEstateModule;
      return this;
    }

    public Builder estateManagerModule(EstateManagerModule estateManagerModule) {
      if (estateManagerModule == null) {
        throw new NullPointerException("estateManagerModule");
      }
      this.estateManagerModule = estateManagerModule;
      return this;
    }

    /**
     * Only the parent component is stored here. Its accessors are called lazily through the
     * adapters in initialize, not at build time.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
