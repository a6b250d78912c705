/*
 * Supplies the two settings labels for encrypted and unencrypted Wi-Fi behaviour by reading string
 * resources through the Context given at construction.
 */
package de.quavera.dravelio.view.settings.hotspots;

import android.content.Context;

import de.quavera.dravelio.R;

public class MyDefaultHotspotsResourceProvider implements  HotspotsScreen.DefaultHotspotsResourceProvider  {

    /**
     * Kept for the object's lifetime; each getter resolves its string on every call, so the text
     * follows this Context's current configuration.
     */
    private Context mContext;

    public MyDefaultHotspotsResourceProvider(Context context) {
        mContext = context;
    }

    /********************************************************************************
     * 	Implementation of DefaultHotspotsResourceProvider
     *******************************************************************************/

    @Override
    public String getSettingsEncryptedWifiBehaviourName() {
        return mContext.getString(R.string.settings_encrypted_wifi_behaviour);
    }

    @Override
    public String getSettingsUnencryptedWifiBehaviourName() {
        return mContext.getString(R.string.settings_unencrypted_wifi_behaviour);
    }
}
