/*
 * Supplies a ConnectionCheckScreen.Presenter to Dagger by asking the held WelcomeModule's
 * providePresenter method for it. get, provideInstance and proxyProvidePresenter form one call
 * chain, so each get call reaches the module again, and this factory keeps no presenter of its
 * own.
 */
package de.quavera.dravelio.view.connectioncheck;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectionCheckScreen_WelcomeModule_ProvidePresenterFactory implements Factory<ConnectionCheckScreen.Presenter> {
  private final ConnectionCheckScreen.WelcomeModule module;

  public ConnectionCheckScreen_WelcomeModule_ProvidePresenterFactory(
      ConnectionCheckScreen.WelcomeModule module) {
    this.module = module;
  }

  @Override
  public ConnectionCheckScreen.Presenter get() {
    return provideInstance(module);
  }

  public static ConnectionCheckScreen.Presenter provideInstance(
      ConnectionCheckScreen.WelcomeModule module) {
    return proxyProvidePresenter(module);
  }

  public static ConnectionCheckScreen_WelcomeModule_ProvidePresenterFactory create(
      ConnectionCheckScreen.WelcomeModule module) {
    return new ConnectionCheckScreen_WelcomeModule_ProvidePresenterFactory(module);
  }

  public static ConnectionCheckScreen.Presenter proxyProvidePresenter(
      ConnectionCheckScreen.WelcomeModule instance) {
    // A null from providePresenter raises a NullPointerException with this message instead of
    // passing null into the object graph.
    return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
