package de.quavera.dravelio.view.components.rateme;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the fragment the module was built with; a null return is rejected with a
 * NullPointerException.
 */
public final class RateMeComponent_Module_ProvideFragmentFactory implements Factory<Fragment> {
  private final RateMeComponent.Module module;

  public RateMeComponent_Module_ProvideFragmentFactory(RateMeComponent.Module module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(RateMeComponent.Module module) {
    return new RateMeComponent_Module_ProvideFragmentFactory(module);
  }
}
