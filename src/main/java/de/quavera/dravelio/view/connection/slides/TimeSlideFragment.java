/*
 * Shows a time value supplied by its presenter on a statistics-style slide and refreshes it on a
 * timer. onCreate builds a SlidesSubComponent for the profile in its arguments and injects both
 * the fragment and its presenter. The presenter then drives the slide through
 * startUpdateScheduler, stopUpdateScheduler, showTime and hideTime. The timer runs on the main
 * looper and calls triggerScheduledUpdate once per interval while doRun stays set.
 */
package de.quavera.dravelio.view.connection.slides;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.base.viewpager.AbstractViewPagerItem;
import de.quavera.dravelio.view.base.viewpager.SlideFragment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

public class TimeSlideFragment extends SlideFragment implements ConnectionTimeSlide.View {

    @Inject
    ConnectionTimeSlide.Presenter mPresenter;

    @Inject
    CgProfile mProfile;

    private TextView timeView;

    /**
     * Delay in milliseconds between scheduled updates; 500 gives about two refreshes per second.
     */
    private AtomicLong interval = new AtomicLong(500);
    /**
     * Read on every tick, so clearing it ends the loop at the next tick without having to remove
     * the posted callback.
     */
    private AtomicBoolean doRun = new AtomicBoolean(false);

    private Handler scheduler = new Handler(Looper.getMainLooper());
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while doRun is set. After stopUpdateScheduler clears the flag,
            // the pending run returns without calling the presenter or posting again.
            if (doRun.get()) {
                mPresenter.triggerScheduledUpdate();
                scheduler.postDelayed(this, interval.get());
            }
        }
    };

    public static TimeSlideFragment newInstance(int position, CgProfile profile) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        // The profile must be Serializable to travel in the arguments, and onCreate reads it back
        // under the same key.
        args.putSerializable("profile", profile);
        TimeSlideFragment fragment = new TimeSlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CgProfile profile = (CgProfile) getArguments().getSerializable("profile");
            // Each fragment builds its own subcomponent from a new SlidesModule, so its presenter
            // and its repository lookup are tied to this fragment's profile.
            SlidesSubComponent component =  ((CgApp) getContext().getApplicationContext()).getAppComponent()
                    .newSlidesSubComponent(new SlidesModule(profile));
            component.inject(this);
            // This must follow the fragment injection, because it casts the mPresenter field that
            // the previous call just filled. The cast succeeds because SlidesModule provides a
            // TimeSlidePresenter.
            component.inject((TimeSlidePresenter)  mPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        timeView = view.findViewById(R.id.feature_statistics_value_text);
        // A loading text stays visible until the presenter delivers the first time value.
        timeView.setText(R.string.loading);
        TextView nameView = view.findViewById(R.id.feature_name_text);
        nameView.setText(R.string.connected_screen_time_protected);

        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_connected_feature_statistics_slide;
    }

    @Override
    public void hideTime() {
        // isAdded skips calls that arrive after the fragment is detached, when getContext would
        // return null.
        if (isAdded()) {
            timeView.setText(" - : - : - ");
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_light));
        }
    }

    @Override
    public void showTime(String time) {
        if (isAdded()) {
            // A null or empty time is ignored, so the previous text and styling stay in place.
            if (!TextUtils.isEmpty(time)) {
                timeView.setText(time);
                timeView.setAlpha(1f);
                timeView.setTextSize(26f);
                // The text color comes from the injected profile, so each profile's slide uses its
                // own lines color.
                timeView.setTextColor(ContextCompat.getColor(getContext(), mProfile.getLinesColorRes()));
            }
        }
    }

    @Override
    public void startUpdateScheduler() {
        doRun.set(true);
        // The first update fires one interval after start, for example 500 ms later, not
        // immediately.
        scheduler.postDelayed(updater, interval.get());
    }

    @Override
    public void stopUpdateScheduler() {
        doRun.set(false);
    }

    @Override
    public AbstractViewPagerItem.Presenter getPresenter() {
        // Returns the injected presenter, which is null if onCreate found no arguments.
        return mPresenter;
    }
}
