package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;

/**
 * Returns the profile the module was built with.
 */
public final class SlidesModule_ProvideProfileFactory implements Factory<CgProfile> {
  private final SlidesModule module;

  public SlidesModule_ProvideProfileFactory(SlidesModule module) {
    this.module = module;
  }

  @Override
  public CgProfile get() {
    return Preconditions.checkNotNull(module.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgProfile> create(SlidesModule module) {
    return new SlidesModule_ProvideProfileFactory(module);
  }
}
