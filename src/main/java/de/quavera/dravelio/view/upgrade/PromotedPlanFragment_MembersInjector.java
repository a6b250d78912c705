/*
 * Dagger members injector that sets a PromotedPlanFragment's view-model factory and context from
 * two providers. create builds it from the providers; injectMembers asks each provider for a value
 * on every call and hands it to the static setters, which assign the fragment's fields directly.
 * Those fields therefore need package or wider visibility in this package.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import dagger.MembersInjector;

import de.quavera.dravelio.view.CgViewModelFactory;

import javax.inject.Provider;

public final class PromotedPlanFragment_MembersInjector implements MembersInjector<PromotedPlanFragment> {
  private final Provider<CgViewModelFactory> vmFactoryProvider;

  private final Provider<Context> mContextProvider;

  public PromotedPlanFragment_MembersInjector(Provider<CgViewModelFactory> vmFactoryProvider,
      Provider<Context> mContextProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<PromotedPlanFragment> create(
      Provider<CgViewModelFactory> vmFactoryProvider, Provider<Context> mContextProvider) {
    return new PromotedPlanFragment_MembersInjector(vmFactoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(PromotedPlanFragment instance) {
    // Providers are queried per call, so each injection may receive a new instance.
    injectVmFactory(instance, vmFactoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectVmFactory(PromotedPlanFragment instance,
      CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(PromotedPlanFragment instance, Context mContext) {
    instance.mContext = mContext;
  }
}
