/*
 * Shows the remaining trial time as six animated digits plus a progress bar, and lets the user
 * either buy an upgrade or keep using the trial. onCreate gets a countdown subcomponent from the
 * application and injects both the fragment and its presenter. The presenter is bound on resume,
 * which makes it push the remaining time and progress into this view, and is unbound on stop.
 * Button clicks go to the presenter, which calls back with closeWithOK or showUpgradeScreen; the
 * upgrade screen's result returns through onActivityResult and is forwarded to the presenter.
 */
package de.quavera.dravelio.view.countdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Action;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.ViewCollections;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.DigitTextView;
import de.quavera.dravelio.view.upgrade.UpgradeScreenInvoker;

import java.util.List;

import javax.inject.Inject;

public class CountdownFragment extends Fragment implements CountdownScreen.View {

    // request code under which the upgrade screen reports its result
    private static final int UPGRADE_RESULT_CODE = 1111;

    @BindView(R.id.countdown_progress)
    ProgressBar progress;

    @BindView(R.id.countdown_benefits)
    TextView mBenefits;

    @BindViews({R.id.countdown_days_value_first, R.id.countdown_days_value_second,
                R.id.countdown_hours_value_first, R.id.countdown_hours_value_second,
                R.id.countdown_minutes_value_first, R.id.countdown_minutes_value_second, })
    List<DigitTextView> countdownAnimatedValues;

    @Inject
    CountdownScreen.Presenter mPresenter;

    private Unbinder unbinder;

    /**
     * Holds the digits for the six DigitTextViews in the same order as countdownAnimatedValues; it
     * is replaced on each showRemainingTime call.
     */
    private Integer values[];

    /**
     * ButterKnife passes each view with its list index, so view i takes values[i]; values must be
     * set before this runs.
     */
    private Action<DigitTextView> SET_VALUE = new Action<DigitTextView>() {
        @Override
        public void apply(@NonNull DigitTextView digitTextView, int value) {
            digitTextView.setValue(values[value]);
        }
    };

    public static CountdownFragment newInstance() {

        Bundle args = new Bundle();

        CountdownFragment fragment = new CountdownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application context to be a CgApp, otherwise the cast throws.
        CgApp app = (CgApp) getContext().getApplicationContext();
        CountdownScreen.CountdownSubComponent component = app.getAppComponent().newCountdownSubComponent();
        component.inject(this);
        // The module creates the presenter with new, so its own @Inject fields are filled only by
        // this second call; the cast requires the provided presenter to be a CountdownPresenter.
        component.inject((CountdownPresenter) mPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_countdown, container, false);
        // Binding must happen before mBenefits is used below; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        String b = getString(R.string.premium_benefits);
        // Html.fromHtml turns the markup in the string resource into styled text.
        Spanned s = Html.fromHtml(b);
        mBenefits.setText(s);

        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.bindView(this);
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();
        super.onStop();
    }

    @OnClick(R.id.countdown_purchase)
    public void purchase() {
        mPresenter.purchaseClicked();
    }

    @OnClick(R.id.countdown_continue)
    public void continueTrial() {
        mPresenter.continueTrialClicked();
    }

    @Override
    public void showRemainingTime(int days, int hours, int minutes) {
        // Skips callbacks that arrive while the fragment is not attached to an activity.
        if (isAdded()) {
            // Each field is split into tens and units; for 12 days, 5 hours and 7 minutes this
            // gives [1, 2, 0, 5, 0, 7]. Math.abs keeps a units digit non-negative when the value
            // is negative.
            values = new Integer[]{days / 10, Math.abs(days % 10), hours / 10, Math.abs(hours % 10), minutes / 10, Math.abs(minutes % 10)};
            // Applies the digits after 300 ms, and the null check inside covers views unbound in
            // the meantime; a Handler built without a looper uses the current thread's looper, so
            // this must run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countdownAnimatedValues != null) {
                        ViewCollections.run(countdownAnimatedValues, SET_VALUE);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void showProgress(int progress) {
        if (isAdded()) {
            //progress is percent. it is centered within the range of the progress bar
            int mapped = (this.progress.getMax() - 100) / 2 + progress;
            this.progress.setProgress(mapped);
        }
    }

    @Override
    public void closeWithOK() {
        // Finishing needs a host activity, hence the extra getActivity check.
        if (isAdded() && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void showUpgradeScreen() {
        if (isAdded()) {
            UpgradeScreenInvoker.showUpgradeScreen(this, ConversionSource.TRIAL_COUNTDOWN, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only UPGRADE_RESULT_CODE is handled, and within it only RESULT_OK and RESULT_CANCELED
        // reach the presenter.
        switch (requestCode) {
            case UPGRADE_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.onUpgradeResultOK();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    mPresenter.onUpgradeCancelled();
                }
                break;
        }
    }
}
