/*
 * Tells whether the device is in television UI mode, using the held context to reach the system UI
 * mode service.
 */
package de.quavera.dravelio.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class ViewHelper {

    private Context mContext;

    public ViewHelper(Context context) {
        mContext = context;
    }

    public boolean isTvDevice() {
        UiModeManager uiModeManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
        int mode = uiModeManager.getCurrentModeType();
        return mode == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
