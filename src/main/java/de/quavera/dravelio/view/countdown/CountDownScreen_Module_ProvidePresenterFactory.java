/*
 * Dagger factory that supplies a CountDownScreen.Presenter by calling providePresenter on the
 * CountDownScreen.Module it holds. get goes through provideInstance to proxyProvidePresenter,
 * where Preconditions.checkNotNull turns a null result into a failure with the given message
 * instead of injecting null.
 */
package de.quavera.dravelio.view.countdown;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountDownScreen_Module_ProvidePresenterFactory implements Factory<CountDownScreen.Presenter> {
  private final CountDownScreen.Module module;

  public CountDownScreen_Module_ProvidePresenterFactory(CountDownScreen.Module module) {
    this.module = module;
  }

  @Override
  public CountDownScreen.Presenter get() {
    return provideInstance(module);
  }

  public static CountDownScreen.Presenter provideInstance(CountDownScreen.Module module) {
    return proxyProvidePresenter(module);
  }

  public static CountDownScreen_Module_ProvidePresenterFactory create(CountDownScreen.Module module) {
    return new CountDownScreen_Module_ProvidePresenterFactory(module);
  }

  public static CountDownScreen.Presenter proxyProvidePresenter(CountDownScreen.Module instance) {
    return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
