/*
 * Hands out the update-required presenter by calling the module's providePresenter. get() turns a
 * null result into a NullPointerException carrying the message below. create wraps a module in a
 * new factory, and proxyProvidePresenter calls the module directly with no null check.
 */
package de.quavera.dravelio.view.updaterequiredv2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpdateRequiredV2Screen_Module_ProvidePresenterFactory implements Factory<UpdateRequiredV2Screen.Presenter> {
  private final UpdateRequiredV2Screen.Module module;

  public UpdateRequiredV2Screen_Module_ProvidePresenterFactory(UpdateRequiredV2Screen.Module module) {  
    this.module = module;
  }

  @Override
  public UpdateRequiredV2Screen.Presenter get() {  
    // checkNotNull returns the value unchanged when it is present, so callers never receive null
    // from get().
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpdateRequiredV2Screen.Presenter> create(UpdateRequiredV2Screen.Module module) {  
    return new UpdateRequiredV2Screen_Module_ProvidePresenterFactory(module);
  }

  /**
   * Unlike get(), this passes a null presenter through to the caller.
   */
  public static UpdateRequiredV2Screen.Presenter proxyProvidePresenter(UpdateRequiredV2Screen.Module instance) {
    return instance.providePresenter();
  }
}
