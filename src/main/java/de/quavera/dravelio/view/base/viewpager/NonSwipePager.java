package de.quavera.dravelio.view.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager the user cannot swipe: pages change only when the code selects them.
 */
public class NonSwipePager extends ViewPager {

    public NonSwipePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves every touch to the pages' own views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming no touch means a drag never turns the page; selecting a page in code still
        // does.
        return false;
    }
}
