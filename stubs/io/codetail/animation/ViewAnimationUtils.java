// Stand-in for the CircularReveal library's io.codetail.animation.ViewAnimationUtils (not served
// by Maven Central): the circular reveal, made by the platform's own ViewAnimationUtils.
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static Animator createCircularReveal(View view, int centerX, int centerY,
            float startRadius, float endRadius) {
        // This stub always uses the platform reveal, unlike CircularReveal, which draws its own
        // reveal below Android 5.0.
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
                startRadius, endRadius);
    }
}
