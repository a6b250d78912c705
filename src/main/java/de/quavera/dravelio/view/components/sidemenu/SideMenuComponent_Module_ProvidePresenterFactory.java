/*
 * Supplies the side menu presenter to the Dagger graph by calling the module's providePresenter on
 * every get, so each request receives a new SideMenuPresenter.
 */
package de.quavera.dravelio.view.components.sidemenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SideMenuComponent_Module_ProvidePresenterFactory 
    implements Factory<SideMenuComponent.Presenter> {
  private final SideMenuComponent.Module module;
  
  public SideMenuComponent_Module_ProvidePresenterFactory(SideMenuComponent.Module module) {  
    this.module = module;
  }
  
  @Override
  public SideMenuComponent.Presenter get() {  

    // A null from the module throws a NullPointerException with this message here, instead of
    // reaching an injection site.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SideMenuComponent.Presenter> create(SideMenuComponent.Module module) {
    return new SideMenuComponent_Module_ProvidePresenterFactory(module);
  }

  /** Calls the module's provider method directly. */
  public static SideMenuComponent.Presenter proxyProvidePresenter(SideMenuComponent.Module instance) {
    return instance.providePresenter();
  }
}
