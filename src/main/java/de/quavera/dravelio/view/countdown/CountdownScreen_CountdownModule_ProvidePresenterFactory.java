/*
 * Exposes CountdownModule.providePresenter as a Factory. get calls the module and fails with a
 * message if it returns null, and create wraps a module instance. proxyProvidePresenter calls the
 * module method directly with no null check. Each get yields whatever the module returns, here a
 * new presenter.
 */
package de.quavera.dravelio.view.countdown;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountdownScreen_CountdownModule_ProvidePresenterFactory implements Factory<CountdownScreen.Presenter> {
  private final CountdownScreen.CountdownModule module;

  public CountdownScreen_CountdownModule_ProvidePresenterFactory(CountdownScreen.CountdownModule module) {  
    this.module = module;
  }

  @Override
  public CountdownScreen.Presenter get() {  
    // checkNotNull throws NullPointerException carrying the given message when the module returns
    // null.
    return Preconditions.checkNotNull(
        module.providePresenter(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountdownScreen.Presenter> create( CountdownScreen.CountdownModule module) {  
    return new CountdownScreen_CountdownModule_ProvidePresenterFactory(module);
  }

  /** Proxies {@link CountdownScreen.CountdownModule#providePresenter()}. */
  public static CountdownScreen.Presenter proxyProvidePresenter( CountdownScreen.CountdownModule instance) {  
    return instance.providePresenter();
  }
}
