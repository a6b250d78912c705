/*
 * Supplies an IShortcutManager by calling ControllerModule's
 * provideShortcutManager$app_googleDravelioRelease with the Application taken from appProvider
 * when get runs. Nothing is cached, so how many shortcut managers exist depends on the module
 * method and on how this factory is scoped.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.shortcut.IShortcutManager;

import javax.inject.Provider;

public final class ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory implements Factory<IShortcutManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IShortcutManager get() {
    // The Application is resolved immediately before the module call; Preconditions.checkNotNull
    // turns a null result into a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideShortcutManager$app_googleDravelioRelease(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideShortcutManager$app_googleDravelioReleaseFactory(module, appProvider);
  }

  /**
   * Static counterpart that takes the Application directly and applies the same null check.
   */
  public static IShortcutManager provideShortcutManager$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    return Preconditions.checkNotNull(instance.provideShortcutManager$app_googleDravelioRelease(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
