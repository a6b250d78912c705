/*
 * Supplies the side menu resource provider. It reads a Context from its provider and passes it to
 * the module's provideProvider, so every get builds a new MySideMenuResourceProvider over
 * whichever Context the provider returns.
 */
package de.quavera.dravelio.view.components.sidemenu;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SideMenuComponent_Module_ProvideProviderFactory 
    implements Factory<SideMenuComponent.SideMenuResourceProvider> {
  private final SideMenuComponent.Module module;
  
  private final Provider<Context> contextProvider;
  
  public SideMenuComponent_Module_ProvideProviderFactory(
      SideMenuComponent.Module module, Provider<Context> contextProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
  }
  
  @Override
  public SideMenuComponent.SideMenuResourceProvider get() {  

    // The Context is fetched on each call rather than held, so the provider's own scoping decides
    // whether the same Context is reused.
    return Preconditions.checkNotNull(
        module.provideProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SideMenuComponent.SideMenuResourceProvider> create(
      SideMenuComponent.Module module, Provider<Context> contextProvider) {
    return new SideMenuComponent_Module_ProvideProviderFactory(module, contextProvider);
  }

  /** Calls the module's provider method directly. */
  public static SideMenuComponent.SideMenuResourceProvider proxyProvideProvider(
      SideMenuComponent.Module instance, Context context) {
    // Takes the Context directly instead of from a provider, and does no null check on the result.
    return instance.provideProvider(context);
  }
}
