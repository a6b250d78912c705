/*
 * Declares the injection subcomponent for the legacy hotspot flow and its module, which binds
 * VpnManager to a profile-based manager for the Wi-Fi protection profile.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.ProfileVpnManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.hotspot.HotspotDetectedActivity;

public interface OldHotspotContract {

    @dagger.Module
    class Module {
        /**
         * No scope annotation, so each request for VpnManager builds a new ProfileVpnManager.
         */
        @Provides
        VpnManager provideProfileStarter(ConnectionController controller, Context context) {
            return new ProfileVpnManager(controller, context, CgProfile.WifiProtection);
        }
    }

    @Subcomponent(modules = {Module.class})
    interface SubComponent {
        void inject(HotspotReceiver_old receiver);
        void inject(HotspotManager_old manager);
        void inject(HotspotDetectedActivity activity);
    }
}
