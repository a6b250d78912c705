/*
 * Supplies the revoke presenter to the Dagger graph by calling the module's providePresenter on
 * every get, so each request receives whatever new instance the module builds.
 */
package de.quavera.dravelio.view.components.revoke;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RevokeComponent_Module_ProvidePresenterFactory 
    implements Factory<RevokeComponent.Presenter> {
  private final RevokeComponent.Module module;
  
  public RevokeComponent_Module_ProvidePresenterFactory(RevokeComponent.Module module) {  
    this.module = module;
  }
  
  @Override
  public RevokeComponent.Presenter get() {  

    // A null from the module throws a NullPointerException with this message here, instead of
    // reaching an injection site.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RevokeComponent.Presenter> create(RevokeComponent.Module module) {
    return new RevokeComponent_Module_ProvidePresenterFactory(module);
  }

  /** Calls the module's provider method directly. */
  public static RevokeComponent.Presenter proxyProvidePresenter(RevokeComponent.Module instance) {
    return instance.providePresenter();
  }
}
