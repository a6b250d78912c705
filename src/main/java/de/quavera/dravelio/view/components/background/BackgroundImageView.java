/*
 * Image view that places its drawable through its own image matrix. On each frame change it scales
 * the drawable so its intrinsic width equals the view width times a factor for the current
 * orientation. It then centres the drawable horizontally and shifts it by a fraction of the scaled
 * width. Factors and shifts are read once from XML; orientation is re-read on every layout, and
 * the image top stays at the view top.
 */
package de.quavera.dravelio.view.components.background;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import de.quavera.dravelio.R;

public class BackgroundImageView extends AppCompatImageView {

    private int landscapePadding;
    private int portraitPadding;

    private double landscapeScale;
    private double protraitScale;

    private double landscapeRelativeHorizontalTranslation;
    private double portraitRelativeHorizontalTranslation;

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // MATRIX is required for the setImageMatrix call in setFrame to take effect; with other
        // scale types the view computes its own matrix.
        setScaleType(ScaleType.MATRIX);
        if (attrs != null) {

            TypedArray a = null;
            try {
                a = context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.BackgroundImageView,
                        0, 0
                );
                landscapePadding = (int) a.getDimension(1, 0);
                portraitPadding = (int) a.getDimension(4, 0);

                // Scales and shifts are parsed from attribute strings, so a missing or unparseable
                // value falls back to 1 for scales and 0 for shifts.
                landscapeScale = getDouble(a, 3, 1);
                protraitScale = getDouble(a, 6, 1);

                landscapeRelativeHorizontalTranslation = getDouble(a, 2, 0);
                portraitRelativeHorizontalTranslation = getDouble(a, 5, 0);

            } finally {
                // Recycled in finally so the array is released even if a read throws; a is still
                // null only when obtaining it failed.
                if (a != null)
                    a.recycle();
            }
        } else {
            landscapeScale = 1;
            protraitScale = 1;

            landscapeRelativeHorizontalTranslation = 0;
            portraitRelativeHorizontalTranslation = 0;
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            double viewWidth = r - l;
            double scale = getScale(drawable, viewWidth);
            double translationHorizontal = getTranslation(drawable, viewWidth, scale);

            Matrix matrix = new Matrix();
            // Scale is applied first and the translation is post-applied, so the shift is in view
            // pixels and is not itself scaled.
            matrix.postScale((float) scale, (float) scale);
            matrix.postTranslate((float) translationHorizontal, 0);
            this.setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }

    private double getScale(Drawable drawable, double viewWidth) {
        double drawablePreWidth = drawable.getIntrinsicWidth();
        double scale;
        if (isLandscape()) {
            // Example: a 1080 px view, a 540 px intrinsic width and a factor of 1.2 give 2.0 * 1.2
            // = 2.4.
            scale = viewWidth / drawablePreWidth * landscapeScale;
        } else {
            scale = viewWidth / drawablePreWidth * protraitScale;
        }

        return scale;
    }

    private double getTranslation(Drawable drawable, double viewWidth, double scale) {
        double drawablePreWidth = drawable.getIntrinsicWidth();
        double translationHorizontal;

        if (isLandscape()) {
            // Example: scale 2.4 on 540 gives 1296 px; centring in 1080 gives (1080 - 1296) * 0.5
            // = -108, and a relative shift of 0.1 adds 129.6, ending at 21.6.
            translationHorizontal = (viewWidth - drawablePreWidth * scale) * 0.5 + drawablePreWidth * scale * landscapeRelativeHorizontalTranslation;
        } else {
            translationHorizontal = (viewWidth - drawablePreWidth * scale) * 0.5 + drawablePreWidth * scale * portraitRelativeHorizontalTranslation;
        }

        return translationHorizontal;
    }

    private int getTopPadding() {
        if (isLandscape()) {
            return landscapePadding;
        } else {
            return portraitPadding;
        }
    }


    /**
     * Helper method to read double value from theme attribute
     *
     * @param a            typed array reader
     * @param index        index in the typed array reader
     * @param defaultValue default value if string value can't be read
     * @return read double value or default value if reading failed
     */
    private double getDouble(TypedArray a, int index, double defaultValue) {
        String s = a.getString(index);

        if (s == null) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(s);

        } catch (Exception e) {
            return defaultValue;
        }
    }

    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
