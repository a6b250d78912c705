/*
 * Dagger factory that obtains the information presenter from the module and refuses a null result.
 */
package de.quavera.dravelio.view.main.home.status.information;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InformationStatusContract_Module_PresenterFactory implements Factory<InformationStatusContract.Presenter> {
  private final InformationStatusContract.Module module;

  public InformationStatusContract_Module_PresenterFactory(InformationStatusContract.Module module) {
    this.module = module;
  }

  @Override
  public InformationStatusContract.Presenter get() {  
    // If the module ever returns null, checkNotNull throws a NullPointerException with this
    // message, so a consumer never receives a null presenter.
    return Preconditions.checkNotNull(
        module.presenter(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InformationStatusContract.Presenter> create(InformationStatusContract.Module module) {  
    return new InformationStatusContract_Module_PresenterFactory(module);
  }
  
  /** Proxies {@link InformationStatusContract.Module#presenter()}. */
  public static InformationStatusContract.Presenter proxyPresenter(InformationStatusContract.Module instance) {
    // Calls the module directly, skipping the null check that get applies.
    return instance.presenter();
  }
}
