/*
 * Fires the profile-settings-opened analytics event for the profile and context given at
 * construction.
 */
package de.quavera.dravelio.control.tracking;

import android.content.Context;

import de.quavera.dravelio.model.CgProfile;

public class ProfileTracker {

    private Context mContext;
    private CgProfile mProfile;

    public ProfileTracker(CgProfile profile, Context context) {
        mContext = context;
        mProfile = profile;
    }

    public void trackProfileOptions() {
        new CgMixpanelTrackingEvent.ProfileSettingsOpened(mProfile).fire(mContext);
    }

}
