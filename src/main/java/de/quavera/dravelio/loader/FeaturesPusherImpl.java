/*
 * Sends the user's chosen features to CgApi and reports the outcome through an ActionCallback.
 * Callers store the features with setSelectedFeatures and the listener with setListener before
 * calling push. push reads the current user from UserManager and calls pushFeatures only when both
 * the user and the feature array are present. The completion handler maps the response's success
 * flag to success or failure. Every failure path reports onFailure with a null exception, and with
 * no listener set the result is dropped.
 */
package de.quavera.dravelio.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.UserManager;

class FeaturesPusherImpl implements FeaturesPusher {

    private static final String TAG = "FeaturesPusherImpl";

    @NonNull
    private final UserManager mUserManager;

    @Nullable
    private ApplicationContract.ActionCallback mPushActionListener;

    /**
     * Stays null until setSelectedFeatures is called, and null makes push fail. An empty array is
     * not rejected here and is passed on to pushFeatures.
     */
    @Nullable
    private CgApiFeature.Feature[] mSelectedFeatures;

    public FeaturesPusherImpl(UserManager userManager) {
        this.mUserManager = userManager;
    }

    @Override
    public void setListener(@Nullable ApplicationContract.ActionCallback listener) {
        this.mPushActionListener = listener;
    }

    @Override
    public void push() {
        // Push active features belonging to the user on cgapi
        this.pushActiveFeatures();
    }

    /*********************/
    /** PUSH FEATURES   **/
    /*********************/

    private void pushActiveFeatures() {
        CgApiUser user = this.mUserManager.getCurrentUser();

        // A missing user fails straight away with no log entry, unlike the missing-features case
        // below.
        if (user != null) {
            if (this.mSelectedFeatures != null) {
                // Push the selected features to CgApi
                user.pushFeatures(this.mSelectedFeatures, new CgApiItem.OnCompletionHandler() {
                    @Override
                    public void onCompletion(CgApiResponse response) {
                        if (response.isSuccessful()) {
                            FeaturesPusherImpl.this.onPushSuccess();
                        } else {
                            FeaturesPusherImpl.this.onPushFailure();
                        }
                    }
                });
            } else {
                FirebaseCrash.logcat(Log.WARN, TAG, "No features to push");
                // Here there is no features to push so we consider it as failed
                this.onPushFailure();
            }
        } else {
            this.onPushFailure();
        }
    }

    private void onPushSuccess() {
        if (this.mPushActionListener != null) {
            this.mPushActionListener.onSuccess();
        }
    }

    private void onPushFailure() {
        if (this.mPushActionListener != null) {
            // The exception is always null, so listeners must not rely on it to tell a missing
            // user, missing features or a bad response apart.
            this.mPushActionListener.onFailure(null);
        }
    }

    @Override
    public void setSelectedFeatures(@Nullable CgApiFeature.Feature[] features) {
        this.mSelectedFeatures = features;
    }
}
