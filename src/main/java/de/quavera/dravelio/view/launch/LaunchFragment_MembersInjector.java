/*
 * Eight static setters, each storing one dependency in the same-named field of the given
 * LaunchFragment. None of them validates its arguments or reads another field, so they can run in
 * any order, and each overwrites whatever the field held before. A null instance throws
 * NullPointerException, while a null dependency is stored as is.
 */
package de.quavera.dravelio.view.launch;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class LaunchFragment_MembersInjector {

    /**
     * Method names follow the field names with the prefix included, as in injectMLogger for
     * mLogger and injectMVpnManger for mVpnManger.
     */
    public static void injectMLogger(LaunchFragment instance, Logger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectSettingsRepository(LaunchFragment instance,
                                                SettingsRepository settingsRepository) {
        instance.settingsRepository = settingsRepository;
    }

    /**
     * The factory stored here has the same type that LoginFragment and ActualLaunchFragment
     * receive, so all three fragments build their view models from one kind of factory.
     */
    public static void injectVmFactory(LaunchFragment instance,
                                       CgViewModelFactory vmFactory) {
        instance.vmFactory = vmFactory;
    }

    public static void injectTargetSelectionRepository(LaunchFragment instance,
                                                       TargetSelectionRepository targetSelectionRepository) {
        instance.targetSelectionRepository = targetSelectionRepository;
    }

    public static void injectTelemetryRepository(LaunchFragment instance,
                                                 TelemetryRepository telemetryRepository) {
        instance.telemetryRepository = telemetryRepository;
    }

    public static void injectInstabugInvokeHelper(LaunchFragment instance,
                                                  InstabugInvokeHelper instabugInvokeHelper) {
        instance.instabugInvokeHelper = instabugInvokeHelper;
    }

    public static void injectShortcutManager(LaunchFragment instance,
                                             IShortcutManager shortcutManager) {
        instance.shortcutManager = shortcutManager;
    }

    public static void injectMVpnManger(LaunchFragment instance, IVpnManager3 mVpnManger) {
        instance.mVpnManger = mVpnManger;
    }
}
