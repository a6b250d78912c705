/*
 * Supplies a TVPINScreen.Presenter by calling providePresenter on the given TVPINScreen.Module,
 * through get and provideInstance to the proxy.
 */
package de.quavera.dravelio.view.tvpin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TVPINScreen_Module_ProvidePresenterFactory implements Factory<TVPINScreen.Presenter> {
  private final TVPINScreen.Module module;

  public TVPINScreen_Module_ProvidePresenterFactory(TVPINScreen.Module module) {
    this.module = module;
  }

  @Override
  public TVPINScreen.Presenter get() {
    // This class caches nothing, so repeated gets call the module each time.
    return provideInstance(module);
  }

  public static TVPINScreen.Presenter provideInstance(TVPINScreen.Module module) {
    return proxyProvidePresenter(module);
  }

  public static TVPINScreen_Module_ProvidePresenterFactory create(TVPINScreen.Module module) {
    return new TVPINScreen_Module_ProvidePresenterFactory(module);
  }

  public static TVPINScreen.Presenter proxyProvidePresenter(TVPINScreen.Module instance) {
    // A null presenter from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
