/*
 * Dagger members injector that fills an AllPlansFragment's view-model factory and context fields
 * from two providers. create wraps the providers, and each injectMembers call takes one fresh
 * value from each provider and passes it to the static setters. The setters write straight into
 * the fragment's fields, so those fields must not be private and must stay in this package.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import dagger.MembersInjector;

import de.quavera.dravelio.view.CgViewModelFactory;

import javax.inject.Provider;

public final class AllPlansFragment_MembersInjector implements MembersInjector<AllPlansFragment> {
  private final Provider<CgViewModelFactory> vmFactoryProvider;

  private final Provider<Context> mContextProvider;

  public AllPlansFragment_MembersInjector(Provider<CgViewModelFactory> vmFactoryProvider,
      Provider<Context> mContextProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<AllPlansFragment> create(
      Provider<CgViewModelFactory> vmFactoryProvider, Provider<Context> mContextProvider) {
    return new AllPlansFragment_MembersInjector(vmFactoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(AllPlansFragment instance) {
    // The factory is set before the context, so a provider with side effects sees that order.
    injectVmFactory(instance, vmFactoryProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  public static void injectVmFactory(AllPlansFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(AllPlansFragment instance, Context mContext) {
    instance.mContext = mContext;
  }
}
