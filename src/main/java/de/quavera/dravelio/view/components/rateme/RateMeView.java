/*
 * Shows the rating dialog inside a host fragment and turns dialog events into presenter calls.
 * init injects this view and its presenter, then registers lifecycle callbacks on the fragment's
 * manager. From then on, the fragment's resume binds the presenter, stop unbinds it, and destroy
 * dismisses any open dialog and unregisters the callbacks. OK stays disabled until the user
 * touches the rating, and any rating above 4 counts as five stars.
 */
package de.quavera.dravelio.view.components.rateme;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;

import javax.inject.Inject;

public class RateMeView implements RateMeComponent.View {

    @Inject
    Fragment mStub;
    @Inject
    RateMeComponent.Presenter mRateMePresenter;

    protected AlertDialog mRateMeDialog;
    private RatingBar mRatingBar;
    private Button mPositiveBotton;

    private DialogInterface.OnClickListener mNotNowListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            mRateMePresenter.onNotNowClicked();
        }
    };

    private RatingBar.OnRatingBarChangeListener mRatingChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
            // Only user-made changes enable OK, so a rating set in code leaves the button
            // disabled.
            if(b && mPositiveBotton != null)
                mPositiveBotton.setEnabled(true);
        }
    };

    private DialogInterface.OnClickListener mOkClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Does nothing once hideRateMePopUp has cleared the rating bar.
            if (mRatingBar != null) {
                // For example, 4.5 takes the five-star path, while 4.0 takes the below-five path.
                if(mRatingBar.getRating() > 4.0f)
                    mRateMePresenter.onRated5Stars();
                else
                    mRateMePresenter.onRatedBelow5Stars();
            }
        }
    };

    private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // A back press or outside tap still submits any rating chosen: below 1, such as an
            // untouched 0, counts as a cancel; above 4 counts as five stars; anything else counts
            // as below five.
            if (mRatingBar != null) {
                float rate = mRatingBar.getRating();
                if (rate < 1.0f) {
                    mRateMePresenter.onCanceled();
                } else if (rate > 4.0f) {
                    mRateMePresenter.onRated5Stars();
                } else
                    mRateMePresenter.onRatedBelow5Stars();
            } else
                mRateMePresenter.onCanceled();
        }
    };

    @Override
    public RateMeComponent.Presenter init(Fragment frag) {
        // Requires frag to be attached to an activity whose Application is CgApp; otherwise this
        // throws a NullPointerException or ClassCastException.
        RateMeComponent.SubComponent subComponent = ((CgApp) frag.getActivity().getApplication()).getAppComponent().newRateMeSubComponent(new RateMeComponent.Module(frag));
        subComponent.inject(this);
        // Runs after inject(this), because the presenter field only exists once the view has been
        // injected.
        subComponent.inject((RateMePresenter) mRateMePresenter);

        // Registered after injection, because the callbacks compare against mStub.
        hookLifecycleCallbacks();

        return mRateMePresenter;
    }

    private FragmentManager.FragmentLifecycleCallbacks mHook = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);

            // The identity check ignores other fragments that share this manager.
            if(f == mStub)
                RateMeView.this.onResume();
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if(f == mStub)
                RateMeView.this.onStop();

            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if(f == mStub)
                RateMeView.this.onDestroy();

            super.onFragmentDestroyed(fm, f);
        }
    };

    private void hookLifecycleCallbacks() {
        // Passing false limits the callbacks to fragments held directly by the stub's own manager,
        // not nested child fragments.
        mStub.getFragmentManager().registerFragmentLifecycleCallbacks(mHook, false);
    }

    private void unhookLifecycleCallbacks() {
        mStub.getFragmentManager().unregisterFragmentLifecycleCallbacks(mHook);
    }

    @Override
    public void onResume() {
        mRateMePresenter.bindView(this);
    }

    @Override
    public void onStop() {
        mRateMePresenter.unbindView();
    }

    private void onDestroy() {
        if (mRateMeDialog != null && mRateMeDialog.isShowing()) {
            mRateMeDialog.dismiss();
            // dismiss does not fire the OnCancelListener, so onCanceled is called here to clear
            // the flag and notify the close listeners.
            mRateMePresenter.onCanceled();
        }

        unhookLifecycleCallbacks();
    }

    @Override
    public void showRateMePopUp() {
        // Keeps repeated calls from stacking dialogs or showing one in a detached fragment.
        if(!mStub.isAdded() || (mRateMeDialog != null && mRateMeDialog.isShowing()))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog);
        LayoutInflater inflater = LayoutInflater.from(mStub.getContext());

        // Inflated with no parent, because the dialog takes ownership of the view.
        View v = inflater.inflate(R.layout.layout_rate_me_body, null, false);
        mRatingBar = (RatingBar) v.findViewById(R.id.rating_bar);
        mRatingBar.setOnRatingBarChangeListener(mRatingChangeListener);

        builder.setView(v);
        builder.setOnCancelListener(mCancelListener);
        builder.setPositiveButton(R.string.ok, mOkClickListener);
        builder.setNegativeButton(R.string.not_now, mNotNowListener);


        mRateMeDialog = builder.create();

        Log.d(mStub.getClass().getSimpleName(), "Showing 'Rate me'");
        mRateMeDialog.show();

        mRateMePresenter.onPopUpShown();

        // AlertDialog creates its buttons during show(), so the button can only be fetched and
        // disabled after that call.
        mPositiveBotton = mRateMeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if(mPositiveBotton != null)
            mPositiveBotton.setEnabled(false);
    }

    @Override
    public void hideRateMePopUp() {
        if (mRateMeDialog != null && mRateMeDialog.isShowing()) {
            mRateMeDialog.dismiss();
            // Cleared only when a dialog was actually showing; later clicks reaching the listeners
            // then do nothing.
            mRatingBar = null;
        }
    }

    @Override
    public void openPlayStore() {
        if(!mStub.isAdded())
            return;
        // The market: scheme is tried first, with the web page as a fallback. If the fallback also
        // finds no handler, its ActivityNotFoundException propagates.
        try {
            mStub.startActivity(getRateIntent("market://details?id="));
        } catch (ActivityNotFoundException anfe) {
            mStub.startActivity(getRateIntent("https://play.google.com/store/apps/details?id="));
        }
    }

    private Intent getRateIntent(String url) {

        // The app's package id is appended to the given prefix.
        Uri uri = Uri.parse(url + "de.quavera.dravelio");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return goToMarket;
    }
}
