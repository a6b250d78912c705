/*
 * Cancels the pager's horizontal slide and cross-fades pages in place instead, so a page's opacity
 * falls with its distance from the centre and pages a full step or more away are hidden.
 */
package de.quavera.dravelio.view.base.viewpager;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class FadeTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // Moving by width times -position cancels the pager's own offset: at position 0.5 a 400px
        // page moves back by 200px, so neighbouring pages overlap.
        view.setTranslationX(view.getWidth() * -position);

        if(position <= -1.0F || position >= 1.0F) {
            view.setAlpha(0.0F);
            view.setVisibility(View.GONE);
        } else if( position == 0.0F ) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0F);
        } else {
            view.setVisibility(View.VISIBLE);
            // Opacity falls linearly with distance, e.g. position -0.25 gives alpha 0.75.
            view.setAlpha(1.0F - Math.abs(position));
        }
    }
}
