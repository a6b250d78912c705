/*
 * Supplies the TrackingContract.LazyMixpanelAPI that TrackingModule builds from a Context;
 * TrackingManager_MembersInjector assigns a value of this same type. create or the constructor
 * stores the module and the Context Provider. get() resolves the Context and calls the static
 * provide method, which calls the module and throws a NullPointerException on a null result.
 */
package de.quavera.dravelio.tracking;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingModule_ProvideMixpanelFactory implements Factory<TrackingContract.LazyMixpanelAPI> {
  private final TrackingModule module;

  private final Provider<Context> contextProvider;

  public TrackingModule_ProvideMixpanelFactory(TrackingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingContract.LazyMixpanelAPI get() {
    return provideMixpanel(module, contextProvider.get());
  }

  public static TrackingModule_ProvideMixpanelFactory create(
      TrackingModule module, Provider<Context> contextProvider) {
    return new TrackingModule_ProvideMixpanelFactory(module, contextProvider);
  }

  public static TrackingContract.LazyMixpanelAPI provideMixpanel(TrackingModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideMixpanel(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
