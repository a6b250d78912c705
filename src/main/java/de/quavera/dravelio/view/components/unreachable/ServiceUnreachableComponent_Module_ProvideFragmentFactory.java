package de.quavera.dravelio.view.components.unreachable;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the fragment the module was built with; a null return is rejected with a
 * NullPointerException.
 */
public final class ServiceUnreachableComponent_Module_ProvideFragmentFactory implements Factory<Fragment> {
  private final ServiceUnreachableComponent.Module module;

  public ServiceUnreachableComponent_Module_ProvideFragmentFactory(ServiceUnreachableComponent.Module module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(ServiceUnreachableComponent.Module module) {
    return new ServiceUnreachableComponent_Module_ProvideFragmentFactory(module);
  }
}
