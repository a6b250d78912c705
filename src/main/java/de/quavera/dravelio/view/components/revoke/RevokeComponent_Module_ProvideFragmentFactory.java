package de.quavera.dravelio.view.components.revoke;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the fragment the module was built with; a null return is rejected with a
 * NullPointerException.
 */
public final class RevokeComponent_Module_ProvideFragmentFactory implements Factory<Fragment> {
  private final RevokeComponent.Module module;

  public RevokeComponent_Module_ProvideFragmentFactory(RevokeComponent.Module module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(RevokeComponent.Module module) {
    return new RevokeComponent_Module_ProvideFragmentFactory(module);
  }
}
