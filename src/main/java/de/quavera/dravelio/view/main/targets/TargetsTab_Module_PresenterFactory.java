/*
 * Hands out TargetsTab.Presenter instances from TargetsTab.Module.presenter, rejecting null in get
 * while the static proxy returns the module's value unchecked.
 */
package de.quavera.dravelio.view.main.targets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TargetsTab_Module_PresenterFactory implements Factory<TargetsTab.Presenter> {
  private final TargetsTab.Module module;

  public TargetsTab_Module_PresenterFactory(TargetsTab.Module module) {
    this.module = module;
  }

  @Override
  public TargetsTab.Presenter get() {
    // The module method runs on every get, so whether one presenter is shared depends on the
    // module.
    return Preconditions.checkNotNull(
        module.presenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TargetsTab.Presenter> create(TargetsTab.Module module) {
    return new TargetsTab_Module_PresenterFactory(module);
  }

  /** Proxies {@link TargetsTab.Module#presenter()}. */
  public static TargetsTab.Presenter proxyPresenter(TargetsTab.Module instance) {
    return instance.presenter();
  }
}
