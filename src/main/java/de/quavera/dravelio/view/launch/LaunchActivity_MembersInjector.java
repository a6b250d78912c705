/*
 * Fills the vmFactory field of a LaunchActivity from a CgViewModelFactory provider when Dagger
 * injects the activity's members.
 */
package de.quavera.dravelio.view.launch;

import dagger.MembersInjector;

import de.quavera.dravelio.view.CgViewModelFactory;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<CgViewModelFactory> vmFactoryProvider;

  public LaunchActivity_MembersInjector(Provider<CgViewModelFactory> vmFactoryProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<CgViewModelFactory> vmFactoryProvider) {
    return new LaunchActivity_MembersInjector(vmFactoryProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  /**
   * Writes the field directly, so vmFactory in LaunchActivity cannot be private for this
   * same-package setter to compile.
   */
  public static void injectVmFactory(LaunchActivity instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
