package de.quavera.dravelio.control.application;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import dravelio.vpnmanager.control.vpnservice.VpnManagerService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric starts for every test in place of the manifest's CgApp (its
 * convention: "Test" + the application's class name, same package). It plays the parts of the
 * device that Robolectric leaves out: a device always has an ANDROID_ID, which the app's
 * installation id is made from, and the system creates the VPN service the app binds and hands
 * its binder to the bind.
 */
public class TestCgApp extends CgApp {

    private ServiceController<VpnManagerService> vpnService;

    @Override
    public void onCreate() {
        // This has to happen before super.onCreate(), because the installation id is made from
        // ANDROID_ID while the app is created.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a4b70");
        super.onCreate();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // Only binds to VpnManagerService are intercepted. Every other bind goes straight to the
        // default.
        if (service.getComponent() != null
                && VpnManagerService.class.getName().equals(service.getComponent().getClassName())) {
            // Only the first bind builds the service, so later binds get the binder registered
            // here.
            if (vpnService == null) {
                vpnService = Robolectric.buildService(VpnManagerService.class, service);
                // Registers the service's binder for its component, so the bind below hands it to
                // the connection as the system would.
                shadowOf(this).setComponentNameAndServiceForBindService(service.getComponent(),
                        vpnService.get().onBind(service));
                // the app may bind from a background thread; the service lives on the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Start flags 0 and start id 1, so the service runs started as well as bound.
                    vpnService.create().startCommand(0, 1);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> vpnService.create().startCommand(0, 1));
                }
            }
        }
        // This runs after the binder is registered, so the connection receives it.
        return super.bindService(service, conn, flags);
    }
}
