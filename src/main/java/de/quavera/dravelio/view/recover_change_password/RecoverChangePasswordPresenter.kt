/*
 * Drives the password-reset step of account recovery. As the user types, it rates the password for
 * the strength indicator; on save it checks the entry and sends it through the user manager. The
 * view is held only between bindView and unbindView, so each view call does nothing while no view
 * is bound. The changing flag is shared between the request callbacks and update, and results are
 * observed on the Android main thread before the view is touched.
 */
package de.quavera.dravelio.view.recover_change_password

import com.dravelio.logging.Logger

import dravelio.cgapi.CgApiResponse

import de.quavera.dravelio.control.user.IUserManager
import de.quavera.dravelio.exception.NotImplementedException
import de.quavera.dravelio.exception.UnexpectedResponseException
import de.quavera.dravelio.helper.InternetHelper
import de.quavera.dravelio.helper.UserInputHelper
import de.quavera.dravelio.view.base.AbstractView

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class RecoverChangePasswordPresenter : RecoverChangePasswordScreen.Presenter {

    @Inject
    internal lateinit var logger: Logger

    @Inject
    internal lateinit var mConnection: InternetHelper
    @Inject
    internal lateinit var mUserInputHelper: UserInputHelper
    @Inject
    internal lateinit var mUserManager: IUserManager
    
    internal var mView: RecoverChangePasswordScreen.View? = null

    /**
     * True from the moment the change request is subscribed until it succeeds or fails; update
     * reads it to decide whether the spinner may be hidden.
     */
    private var changing = false

    override fun bindView(view: AbstractView) {
        mView = view as RecoverChangePasswordScreen.View
        // Refreshes the newly bound view; update hides a spinner, for example one restored
        // after recreation, unless this presenter's change request is still running.
        update()
    }

    override fun unbindView() {
        mView = null
    }

    override fun update() {
        if (!changing) mView?.hideProgress()
    }
    
    override fun onGoBack() {
        mView?.finishWithCanceled()
    }

    override fun onPasswordTyped(password: String) {
        // The helper first turns the raw text into a score, and the next line maps that score to
        // the strength value the indicator shows.
        val passwordScore = mUserInputHelper.getPasswordScore(password)
        val passwordStrength = mUserInputHelper.getPasswordStrength(passwordScore)
        mView?.setPasswordIndicator(passwordStrength)
    }

    override fun onClickSave(password: String, confirmation: String) {
        val isEmpty = password.isEmpty()
        val isTooShort = password.length < mUserInputHelper.minPasswordLength
        val isNotEquals = password != confirmation
        // Length is checked before the match, so a password below the minimum reports too-short
        // even when the confirmation also differs.
        if (isTooShort)
            mView?.showPasswordTooShortError()
        else if (!isEmpty && isNotEquals)
            mView?.showPasswordsNotMatchingError()
        else {
            // An earlier error message is removed only after both checks pass, just before the
            // request is sent.
            mView?.clearError()
            changePassword(password)
        }
    }

    private fun changePassword(password: String){
        mUserManager.changePassword(null, password)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Set here rather than before subscribing, so a view bound while the request
                    // runs keeps its spinner through update.
                    changing = true
                    mView?.showProgress() ?: throw NullPointerException()
                }
                .doFinally {
                    // doFinally runs after success and after failure alike, so the flag and the
                    // spinner are reset on either outcome.
                    changing = false
                    mView?.hideProgress()
                }
                .subscribe({
                    mView?.finishWithPasswordChanged()
                },{
                    it?.let {
                        // NotImplementedException shows the generic failure without logging;
                        // no-network and unreachable-service responses get their own messages, and
                        // every other failure is logged before the generic message.
                        when(it){
                            is NotImplementedException -> {
                                mView?.showChangePasswordFailedError()
                            }
                            is UnexpectedResponseException -> {
                                when (it.apiResponse){
                                    CgApiResponse.NO_NETWORK -> mView?.showNoNetworkError()
                                    CgApiResponse.SERVICE_UNREACHABLE -> mView?.showApiUnreachableError()
                                    else -> {
                                        logger.error.log(TAG,"unable to change password", it)
                                        mView?.showChangePasswordFailedError()
                                    }
                                }
                            }
                            else -> {
                                logger.error.log(TAG, it)
                                mView?.showChangePasswordFailedError()
                            }
                        }
                    }
                })
    }
    
    companion object {
        /**
         * Simple class name used as the log tag for both error paths below.
         */
        private val TAG: String = RecoverChangePasswordPresenter::class.java.simpleName
    }
    
}
