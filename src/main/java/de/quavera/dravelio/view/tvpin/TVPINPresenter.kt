/*
 * Drives a TV sign-in screen in which the device shows a PIN, and a successful PIN check logs the
 * device in. onCreate subscribes to the PIN-fetch and PIN-validate result streams of Api2Manager,
 * so it must run before requestNewPin or validatePin if their results are to reach the handlers.
 * Each handler branches on the result type and forwards outcomes to the bound view. A successful
 * validation converts the OAuth user into a legacy CgApiUser, installs its token pair on the v1
 * communicator and stores it as the current user. All subscriptions share one CompositeDisposable,
 * which onDestroy disposes.
 */
package de.quavera.dravelio.view.tvpin

import android.content.Context
import android.os.SystemClock
import android.util.Log

import com.dravelio.logging.Logger

import dravelio.cgapi.CgApiCommunicator
import dravelio.cgapi.CgApiUser
import dravelio.cgapi2.control.RequestResult
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.model.oauth.OAuthUser
import dravelio.cgapi2.model.tvpin.Pin

import de.quavera.dravelio.control.api2.Api2Manager
import de.quavera.dravelio.control.user.IUserManager
import de.quavera.dravelio.helper.BrowserHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

class TVPINPresenter : TVPINScreen.Presenter {
    companion object {
        private val TAG: String = TVPINPresenter::class.simpleName!!
        /**
         * A PIN is only sent for validation while less than this much time has passed since its
         * requestTime; validatePin compares against it.
         */
        private val PIN_EXPIRATION_TIME = TimeUnit.MINUTES.toMillis(5) // 5 minutes
        private val INTERVAL_FETCH_PIN = TimeUnit.MINUTES.toMillis(5) // 5 minutes
        private const val STATE_NO_PIN = 1
        private const val STATE_PIN_READY = 2
        private const val STATE_PIN_VALIDATED = 3
    }

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var apiV1Communication: CgApiCommunicator

    @Inject
    lateinit var userManager: IUserManager

    @Inject
    lateinit var api2: Api2Manager

    @Inject
    lateinit var mLogger: Logger

    @Inject
    lateinit var mBrowserHelper: BrowserHelper

    /**
     * Nullable so that every view update is skipped while no view is bound; bindView(null)
     * detaches it.
     */
    private var view: TVPINScreen.View? = null
    private val composite = CompositeDisposable()
    /**
     * Holds the last validation result whose HTTP code was CREATED; only onValidatePinResponse
     * assigns it.
     */
    private var currentValidatePin: RequestResult<RequestResult<Void, Pin>, OAuthUser>? = null

    override fun onCreate() {
        composite.add(
            api2.observePin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onFetchPinResponse(it)
                }
        )

        composite.add(
            api2.observeValidatePin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onValidatePinResponse(it)
                }
        )
    }

    override fun bindView(view: TVPINScreen.View?) {
        this.view = view
    }

    /**
     * Once disposed, RxJava's CompositeDisposable also disposes anything added to it later, so
     * fetch or validate calls made after this are cancelled at once.
     */
    override fun onDestroy() {
        composite.dispose()
    }

    /**
     * Result types not matched below fall through without action; type 7 and Int.MAX_VALUE log
     * only when an error object is present.
     */
    private fun onFetchPinResponse(it: RequestResult<Void, Pin>) {
        val now = SystemClock.elapsedRealtime()

        when (it.type) {
            // success
            1 -> {
                mLogger.info.log(TAG, "'fetch pin': success")

                // With now at 1,000,000 ms, the next request is scheduled for 1,300,000 ms, five
                // minutes on the elapsed-realtime clock.
                view?.setNextPinRequest(now + INTERVAL_FETCH_PIN)
                view?.updatePin(it)
            }
            // throttled
            4 -> {
                mLogger.info.log(TAG, "'fetch pin': throttled for ${TimeUnit.SECONDS.toMillis(it.timeout)} seconds")

                // it.timeout is converted from seconds to milliseconds before it is added to now,
                // so the view's next-request time follows the throttle value rather than the
                // regular interval.
                view?.setNextPinRequest(now + TimeUnit.SECONDS.toMillis(it.timeout))
            }
            // network error
            7 -> {
                it.error?.apply {
                    mLogger.warn.log(TAG, "'fetch pin': network error")
                    mLogger.warn.log(TAG, this)
                }
            }
            // already in progress
            3 -> {
                mLogger.warn.log(TAG, "'fetch pin': already in progress")
            }
            // invalid response format
            5 -> {
                mLogger.warn.log(TAG, "'fetch pin': invalid response format")
            }
            // unknown response code
            6 -> {
                mLogger.warn.log(TAG, "'fetch pin': unknown response code (${it.httpCode})")
            }
            // unknown error
            Int.MAX_VALUE -> {
                it.error?.apply {
                    mLogger.error.log(TAG, "'fetch pin': unknown error")
                    mLogger.error.log(TAG, this)
                }
            }
        }
    }

    /**
     * A type of 1 alone is not enough; the HTTP code inside it decides whether the login, the
     * device-limit error or the retry hint follows, and any other code does nothing.
     */
    private fun onValidatePinResponse(it: RequestResult<RequestResult<Void, Pin>, OAuthUser>) {
        when (it.type) {
            // success
            1 -> {
                if (it.httpCode == HttpCodes.CREATED.code) {
                    mLogger.info.log(TAG, "'validate pin': success")

                    // The token is installed before the view is told of success; if the response
                    // is null, injectLoginToken does nothing, but success is still shown.
                    injectLoginToken(it)

                    currentValidatePin = it
                    view?.indicateSuccess()
                } else if (it.httpCode == HttpCodes.PAYMENT_REQUIRED.code) {
                    // The PIN state is reset before the device-limit error is shown.
                    view?.resetPinState()
                    view?.showMaxDevicesReachedError()
                } else if (it.httpCode == HttpCodes.NOT_FOUND.code) {
                    // Passes 5,000 ms to the view for the failed-validation indication.
                    view?.indicatePinValidationFailed(TimeUnit.SECONDS.toMillis(5))
                }
            }
            // throttled
            4 -> {
                mLogger.info.log(TAG, "'validate pin': throttled for ${TimeUnit.SECONDS.toMillis(it.timeout)} seconds")
            }
            // network error
            7 -> {
                it.error?.apply {
                    mLogger.warn.log(TAG, "'validate pin': network error")
                    mLogger.warn.log(TAG, this)
                }
            }
            // already in progress
            3 -> {
                mLogger.error.log(TAG, "'validate pin': already in progress")
            }
            // invalid response format
            5 -> {
                mLogger.error.log(TAG, "'validate pin': invalid response format")
            }
            // unknown response code
            6 -> {
                mLogger.error.log(TAG, "'validate pin': unknown response code: ${it.httpCode}")
            }
            // unknown error
            Int.MAX_VALUE -> {
                it.error?.apply {
                    mLogger.error.log(TAG, "'validate pin': unknown error")
                    mLogger.error.log(TAG, Log.getStackTraceString(this))
                }
            }
        }
    }

    /**
     * Sets the new token and secret on the v1 communicator first, then clears the browser cache,
     * and assigns the current user last, so the communicator already holds the new pair by the
     * time the user is set.
     */
    private fun injectLoginToken(it: RequestResult<RequestResult<Void, Pin>, OAuthUser>) {
        it.response?.apply {
            val user = genererateLegacyUser(this)

            val t = user.tokenObj

            apiV1Communication.setOauthUserToken(t.token)
            apiV1Communication.setOauthUserTokenSecret(t.secret)

            // clear web cache before using new token
            mBrowserHelper.clearCache()

            // finally notify
            userManager.currentUser = user
        }
    }

    /**
     * Closes the screen only when the user manager reports a login; otherwise it leaves the view
     * as it is.
     */
    override fun validateLogin() {
        if (userManager.isLoggedIn) {
            view?.closeOk()
        }
    }

    /**
     * Builds the JSON shape that CgApiUser.parseJSON reads, with all fields wrapped under a
     * tokenObj key; features with ids 3 and 7 become features_ids [3, 7].
     */
    private fun genererateLegacyUser(it: OAuthUser): CgApiUser {
        val jObj = JSONObject()
        // A null feature list yields an empty features_ids array rather than a missing key.
        val _features = it.features ?: listOf()
        val features = JSONArray()

        for (feature in _features) {
            features.put(feature.id)
        }

        jObj.put("consumer_id", it.oauthConsumers.id)
        jObj.put("created", it.createdAt)
        jObj.put("token", it.token)
        jObj.put("secret", it.tokenSecret)
        jObj.put("machine_name", it.name)
        jObj.put("features_ids", features)

        val root = JSONObject()
        root.put("tokenObj", jObj)

        // The user is bound to the same v1 communicator that injectLoginToken later updates with
        // the token pair.
        val user = CgApiUser(apiV1Communication)
        user.parseJSON(root)

        return user
    }

    /**
     * The fetch result arrives through the observePin stream subscribed in onCreate, not through
     * this subscription; the call is skipped while a fetch is already active.
     */
    override fun requestNewPin() {
        if (!api2.isFetchPinActive) {
            composite.add(
                api2.fetchNewPin(0)
                    .subscribe({

                    }, {

                    })
            )
        }
    }

    override fun validatePin(pin: RequestResult<Void, Pin>) {
        view?.apply {
            // With requestTime 1,000,000 ms, a check at 1,250,000 proceeds (250,000 < 300,000),
            // while one at 1,300,000 is skipped; nothing happens without a bound view.
            if (!api2.isValidatePinActive &&
                SystemClock.elapsedRealtime() - pin.requestTime < PIN_EXPIRATION_TIME) {
                indicatePinValidate()

                composite.add(
                    api2.validatePin(pin, 0)
                        .subscribe({

                        }, {

                        })
                )
            }
        }
    }
}
