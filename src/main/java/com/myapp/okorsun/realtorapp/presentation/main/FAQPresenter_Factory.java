/*
 * Creates FAQPresenter objects for Dagger. Each get() takes a DictionaryManager from its provider,
 * constructs the presenter with it, then runs the members injector.
 */
package com.myapp.okorsun.realtorapp.presentation.main;

import com.myapp.okorsun.realtorapp.domain.DictionaryManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FAQPresenter_Factory implements Factory<FAQPresenter> {
  private final MembersInjector<FAQPresenter> membersInjector;
  private final Provider<DictionaryManager> dictionaryManagerProvider;

  public FAQPresenter_Factory(MembersInjector<FAQPresenter> membersInjector, Provider<DictionaryManager> dictionaryManagerProvider) {  
    // These null checks run only when assertions are enabled; with them off, a null injector
    // surfaces as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dictionaryManagerProvider != null;
    this.dictionaryManagerProvider = dictionaryManagerProvider;
  }

  @Override
  public FAQPresenter get() {  
    FAQPresenter instance = new FAQPresenter(dictionaryManagerProvider.get());
    // This must follow construction because it works on the finished instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FAQPresenter> create(MembersInjector<FAQPresenter> membersInjector, Provider<DictionaryManager> dictionaryManagerProvider) {  
    return new FAQPresenter_Factory(membersInjector, dictionaryManagerProvider);
  }
}
