package de.quavera.dravelio.view.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose pages move up and down: each page is shifted back against the horizontal
 * scroll and moved vertically instead, and touch events are swapped between the axes.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Lays the page out vertically for its position (-1 above, 0 shown, 1 below).
     */
    public void transformPage(View page, float position) {
        // Cancels the pager's horizontal slide and moves the page vertically instead: at position
        // 0.5 on a 1080x1920 page, translationX is -540 and translationY is 960.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Maps each axis onto the other by proportion: on a 1000x2000 view, y=500 becomes x=250,
        // and x=200 becomes y=400.
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        // The event is changed in place, not copied.
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // A second swap restores the original coordinates, because the same event goes on to the
        // child views after the intercept check.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
