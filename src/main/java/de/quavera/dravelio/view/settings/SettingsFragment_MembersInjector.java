/*
 * Injects three dependencies into a SettingsFragment: the view-model factory, a BrowserHelper and
 * an IVpnManager2, each taken from its own Provider. create and the constructor only store the
 * providers, and nothing is resolved until injectMembers runs. That method calls get on each
 * provider in the order vmFactory, browserHelper, mVPNManager and hands each result to a static
 * setter.
 */
package de.quavera.dravelio.view.settings;

import dagger.MembersInjector;

import de.quavera.dravelio.control.vpn2.IVpnManager2;
import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.view.CgViewModelFactory;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<CgViewModelFactory> vmFactoryProvider;

  private final Provider<BrowserHelper> browserHelperProvider;

  private final Provider<IVpnManager2> mVPNManagerProvider;

  public SettingsFragment_MembersInjector(Provider<CgViewModelFactory> vmFactoryProvider,
      Provider<BrowserHelper> browserHelperProvider,
      Provider<IVpnManager2> mVPNManagerProvider) {
    this.vmFactoryProvider = vmFactoryProvider;
    this.browserHelperProvider = browserHelperProvider;
    this.mVPNManagerProvider = mVPNManagerProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<CgViewModelFactory> vmFactoryProvider, Provider<BrowserHelper> browserHelperProvider,
      Provider<IVpnManager2> mVPNManagerProvider) {
    return new SettingsFragment_MembersInjector(vmFactoryProvider, browserHelperProvider, mVPNManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // If any provider's get throws, the fields after it stay unset, which leaves the fragment
    // partly injected.
    injectVmFactory(instance, vmFactoryProvider.get());
    injectBrowserHelper(instance, browserHelperProvider.get());
    injectMVPNManager(instance, mVPNManagerProvider.get());
  }

  public static void injectVmFactory(SettingsFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectBrowserHelper(SettingsFragment instance, BrowserHelper browserHelper) {
    instance.browserHelper = browserHelper;
  }

  public static void injectMVPNManager(SettingsFragment instance, IVpnManager2 mVPNManager) {
    instance.mVPNManager = mVPNManager;
  }
}
