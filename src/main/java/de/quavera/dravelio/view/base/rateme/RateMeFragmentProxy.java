/*
 * Implements the rate-me view for a host fragment, which must forward its lifecycle: onCreate
 * builds a presenter over an internals store, onResume and onStop bind and unbind it, and
 * onDestroy closes an open dialog and reports a cancel. The presenter asks it to show a dialog
 * with a rating bar and OK and not-now buttons. Answers go back to the presenter as 5-star,
 * below-5-star, not-now or cancel events. OK stays disabled until the user touches the rating bar.
 */
package de.quavera.dravelio.view.base.rateme;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import de.quavera.dravelio.R;
import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.data.AppInternalsStore;

public class RateMeFragmentProxy implements RateMeScreen.View {

    /**
     * The host fragment; its attachment state and context are used for every UI action here.
     */
    protected final Fragment mStub;
    protected AlertDialog mRateMeDialog;
    protected RateMeScreen.Presenter mRateMePresenter;

    private RatingBar mRatingBar;
    private Button mPositiveBotton;

    public RateMeFragmentProxy(Fragment holder) {
        mStub = holder;
    }

    public void onCreate() {
        AppInternalsRepository internalsStore = new AppInternalsStore(mStub.getContext());
        // The presenter must exist before onResume, since onResume, onStop and the dialog
        // listeners call it without a null check.
        mRateMePresenter = new RateMePresenter(internalsStore);
    }

    public void onResume() {
        mRateMePresenter.bindView(this);
    }

    public void onStop() {
        mRateMePresenter.unbindView();
    }

    public void onDestroy() {
        // Reports a cancel only when a dialog was still showing, which clears the stored showing
        // flag.
        if (mRateMeDialog != null && mRateMeDialog.isShowing()) {
            mRateMeDialog.dismiss();
            mRateMePresenter.onCanceled();
        }
    }


    @Override
    public void showRateMePopUp() {
        // Skips when detached or when a dialog is already visible, so repeated requests never
        // stack dialogs.
        if (mStub.isAdded() && (mRateMeDialog == null || !mRateMeDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mStub.getContext(), R.style.AlertDialog);
            View body = LayoutInflater.from(mStub.getContext()).inflate(R.layout.layout_rate_me_body, null, false);
            mRatingBar = (RatingBar) body.findViewById(R.id.rating_bar);
            mRatingBar.setOnRatingBarChangeListener(mRatingChangeListener);
            builder.setView(body);
            builder.setOnCancelListener(mCancelListener);
            builder.setPositiveButton(R.string.ok, mOkClickListener);
            builder.setNegativeButton(R.string.not_now, mNotNowListener);
            mRateMeDialog = builder.create();
            Log.d(mStub.getClass().getSimpleName(), "Showing 'Rate me'");
            mRateMeDialog.show();

            // getButton is read after show because AlertDialog sets up its buttons when first
            // shown; the null check covers a dialog without a positive button.
            mRateMePresenter.onPopUpShown();
            mPositiveBotton = mRateMeDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if(mPositiveBotton != null) {
                mPositiveBotton.setEnabled(false);
            }
        }
    }

    @Override
    public void hideRateMePopUp() {
        if(mRateMeDialog != null && mRateMeDialog.isShowing()){
            mRateMeDialog.dismiss();
            // With the rating bar cleared, the OK and cancel listeners skip rating-based handling
            // afterwards.
            mRatingBar = null;
        }
    }

    @Override
    public void openPlayStore() {
        if(mStub.isAdded()) {
            try {
                // Tries the store app's market scheme first; if no activity handles it, falls back
                // to the web page for the same package id.
                mStub.startActivity(getRateIntent("market://details?id="));
            } catch (ActivityNotFoundException e) {
                mStub.startActivity(getRateIntent("https://play.google.com/store/apps/details?id="));
            }
        }
    }

    /**
     * Appends the app's package id to the given prefix and opens it as a separate task that keeps
     * no history; API 21 and above add FLAG_ACTIVITY_NEW_DOCUMENT, older ones
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET.
     */
    private Intent getRateIntent(String url) {
        Uri uri = Uri.parse(url + "de.quavera.dravelio");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    private DialogInterface.OnClickListener mNotNowListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mRateMePresenter.onNotNowClicked();
        }
    };

    /**
     * Only changes made by the user enable OK, so the dialog cannot be confirmed with the
     * untouched rating.
     */
    private RatingBar.OnRatingBarChangeListener mRatingChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if(fromUser && mPositiveBotton != null) {
                mPositiveBotton.setEnabled(true);
            }
        }
    };

    private DialogInterface.OnClickListener mOkClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(mRatingBar != null) {
                // Any rating above 4 counts as five stars: 4.5 goes to onRated5Stars, while 4.0
                // goes to onRatedBelow5Stars.
                if (mRatingBar.getRating() > 4) {
                    mRateMePresenter.onRated5Stars();
                } else {
                    mRateMePresenter.onRatedBelow5Stars();
                }
            }
        }
    };

    private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // A back press or outside tap with at least one star selected counts as a rating; a
            // rating of 0 or no rating bar counts as a plain cancel.
            boolean handledAsUserRated = false;
            if(mRatingBar != null) {
                float rating = mRatingBar.getRating();
                if(rating >= 1) {
                    if (rating > 4) {
                        mRateMePresenter.onRated5Stars();
                    } else {
                        mRateMePresenter.onRatedBelow5Stars();
                    }
                    handledAsUserRated = true;
                }
            }
            if(!handledAsUserRated) {
                mRateMePresenter.onCanceled();
            }
        }
    };

}
