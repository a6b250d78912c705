package de.quavera.dravelio.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Resolves colour resources and picks text colours that stay readable on a given background.
 */
public class ColorHelper {

    /** Alpha of secondary text: 70 % of full. */
    private static final int SECONDARY_TEXT_ALPHA = 0xB3;

    private final Context mContext;

    public ColorHelper(Context context) {
        mContext = context;
    }

    @ColorInt
    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(mContext, colorRes);
    }

    public ColorStateList getColorStateList(@ColorRes int colorRes) {
        return ContextCompat.getColorStateList(mContext, colorRes);
    }

    /**
     * Black on light backgrounds, white on dark ones.
     */
    @ColorInt
    public int getSuitableTextColor(@ColorInt int backgroundColor) {
        // calculateLuminance is 0 to 1. Exactly 0.5 gives white. Mid grey 0xFF808080 is about
        // 0.216, so it gets white text.
        return ColorUtils.calculateLuminance(backgroundColor) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * The suitable text colour, toned down for secondary text.
     */
    @ColorInt
    public int getSuitableSecondaryTextColor(@ColorInt int backgroundColor) {
        // The alpha is replaced, not multiplied: black becomes 0xB3000000. 0xB3 is 179 of 255.
        return ColorUtils.setAlphaComponent(getSuitableTextColor(backgroundColor), SECONDARY_TEXT_ALPHA);
    }
}
