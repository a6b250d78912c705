/*
 * Dagger factory that obtains the connection presenter from the module and refuses a null result.
 */
package de.quavera.dravelio.view.main.home.status.information.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionInformationContract_Module_PresenterFactory implements Factory<ConnectionInformationContract.Presenter> {
  private final ConnectionInformationContract.Module module;

  public ConnectionInformationContract_Module_PresenterFactory(ConnectionInformationContract.Module module) {
    this.module = module;
  }

  @Override
  public ConnectionInformationContract.Presenter get() {  
    // If the module ever returns null, checkNotNull throws a NullPointerException with this
    // message, so a consumer never receives a null presenter.
    return Preconditions.checkNotNull(
        module.presenter(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionInformationContract.Presenter> create(ConnectionInformationContract.Module module) {  
    return new ConnectionInformationContract_Module_PresenterFactory(module);
  }
  
  /** Proxies {@link ConnectionInformationContract.Module#presenter()}. */
  public static ConnectionInformationContract.Presenter proxyPresenter(ConnectionInformationContract.Module instance) {
    // Calls the module directly, skipping the null check that get applies.
    return instance.presenter();
  }
}
