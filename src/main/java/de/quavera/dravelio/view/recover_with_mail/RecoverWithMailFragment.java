/*
 * Fragment that shows the mail recovery form and serves as the presenter's view. onCreate injects
 * both the fragment and the presenter from a new subcomponent. onCreateView inflates the binding
 * and sets this fragment as its parent, so button clicks reach onClickSend and
 * onClickShowRecoverByPuk, which forward to the presenter. The presenter is bound in onResume and
 * unbound in onStop, and it calls back into the error, progress and close methods. Those methods
 * return early when the fragment is not added. Dialogs still showing are dismissed in
 * onDestroyView.
 */
package de.quavera.dravelio.view.recover_with_mail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.DialogHelper;
import de.quavera.dravelio.helper.MessageHelper;
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class RecoverWithMailFragment extends Fragment implements RecoverWithMailScreen.View {

    @Inject RecoverWithMailScreen.Presenter mPresenter;
    @Inject DialogHelper            mDialogs;

    private FragmentRecoverWithMailBinding mBinding;
    private AlertDialog           mInternetError;
    private AppCompatDialogFragment  mDialogFragment;

    /**
     * The arguments bundle is empty, and the fragment reads none.
     */
    public static Fragment newInstance() {
        Fragment fragment = new RecoverWithMailFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context must be a CgApp or the cast throws. Each onCreate builds a fresh
        // subcomponent.
        RecoverWithMailScreen.SubComponent subComponent = ((CgApp) getContext().getApplicationContext()).getAppComponent().newRecoverWithMailSubComponent();
        subComponent.inject(this);
        // The cast requires the injected presenter to be a RecoverWithMailPresenter. This call
        // fills its user manager, input helper and error helper fields.
        subComponent.inject((RecoverWithMailPresenter)mPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the returned root.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_recover_with_mail, container, false);

        // The back arrow is wired here in code. The binding sets the two buttons' listeners
        // itself.
        View.OnClickListener showPreviousFragment = view -> getActivity().onBackPressed();
        mBinding.backArrow.setOnClickListener(showPreviousFragment);

        // Must run before any click: the binding's callbacks ignore clicks while no parent is set.
        mBinding.setParent(this);

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindView also runs the presenter's update, which delivers a result that arrived while
        // this fragment was stopped.
        mPresenter.bindView(this);
    }

    @Override
    public void onStop() {
        // After this, a result from a running request is held by the presenter instead of being
        // shown.
        mPresenter.unbindView();
        super.onStop();
    }


    @Override
    public void onDestroyView() {

        if (mInternetError != null) {
            mInternetError.dismiss();
            mInternetError = null;
        }

        if (mDialogFragment != null) {
            // dismissAllowingStateLoss is used because the instance state may already be saved
            // when the view is destroyed, and a plain dismiss would then throw.
            mDialogFragment.dismissAllowingStateLoss();
            mDialogFragment = null;
        }

        super.onDestroyView();
    }

    @Override
    public void clearError() {
        if (!isAdded())
            return;

        // Clears the text as well as hiding it, so a later setError starts from an empty message.
        mBinding.errorMessage.setText("");
        mBinding.errorMessage.setVisibility(View.GONE);
    }

    private void setError(@StringRes int message) {
        if (!isAdded())
            return;

        mBinding.errorMessage.setVisibility(View.VISIBLE);
        mBinding.errorMessage.setText(message);
    }

    @Override
    public void showMailAddressEmptyError() {
        setError(R.string.message_text_empty_mail_input);
    }

    @Override
    public void showMailNotFound() {
        setError(R.string.message_login_failed_not_found);
    }

    @Override
    public void showMailAddressInvalidError() {
        setError(R.string.message_email_invalid);
    }

    @Override
    public void showNoNetworkMessage() {
        View view = getView();
        if (!isAdded() || view == null)
            return;

        //getView is here a kind of proof that we are attached to an activity
        String title = getString(R.string.message_title_no_network);
        String message = getString(R.string.message_text_no_network);

        // The message string is a format whose placeholder receives the whitelabel_name string.
        // The title and message are joined by a newline into one snackbar text.
        Snackbar s = Snackbar.make(view, title + "\n" + String.format(message, getString(R.string.whitelabel_name)), Snackbar.LENGTH_LONG);
        MessageHelper.INSTANCE.styleSnackbar(s);
        s.show();
    }

    public void onClickSend() {
        // The text is passed on without checks. The presenter reports an empty or malformed
        // address.
        mPresenter.onClickSend(mBinding.emailInput.getText().toString());
    }

    public void onClickShowRecoverByPuk() {
        mPresenter.onClickRecoverWithPUK();
    }

    @Override
    public void showProgress() {
        if (!isAdded() || getFragmentManager() == null)
            return;

        // Stored so hideProgress and onDestroyView can dismiss it; a second call dismisses the
        // first before replacing the reference.
        if (mDialogFragment != null)
            mDialogFragment.dismiss();
        mDialogFragment = SpinnerAlertDialogFragment.newInstance(-1, "loading");
        mDialogFragment.show(getFragmentManager(), "progess");
    }

    @Override
    public void hideProgress() {
        // Dismisses only while added. Otherwise the reference is kept so onDestroyView can dismiss
        // it.
        if (mDialogFragment != null && isAdded()) {
            mDialogFragment.dismiss();
            mDialogFragment = null;
        }
    }

    @Override
    public void closeCancel() {
        if (!isAdded() || getActivity() == null)
            return;

        // Backs out without setting a result. The presenter uses this when the user picks the PUK
        // option.
        getActivity().onBackPressed();
    }

    @Override
    public void closeOK() {
        if (!isAdded() || getActivity() == null)
            return;

        // RESULT_OK reports success to the activity's caller. The presenter calls this only after
        // the recovery mail request completes.
        getActivity().setResult(Activity.RESULT_OK);
        ActivityCompat.finishAfterTransition(getActivity());
    }
}
