/*
 * Supplies a TargetTabContract.Presenter by calling the module's provideTargetTabPresenter. get()
 * checks the result is not null, because that provider method is not marked @Nullable. The static
 * proxy calls the module directly and skips that check.
 */
package de.quavera.dravelio.view.targetselection.tab;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TargetTabContract_Module_ProvideTargetTabPresenterFactory implements Factory<TargetTabContract.Presenter> {
  private final TargetTabContract.Module module;

  public TargetTabContract_Module_ProvideTargetTabPresenterFactory(TargetTabContract.Module module) {
    this.module = module;
  }

  @Override
  public TargetTabContract.Presenter get() {
    // A null from the module turns into a NullPointerException carrying this message, not a null
    // presenter.
    return Preconditions.checkNotNull(module.provideTargetTabPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TargetTabContract.Presenter> create(TargetTabContract.Module module) {
    return new TargetTabContract_Module_ProvideTargetTabPresenterFactory(module);
  }

  /** Proxies {@link TargetTabContract.Module#provideTargetTabPresenter()}. */
  public static TargetTabContract.Presenter proxyProvideTargetTabPresenter(TargetTabContract.Module instance) {
    // Returns whatever the module gives, null included, since no null check is made here.
    return instance.provideTargetTabPresenter();
  }
}
