/*
 * Hands out the fragment held by an ActionBarComponent.Module. get() turns a null result into a
 * NullPointerException through the precondition check. create wraps one module in a new factory,
 * and proxyFragment calls the module directly without that check.
 */
package de.quavera.dravelio.view.components.actionbar;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActionBarComponent_Module_FragmentFactory implements Factory<Fragment> {
  private final ActionBarComponent.Module module;

  public ActionBarComponent_Module_FragmentFactory(ActionBarComponent.Module module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(module.fragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(ActionBarComponent.Module module) {
    return new ActionBarComponent_Module_FragmentFactory(module);
  }

  public static Fragment proxyFragment(ActionBarComponent.Module instance) {
    return instance.fragment();
  }
}
