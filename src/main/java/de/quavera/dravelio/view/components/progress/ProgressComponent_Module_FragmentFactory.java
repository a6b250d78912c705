/*
 * Hands out the fragment held by a ProgressComponent.Module. get() turns a null result into a
 * NullPointerException through the precondition check. create builds one factory per module, and
 * proxyFragment reads the module directly without that check.
 */
package de.quavera.dravelio.view.components.progress;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProgressComponent_Module_FragmentFactory implements Factory<Fragment> {
  private final ProgressComponent.Module module;

  public ProgressComponent_Module_FragmentFactory(ProgressComponent.Module module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(module.fragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(ProgressComponent.Module module) {
    return new ProgressComponent_Module_FragmentFactory(module);
  }

  public static Fragment proxyFragment(ProgressComponent.Module instance) {
    return instance.fragment();
  }
}
