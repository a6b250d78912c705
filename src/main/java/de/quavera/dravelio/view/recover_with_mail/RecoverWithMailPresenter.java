/*
 * Presenter for the mail recovery screen. It validates the entered address, runs the recovery
 * request on the io scheduler, and reports the outcome on the main thread to whichever view is
 * bound. bindView sets mView and unbindView clears it. A result that arrives with no view is saved
 * in mPendingResult, and update replays it once a view binds again. Only the latest pending result
 * is kept.
 */
package de.quavera.dravelio.view.recover_with_mail;

import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.ErrorHelper;
import de.quavera.dravelio.helper.UserInputHelper;
import de.quavera.dravelio.view.base.AbstractView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class RecoverWithMailPresenter implements RecoverWithMailScreen.Presenter {

    @Inject UserInputHelper mUserInputHelper;
    @Inject IUserManager            mUserManager;
    @Inject ErrorHelper mErrors;

    /**
     * Null while no view is bound, so every call into it is guarded.
     */
    RecoverWithMailScreen.View       mView;

    private Runnable mPendingResult;

    /**
     * Delivers a result that arrived while no view was bound; bindView calls it when a view attaches.
     */
    @Override
    public void update() {
        if (null != mView && null != mPendingResult) {
            // Cleared before running so the same result is never delivered twice.
            Runnable pending = mPendingResult;
            mPendingResult = null;
            pending.run();
        }
    }

    @Override
    public void bindView(AbstractView view) {
        // The cast requires the bound view to implement RecoverWithMailScreen.View.
        mView = (RecoverWithMailScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void onClickSend(String mail) {
        // The checks run in order. For example, null or "" gives the empty-address error and never
        // reaches isValidEmail.
        if (mail == null || mail.isEmpty()) {
            if (null != mView)
                mView.showMailAddressEmptyError();
        } else if (!mUserInputHelper.isValidEmail(mail)) {
            if (null != mView)
                mView.showMailAddressInvalidError();
        } else {
            if (null != mView) {
                // The spinner is shown before the request starts, and both result paths hide it.
                mView.showProgress();
                mView.clearError();
            }

            // The request starts even when no view is bound. Its result is then held until the
            // next bindView.
            mUserManager.sendRecoveryMail(mail)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> onSendSuccess(), error -> onSendFail(error));
        }
    }

    private void onSendFail(Throwable error) {
        // With no view bound the result is kept and delivered when a view binds again.
        if (null == mView) {
            // The lambda captures the error, so the replay takes the same branch it would have
            // taken now.
            mPendingResult = () -> onSendFail(error);
        } else {
            // Errors are checked in order: no network, then not found. Any other error is shown as
            // an invalid address.
            if (mErrors.isNoNetwork(error)) {
                mView.showNoNetworkMessage();
            } else if (mErrors.isNotFound(error)) {
                mView.showMailNotFound();
            } else {
                mView.showMailAddressInvalidError();
            }
            mView.hideProgress();
        }
    }

    private void onSendSuccess() {
        if (null == mView) {
            // Held so the close happens on the next bind, for example when the fragment resumes
            // after a stop.
            mPendingResult = () -> onSendSuccess();
        } else {
            mView.hideProgress();
            mView.closeOK();
        }
    }

    @Override
    public void onClickRecoverWithPUK() {
        if (mView != null) {
          // With no view bound the click is dropped rather than held.
          mView.closeCancel();
        }

    }
}
