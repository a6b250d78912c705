/*
 * A Dagger Factory that supplies a NotificationHelper by calling
 * HelperModule.provideNotificationHelper with a StringHelper, a ColorHelper, an ImageHelper and a
 * Context. Each comes from its own provider, and all four are resolved afresh on every get. Those
 * helpers are themselves bound through HelperModule, so building a NotificationHelper can set off
 * their factories too.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideNotificationHelperFactory
    implements Factory<NotificationHelper> {
  private final HelperModule module;

  private final Provider<StringHelper> stringHelperProvider;

  private final Provider<ColorHelper> colorHelperProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideNotificationHelperFactory(
      HelperModule module,
      Provider<StringHelper> stringHelperProvider,
      Provider<ColorHelper> colorHelperProvider,
      Provider<ImageHelper> imageHelperProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.stringHelperProvider = stringHelperProvider;
    this.colorHelperProvider = colorHelperProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationHelper get() {
    // Arguments are evaluated left to right, so the providers are asked in the order string,
    // color, image, context. Any exception from one provider stops the calls after it. A null
    // result throws with the message below.
    return Preconditions.checkNotNull(
        module.provideNotificationHelper(
            stringHelperProvider.get(),
            colorHelperProvider.get(),
            imageHelperProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationHelper> create(
      HelperModule module,
      Provider<StringHelper> stringHelperProvider,
      Provider<ColorHelper> colorHelperProvider,
      Provider<ImageHelper> imageHelperProvider,
      Provider<Context> contextProvider) {
    // The constructor takes the four providers in the same order as the module method's
    // parameters. Each parameter has a distinct type, so a mix-up does not compile.
    return new HelperModule_ProvideNotificationHelperFactory(
        module, stringHelperProvider, colorHelperProvider, imageHelperProvider, contextProvider);
  }

  /**
   * Proxies {@link HelperModule#provideNotificationHelper(StringHelper, ColorHelper, ImageHelper,
   * Context)}.
   */
  public static NotificationHelper proxyProvideNotificationHelper(
      HelperModule instance,
      StringHelper stringHelper,
      ColorHelper colorHelper,
      ImageHelper imageHelper,
      Context context) {
    // Passes caller-supplied objects straight through, so no provider is consulted and no null
    // check is made.
    return instance.provideNotificationHelper(stringHelper, colorHelper, imageHelper, context);
  }
}
