package de.quavera.dravelio.helper;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Helper class for easy access to view methods.
 */
public class ViewHelper {

    private Context mContext;

    /**
     * Basic constructor.
     *
     * @param context   current context.
     */
    public ViewHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Method used for system configuration check.
     * Provides info about running device.
     *
     * @return  true if application is running on Android TV.
     */
    public boolean isTvDevice() {
        UiModeManager uiModeManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);

        // Only the television UI mode counts; other modes return false.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method used for easy dp to pixel conversion.
     * @param dp    density-independent pixel, actually it's px for standard dpi value.
     *              With higher screen resolution also px will be higher.
     * @return      pixel value
     */
    public float convertDpToPixel(float dp){
        // 160 dpi is the baseline, so at 480 dpi 10 dp becomes 30 px.
        return dp * (mContext.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Method used for easy pixel to dp conversion.
     * @param px    pixels.
     * @return      density-independent pixel
     */
    public float convertPixelsToDp(float px){
        // The inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
        return px / (mContext.getResources().getDisplayMetrics().densityDpi / 160f);
    }



}
