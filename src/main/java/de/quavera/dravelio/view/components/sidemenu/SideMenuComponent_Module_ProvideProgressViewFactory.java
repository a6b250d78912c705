/*
 * Supplies the side menu's progress view by calling the module's provideProgressView on every get,
 * so each request builds a new ProgressView and initializes it for the module's fragment.
 */
package de.quavera.dravelio.view.components.sidemenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class SideMenuComponent_Module_ProvideProgressViewFactory 
    implements Factory<ProgressComponent.View> {
  private final SideMenuComponent.Module module;
  
  public SideMenuComponent_Module_ProvideProgressViewFactory(SideMenuComponent.Module module) {  
    this.module = module;
  }
  
  @Override
  public ProgressComponent.View get() {  

    return Preconditions.checkNotNull(
        module.provideProgressView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressComponent.View> create(SideMenuComponent.Module module) {
    return new SideMenuComponent_Module_ProvideProgressViewFactory(module);
  }

  /** Calls the module's provider method directly. */
  public static ProgressComponent.View proxyProvideProgressView(SideMenuComponent.Module instance) {
    // Skips the null check that get performs and returns the module's result unchanged.
    return instance.provideProgressView();
  }
}
