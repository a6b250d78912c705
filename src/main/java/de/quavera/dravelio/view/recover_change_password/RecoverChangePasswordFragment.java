/*
 * Drives the screen where a recovering user enters and confirms a new password. In onCreate it
 * obtains a Dagger subcomponent from the application and injects both itself and its presenter. In
 * onCreateView it inflates the binding, registers itself as the binding's parent, and watches the
 * password field. Each keystroke goes to the presenter. Save clicks read both fields and pass them
 * to the presenter. The presenter is bound only between onResume and onPause, and it calls back
 * through the View methods to show errors, animate the strength bar, toggle a spinner dialog, or
 * finish the activity. The last shown strength is saved in the instance state and restored onto
 * the progress bar.
 */
package de.quavera.dravelio.view.recover_change_password;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.UserInputHelper;
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class RecoverChangePasswordFragment extends Fragment implements RecoverChangePasswordScreen.View {

    /**
     * Bundle key under which currentStrength is saved and restored.
     */
    private static final String PERSIST_SCORE = "score";
    private static final String ERROR_PASSWORD_TOO_SHORT = "Password too short!";
    private static final String ERROR_PASSWORD_NOT_MATCHING = "Passwords do not match!";

    @Inject
    RecoverChangePasswordScreen.Presenter mPresenter;

    private FragmentRecoverChangePasswordBinding mBinding;
    private ObjectAnimator mAnimatorPasswordQuality;
    private AppCompatDialogFragment mDialogFragment;

    /**
     * The strength currently shown on the bar. It starts at PASSWORD_UNSAFE, and
     * setPasswordIndicator compares against it to skip redundant updates.
     */
    private UserInputHelper.PasswordStrength currentStrength = UserInputHelper.PasswordStrength.PASSWORD_UNSAFE;

    public static Fragment newInstance() {
        Fragment fragment = new RecoverChangePasswordFragment();
        Bundle args = new Bundle();
        // Sets an empty argument Bundle, so getArguments() returns non-null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        CgApp cgApp = (CgApp) getContext().getApplicationContext();

        // A new subcomponent is built for each fragment creation.
        RecoverChangePasswordScreen.SubComponent mSubComponent = cgApp.getAppComponent().newRecoverChangePasswordSubComponent();
        mSubComponent.inject(this);
        // Runs after the fragment's own injection, which is what assigns mPresenter. The cast
        // requires the provided presenter to be a RecoverChangePasswordPresenter, or a
        // ClassCastException is thrown.
        mSubComponent.inject((RecoverChangePasswordPresenter) mPresenter);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_recover_change_password, container, false);

        // Registering this fragment as the binding's parent is what lets save-button clicks reach
        // onClickSaveButton.
        mBinding.setParent(this);
        mBinding.passwordInput.addTextChangedListener(new PasswordWatcher());

        return mBinding.getRoot();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        final Context context = getContext();

        // Nothing is restored on a fresh start or when the fragment has no context.
        if (savedInstanceState != null && context != null) {
            // A missing key yields null, which falls back to PASSWORD_UNSAFE just below.
            currentStrength = (UserInputHelper.PasswordStrength) savedInstanceState.getSerializable(PERSIST_SCORE);
            if (currentStrength == null) {
                currentStrength = UserInputHelper.PasswordStrength.PASSWORD_UNSAFE;
            }

            // Sets the bar without animation or a drawable change. For example, a score of 2 gives
            // a progress of 500.
            final int indicatorLevel = currentStrength.getScore() * 250;
            mBinding.pbPasswordQuality.setProgress(indicatorLevel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A spinner restored by the fragment manager after recreation is picked up again so
        // hideProgress can dismiss it.
        if (mDialogFragment == null) {
            // The tag must match the one used in showProgress, or the restored spinner is never
            // found and never dismissed.
            Fragment restoredDialog = getFragmentManager().findFragmentByTag("progess");
            if (restoredDialog instanceof AppCompatDialogFragment) {
                mDialogFragment = (AppCompatDialogFragment) restoredDialog;
            }
        }
        // Presenter callbacks reach this view only while the fragment is resumed.
        mPresenter.bindView(this);
    }

    @Override
    public void onPause() {
        // Unbinds before the superclass pause, so the presenter stops calling into a view that is
        // leaving the foreground.
        mPresenter.unbindView();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(PERSIST_SCORE, currentStrength);
    }

    @Override
    public void clearError() {
    }

    @Override
    public void showProgress() {
        // When the fragment is detached there is no usable fragment manager, so no spinner is
        // shown.
        if (isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            mDialogFragment = SpinnerAlertDialogFragment.newInstance(-1, "loading");
            // The tag lets onResume find this dialog again after recreation.
            mDialogFragment.show(fragmentManager, "progess");
        }

    }

    @Override
    public void hideProgress() {
        if (mDialogFragment != null && isAdded()) {
            mDialogFragment.dismiss();
            // Clearing the reference makes a second hideProgress call a no-op.
            mDialogFragment = null;
        }
    }

    @Override
    public void finishWithPasswordChanged() {
        if (isAdded()) {
            // The result is set before finishing, so the calling activity receives RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            ActivityCompat.finishAfterTransition(getActivity());
        }
    }

    @Override
    public void finishWithCanceled() {

    }

    @Override
    public void showChangePasswordFailedError() {

    }

    @Override
    public void showNoNetworkError() {

    }

    @Override
    public void showApiUnreachableError() {

    }

    @Override
    public void showPasswordTooShortError() {
        mBinding.errorMessage.setText(ERROR_PASSWORD_TOO_SHORT);
    }

    @Override
    public void showPasswordsNotMatchingError() {
        mBinding.errorMessage.setText(ERROR_PASSWORD_NOT_MATCHING);
    }

    @Override
    public void setPasswordIndicator(UserInputHelper.PasswordStrength strength) {
        Context context = getContext();

        // Ignores updates that arrive while the fragment has no context, because the drawable
        // lookup below needs one.
        if (!isAdded() || context == null) {
            return;
        }

        if (strength == null) {
            strength = UserInputHelper.PasswordStrength.PASSWORD_UNSAFE;
        }

        // Repeated keystrokes at the same strength return here, so the running animation is not
        // restarted.
        if (strength.equals(currentStrength)) {
            return;
        }
        currentStrength = strength;

        // Cancels an unfinished animation so that two animators do not drive the bar at once.
        if (mAnimatorPasswordQuality != null && mAnimatorPasswordQuality.isRunning()) {
            mAnimatorPasswordQuality.cancel();
        }

        final int indicatorColor = currentStrength.getProgressDrawableRes();
        mBinding.pbPasswordQuality.setProgressDrawable(ContextCompat.getDrawable(context, indicatorColor));

        // Clamps the level to 0 through 1250. For example, a score of 3 gives 750, while a score
        // of 6 would give 1500 and is capped at 1250.
        final int indicatorLevel = Math.min(Math.max((currentStrength.getScore() * 250), 0), 1250);
        // Animates the bar through its setProgress setter, from the current progress to the new
        // level over 200 ms.
        mAnimatorPasswordQuality = ObjectAnimator.ofInt(mBinding.pbPasswordQuality, "progress", indicatorLevel);
        mAnimatorPasswordQuality.setDuration(200);
        mAnimatorPasswordQuality.start();
    }

    public void onClickSaveButton() {
        // Reads both fields at click time and forwards them unchanged. Any checks on them are left
        // to the presenter.
        String password = mBinding.passwordInput.getText().toString();
        String confirmPassword = mBinding.confirmPasswordInput.getText().toString();

        mPresenter.onClickSave(password, confirmPassword);
    }

    /**
     * Forwards the full field text to the presenter on every change, including text set
     * programmatically. The other two callbacks are intentionally empty.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence password, int start, int before, int count) {
            mPresenter.onPasswordTyped(password.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
