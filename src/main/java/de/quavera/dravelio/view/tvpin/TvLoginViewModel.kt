/*
 * Runs the TV PIN login: it fetches a PIN when the owning lifecycle is created, and later
 * validates it and logs in with the returned token. All outcomes leave through LiveData, and the
 * fragment only observes them. Network work runs on the io scheduler with no switch back to the
 * main thread, so every update goes through setLiveValue. Pending calls are dropped in onCleared.
 */
package de.quavera.dravelio.view.tvpin

import android.content.Context
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dravelio.logging.Logger

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.tvpin.Pin

import de.quavera.dravelio.control.user2.IUserManager2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Pairs a TV with an account: fetches a PIN for the user to enter on another device, and on
 * validate asks the API whether the PIN was used and logs in with the token it gives.
 *
 * State: 0 idle, 1 call running, 2 logged in, 3 PIN not used yet or refused, 4 call failed.
 * Navigation: 1 show the regular login.
 */
class TvLoginViewModel : ViewModel() {

    lateinit var mContext: Context

    lateinit var logger: Logger

    lateinit var apiManager: IApi2Manager

    lateinit var userManager: IUserManager2

    private val disposables = CompositeDisposable()
    /**
     * Set only by a successful fetch. While it is null, validation does nothing.
     */
    private var pin: Pin? = null

    private val pinText = MutableLiveData<String>()
    private val state = MutableLiveData<Int>(0)
    private val navigation = MutableLiveData<Int>()

    val pinLive: LiveData<String> = pinText
    val stateLive: LiveData<Int> = state
    val navigationLive: LiveData<Int> = navigation

    /**
     * The same observer object is added to whichever lifecycle setup receives, so every lifecycle
     * it joins triggers one fetch on create.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            fetchPin()
        }
    }

    fun setup(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
    }

    fun onClickValidate() {
        // No PIN yet (the fetch is still running or has failed), so there is nothing to validate
        // and the state stays as it is.
        val current = pin ?: return
        setLiveValue(state, 1)
        // Validation and login form one chain: a failure in either step ends in state 3, and only
        // a completed login sets state 2.
        disposables.add(
            apiManager.validatePin(current)
                .flatMap { token -> userManager.login(token) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    logger.info().log(TAG, "validate pin: logged in")
                    setLiveValue(state, 2)
                }, { error ->
                    logger.info().log(TAG, "validate pin: ${error.javaClass.simpleName}")
                    setLiveValue(state, 3)
                })
        )
    }

    fun onClickShowRegularLogin() {
        setLiveValue(navigation, 1)
    }

    private fun fetchPin() {
        setLiveValue(state, 1)
        disposables.add(
            apiManager.fetchNewPin()
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    pin = result.pin
                    setLiveValue(pinText, result.pin.pin)
                    setLiveValue(state, 0)
                }, { error ->
                    logger.warn.log(TAG, error)
                    setLiveValue(state, 4)
                })
        )
    }

    override fun onCleared() {
        // Disposing here stops results from running callbacks after the view model is gone.
        disposables.dispose()
    }

    /**
     * On the main thread the value is set at once. From the io thread it is posted; two posts to
     * the same LiveData before the main thread runs deliver only the later value.
     */
    private fun <T> setLiveValue(live: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            live.value = value
        } else {
            live.postValue(value)
        }
    }

    companion object {
        private val TAG = TvLoginViewModel::class.java.simpleName
    }
}
