/*
 * Dagger members injector that fills the fragment's @Inject presenter field from a provider.
 */
package de.quavera.dravelio.view.main.home.status.information;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InformationStatusFragment_MembersInjector implements MembersInjector<InformationStatusFragment> {
  private final Provider<InformationStatusContract.Presenter> mPresenterProvider;

  public InformationStatusFragment_MembersInjector(Provider<InformationStatusContract.Presenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InformationStatusFragment> create(Provider<InformationStatusContract.Presenter> mPresenterProvider) {  
    return new InformationStatusFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InformationStatusFragment instance) {  
    // A null target is rejected up front with a NullPointerException carrying this message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it must not be private. Each call takes a new value from
    // the provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Single-field variant used without an injector instance; unlike injectMembers, it does not
   * check the instance for null.
   */
  public static void injectMPresenter(InformationStatusFragment instance, Provider<InformationStatusContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
