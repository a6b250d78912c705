/*
 * Lists the slides of the connection screen, each tied to a drawable resource id that getIconRes
 * returns as its icon. Reordering the constants changes their ordinal() values and the order
 * returned by values().
 */
package de.quavera.dravelio.view.connection.slides;

import androidx.annotation.DrawableRes;

import de.quavera.dravelio.R;

public enum Slide {

    AdBlock(R.drawable.ic_adblock),
    Malicious(R.drawable.ic_virus),
    Tracking(R.drawable.ic_tracking_1),
    ActiveFeatures(R.drawable.ic_default),
    ConnectionTime(R.drawable.ic_time),
    ConnectionCountry(R.drawable.ic_country),
    ConnectionServer(R.drawable.ic_ip),
    ConnectionContent(R.drawable.ic_play);

    private final int iconRes;

    Slide(@DrawableRes int res) {
        iconRes = res;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }
}
