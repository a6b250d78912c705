/*
 * Holds a screen's outdated state as LiveData. retry() pushes STATE_OUTDATED into a
 * PublishSubject, and a subscription on io threads throttles those signals and calls markOutdated,
 * which writes the state. setNotOutdated resets the state directly. The subscription exists only
 * between the bound lifecycle's onCreate and onDestroy, so bindLifecycle must come first; retries
 * outside that span are lost, since a PublishSubject does not replay.
 */
package de.quavera.dravelio.view.outdated

import io.reactivex.subjects.PublishSubject

import io.reactivex.schedulers.Schedulers

import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import java.util.concurrent.TimeUnit
import de.quavera.dravelio.control.notification.INotificationCenter
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class OutdatedViewModel : ViewModel() {

    lateinit var notificationCenter: INotificationCenter

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * With no subscriber, before onCreate or after onDestroy, values passed to onNext are dropped.
     */
    private val stateSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Starts at STATE_NONE, set at once when constructed on the main thread and posted otherwise.
     */
    private val _state: MutableLiveData<Int> = MutableLiveData<Int>().also { setValueOnMainThread(it, STATE_NONE) }
    val state: LiveData<Int> = _state

    /**
     * Writing only on change spares observers a repeated STATE_NONE notification, which LiveData
     * would otherwise send.
     */
    fun setNotOutdated() {
        when (_state.value) {
            STATE_NONE -> {
            }
            else -> setValueOnMainThread(_state, STATE_NONE)
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // throttleFirst with 500 ms limits how often retry bursts reach markOutdated; the empty error
            // handler drops any stream error.
            disposables.add(stateSubject
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe({ if (it == STATE_OUTDATED) markOutdated() }, { }))
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Clearing here ends the retry stream along with the lifecycle, so no state writes
            // arrive afterwards; a later lifecycle subscribes again in onCreate.
            disposables.clear()
        }
    }

    /**
     * Called on an io thread by the throttled stream, so the value is posted rather than set, and
     * only when it differs.
     */
    private fun markOutdated() {
        when (_state.value) {
            STATE_OUTDATED -> {
            }
            else -> setValueOnMainThread(_state, STATE_OUTDATED)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun retry() {
        // Example: three retries within 500 ms give one markOutdated call, and a fourth retry
        // after the window passes through again.
        stateSubject.onNext(STATE_OUTDATED)
    }

    fun bindLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(lifecycleObserver)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Internal API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun <T : Any?> setValueOnMainThread(live: MutableLiveData<T>, value: T) =
        if (Thread.currentThread() == Looper.getMainLooper().thread)
            /**
             * On the main thread setValue notifies observers synchronously; elsewhere postValue
             * delivers later on the main thread, keeping only the last value if several are posted
             * before it runs.
             */
            live.setValue(value) else live.postValue(value)

    companion object {
        // STATE_NONE is 0 and STATE_OUTDATED is 1; these are the only states written.
        inline val STATE_NONE
            get() = 0
        inline val STATE_OUTDATED
            get() = 1
    }
}
