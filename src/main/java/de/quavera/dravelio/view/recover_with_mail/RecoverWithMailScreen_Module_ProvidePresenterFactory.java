/*
 * Dagger Factory that supplies the screen's presenter by calling the module's providePresenter.
 * get and provideInstance both end in proxyProvidePresenter, and a new instance is built on each
 * call unless the module returns a shared one.
 */
package de.quavera.dravelio.view.recover_with_mail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecoverWithMailScreen_Module_ProvidePresenterFactory implements Factory<RecoverWithMailScreen.Presenter> {
  private final RecoverWithMailScreen.Module module;

  public RecoverWithMailScreen_Module_ProvidePresenterFactory(RecoverWithMailScreen.Module module) {
    this.module = module;
  }

  @Override
  public RecoverWithMailScreen.Presenter get() {
    return provideInstance(module);
  }

  public static RecoverWithMailScreen.Presenter provideInstance(RecoverWithMailScreen.Module module) {
    return proxyProvidePresenter(module);
  }

  public static RecoverWithMailScreen_Module_ProvidePresenterFactory create(
      RecoverWithMailScreen.Module module) {
    return new RecoverWithMailScreen_Module_ProvidePresenterFactory(module);
  }

  public static RecoverWithMailScreen.Presenter proxyProvidePresenter(
      RecoverWithMailScreen.Module instance) {
    // A null from the module makes Preconditions.checkNotNull throw with this message, so callers
    // never receive a null presenter.
    return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
