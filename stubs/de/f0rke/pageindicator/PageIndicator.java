// Stand-in for the de.f0rke page indicator library (not served by Maven Central): a row of
// marks, one a page of a ViewPager, the selected page's in its active colour (or icon), and an
// auto play that moves the pager on at a fixed interval.
package de.f0rke.pageindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicator extends LinearLayout implements ViewPager.PageTransformer {

    private static final String TAG = "PageIndicator";

    private static final int DOT_SIZE_DP = 8;

    /** What auto play writes to the log: nothing, or when it starts and stops. */
    public enum AutoPlayLogLevel {
        NONE,
        LOW
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable autoPlayStep = this::autoPlayStep;

    private ViewPager viewPager;

    private PagerAdapter adapter;

    private ColorProvider colorProvider;

    private IconProvider iconProvider;

    private boolean circular;

    private int selected = -1;

    private long autoPlayInterval;

    private boolean autoPlayRepeat;

    private boolean autoPlaying;

    private AutoPlayLogLevel autoPlayLogLevel = AutoPlayLogLevel.NONE;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(ViewPager viewPager, ColorProvider colorProvider, IconProvider iconProvider) {
        setup(viewPager, colorProvider, iconProvider, viewPager.getAdapter(), false);
    }

    /** As setupWithViewPager, for a pager that goes from its last page back to its first. */
    public void setupWithCircularViewPager(ViewPager viewPager, ColorProvider colorProvider,
            IconProvider iconProvider, PagerAdapter adapter) {
        setup(viewPager, colorProvider, iconProvider, adapter, true);
    }

    private void setup(ViewPager viewPager, ColorProvider colorProvider, IconProvider iconProvider,
            PagerAdapter adapter, boolean circular) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        this.adapter = adapter;
        this.colorProvider = colorProvider;
        this.iconProvider = iconProvider;
        this.circular = circular;
        viewPager.addOnPageChangeListener(pageChangeListener);
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addView(new ImageView(getContext()));
        }
        selected = -1;
        select(viewPager.getCurrentItem());
    }

    /** Keeps the marks on the page the pager shows while it moves its pages. */
    @Override
    public void transformPage(View page, float position) {
        if (viewPager != null) {
            select(viewPager.getCurrentItem());
        }
    }

    private void select(int position) {
        if (position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            showMark((ImageView) getChildAt(i), i, i == position);
        }
    }

    private void showMark(ImageView mark, int position, boolean active) {
        int color = colorProvider == null ? 0
                : active ? colorProvider.getActiveColor(position) : colorProvider.getInactiveColor(position);
        Integer icon = iconProvider == null ? null
                : active ? iconProvider.getActiveIcon(position) : iconProvider.getInactiveIcon(position);
        float density = getResources().getDisplayMetrics().density;
        int sizeDp = DOT_SIZE_DP;
        Drawable drawable;
        if (icon != null) {
            drawable = ContextCompat.getDrawable(getContext(), icon).mutate();
            if (iconProvider.doColorIcon()) {
                drawable.setTint(color);
            }
            if (iconProvider.getIconSize() != null) {
                sizeDp = iconProvider.getIconSize();
            }
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            drawable = dot;
        }
        int size = Math.round(sizeDp * density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(size / 2, 0, size / 2, 0);
        mark.setLayoutParams(params);
        mark.setImageDrawable(drawable);
    }

    public void setAutoPlayLogLevel(AutoPlayLogLevel level) {
        autoPlayLogLevel = level;
    }

    /**
     * Sets auto play to move the pager on every intervalMillis; with repeat it goes on from the
     * last page to the first, else it stops there. startAutoPlay starts it.
     */
    public void initializeAutoPlay(long intervalMillis, boolean repeat) {
        autoPlayInterval = intervalMillis;
        autoPlayRepeat = repeat;
    }

    public void startAutoPlay() {
        if (autoPlaying || autoPlayInterval <= 0) {
            return;
        }
        autoPlaying = true;
        log("auto play started");
        handler.postDelayed(autoPlayStep, autoPlayInterval);
    }

    public void stopAutoPlay() {
        if (!autoPlaying) {
            return;
        }
        autoPlaying = false;
        handler.removeCallbacks(autoPlayStep);
        log("auto play stopped");
    }

    private void autoPlayStep() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (!autoPlaying || viewPager == null || count == 0) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        if (next >= count) {
            if (!autoPlayRepeat && !circular) {
                stopAutoPlay();
                return;
            }
            next = 0;
        }
        viewPager.setCurrentItem(next, true);
        handler.postDelayed(autoPlayStep, autoPlayInterval);
    }

    private void log(String message) {
        if (autoPlayLogLevel == AutoPlayLogLevel.LOW) {
            Log.d(TAG, message);
        }
    }
}
