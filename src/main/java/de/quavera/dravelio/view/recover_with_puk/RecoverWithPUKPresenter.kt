/*
 * Handles account recovery with a PUK and offers a switch to recovery by mail. A non-empty PUK is
 * sent to the user manager; on success the screen closes with an OK result. doFinally hides the
 * spinner after either outcome. update does nothing, so a rebound view gets no state refresh.
 */
package de.quavera.dravelio.view.recover_with_puk

import dravelio.cgapi.CgApiResponse

import de.quavera.dravelio.control.user.IUserManager
import de.quavera.dravelio.exception.UnexpectedResponseException
import de.quavera.dravelio.helper.InternetHelper
import de.quavera.dravelio.view.base.AbstractView

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class RecoverWithPUKPresenter : RecoverWithPUKScreen.Presenter {

    @Inject
    internal lateinit var mConnection: InternetHelper
    @Inject
    internal lateinit var mUserManager: IUserManager
    
    internal var mView: RecoverWithPUKScreen.View? = null

    override fun bindView(view: AbstractView) {
        mView = view as RecoverWithPUKScreen.View
    }

    override fun unbindView() {
        mView = null
    }

    override fun update() {
    }

    override fun onClickRecover(strPUK: String?) {
        // A null PUK is reported as invalid, while an empty one gets its own no-input message.
        if (strPUK == null) {
            mView?.showPUKIsInvalidError()
        } else if (strPUK.isEmpty())
            mView?.showNoInputError()
        else {
            mView?.apply{
                hideKeyboard()
                showProgress()
            }
            // The keyboard and spinner are handled before the request, so the spinner is already
            // showing when the result arrives.
            mUserManager.recover(strPUK, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally{ mView?.hideProgress() }
                    .subscribe({
                        mView?.clearErrorMessage()
                        mView?.closeOK()
                    }, {
                        // Only a no-network response, matched by its code, gets a distinct
                        // message; any other failure is reported as an invalid PUK.
                        if (it is UnexpectedResponseException && it.apiResponse.code == CgApiResponse.NO_NETWORK.code)
                                mView?.showNoNetworkMessage()
                        else
                            mView?.showPUKIsInvalidError()
                    })
        }
    }

    override fun onClickRecoverWithMail() {
        mView?.apply{
            hideKeyboard()
            showRecoverWithMail()
        }
    }

    override fun onReturnFromRecoverWithMailWithSuccess() {
        // Successful mail recovery closes this screen with the same OK result as PUK recovery.
        mView?.closeOK()
    }

}
