package de.quavera.dravelio.view.components.sidemenu;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the fragment the module was built with; a null return is rejected with a
 * NullPointerException.
 */
public final class SideMenuComponent_Module_ProvideFragmentFactory implements Factory<Fragment> {
  private final SideMenuComponent.Module module;

  public SideMenuComponent_Module_ProvideFragmentFactory(SideMenuComponent.Module module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(SideMenuComponent.Module module) {
    return new SideMenuComponent_Module_ProvideFragmentFactory(module);
  }
}
