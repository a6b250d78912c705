/*
 * Dagger members injector that fills the connection fragment's @Inject presenter field from a
 * provider.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionInformationFragment_MembersInjector implements MembersInjector<ConnectionInformationFragment> {
  private final Provider<ConnectionInformationContract.Presenter> mPresenterProvider;

  public ConnectionInformationFragment_MembersInjector(Provider<ConnectionInformationContract.Presenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ConnectionInformationFragment> create(Provider<ConnectionInformationContract.Presenter> mPresenterProvider) {  
    return new ConnectionInformationFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ConnectionInformationFragment instance) {  
    // A null target is rejected up front with a NullPointerException carrying this message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must not be private. Each call takes a new value from
    // the provider instead of reusing an earlier one.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Single-field variant used without an injector instance; unlike injectMembers, it does not
   * check the instance for null.
   */
  public static void injectMPresenter(ConnectionInformationFragment instance, Provider<ConnectionInformationContract.Presenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
