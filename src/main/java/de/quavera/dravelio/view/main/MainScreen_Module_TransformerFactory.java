/*
 * Dagger factory that obtains a FadeTransformer from a MainScreen.Module, a new instance on every
 * get(), since the module method builds one per call.
 */
package de.quavera.dravelio.view.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.base.viewpager.FadeTransformer;

public final class MainScreen_Module_TransformerFactory implements Factory<FadeTransformer> {
  private final MainScreen.Module module;

  public MainScreen_Module_TransformerFactory(MainScreen.Module module) {
    this.module = module;
  }

  @Override
  public FadeTransformer get() {
    // get throws a NullPointerException with this message if transformer() returns null;
    // proxyTransformer skips this check and returns whatever the module gives.
    return Preconditions.checkNotNull(
        module.transformer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FadeTransformer> create(MainScreen.Module module) {
    return new MainScreen_Module_TransformerFactory(module);
  }

  /** Proxies {@link MainScreen.Module#transformer()}. */
  public static FadeTransformer proxyTransformer(MainScreen.Module instance) {
    return instance.transformer();
  }
}
