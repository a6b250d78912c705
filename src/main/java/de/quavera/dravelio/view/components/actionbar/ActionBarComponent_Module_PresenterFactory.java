/*
 * Hands out the presenter from an ActionBarComponent.Module. get() turns a null result into a
 * NullPointerException through the precondition check. create wraps one module in a new factory,
 * and proxyPresenter calls the module directly without the check.
 */
package de.quavera.dravelio.view.components.actionbar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActionBarComponent_Module_PresenterFactory implements Factory<ActionBarComponent.Presenter> {
  private final ActionBarComponent.Module module;

  public ActionBarComponent_Module_PresenterFactory(ActionBarComponent.Module module) {
    this.module = module;
  }

  @Override
  public ActionBarComponent.Presenter get() {
    // Each get() goes back to the module, which builds a new ActionBarPresenter every time.
    return Preconditions.checkNotNull(module.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActionBarComponent.Presenter> create(ActionBarComponent.Module module) {
    return new ActionBarComponent_Module_PresenterFactory(module);
  }

  public static ActionBarComponent.Presenter proxyPresenter(ActionBarComponent.Module instance) {
    return instance.presenter();
  }
}
