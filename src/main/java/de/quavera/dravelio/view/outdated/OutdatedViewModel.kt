package de.quavera.dravelio.view.outdated

import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.f
import androidx.lifecycle.p
import java.util.concurrent.TimeUnit
import one.db.Database
import one.sf.b
import one.t1.h
import one.t1.l

class OutdatedViewModel : p() {

    lateinit var database: Database

    private val disposables: b = b()
    /**
     * Retries are pushed through this subject rather than written to the state directly, so they
     * can be throttled before they reach the LiveData.
     */
    private val stateSubject: one.lg.b<Int> = one.lg.b.U0()

    /**
     * Starts at STATE_NONE, so observers see a value as soon as they attach.
     */
    private val _state: l<Int> = l<Int>().also { setValueOnMainThread(it, STATE_NONE) }
    val state: LiveData<Int> = _state

    /**
     * Writes only when the state differs, so observers are not notified again with the same value.
     */
    fun setNotOutdated() {
        when (_state.e()) {
            STATE_NONE -> {
            }
            else -> setValueOnMainThread(_state, STATE_NONE)
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: h) {
            // I0 with 500 ms limits how often retry bursts reach markOutdated; the empty error
            // handler drops any stream error.
            disposables.a(stateSubject
                .F0(one.kg.a.c())
                .n0(one.kg.a.c())
                .I0(500, TimeUnit.MILLISECONDS)
                .B0({ if (it == STATE_OUTDATED) markOutdated() }, { }))
        }

        override fun onDestroy(owner: h) {
            // Disposing here ends the retry stream along with the lifecycle, so no state writes
            // arrive afterwards.
            disposables.d()
        }
    }

    private fun markOutdated() {
        when (_state.e()) {
            STATE_OUTDATED -> {
            }
            else -> setValueOnMainThread(_state, STATE_OUTDATED)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun retry() {
        stateSubject.e(STATE_OUTDATED)
    }

    fun bindLifecycle(lifecycle: f) = lifecycle.a(lifecycleObserver)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Internal API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun <T : Any?> setValueOnMainThread(live: l<T>, value: T) =
        if (Thread.currentThread() == Looper.getMainLooper().thread)
            /**
             * On the main thread the value is set at once; from any other thread it is posted to
             * the main thread.
             */
            live.n(value) else live.l(value)

    companion object {
        inline val STATE_NONE
            get() = 0
        inline val STATE_OUTDATED
            get() = 1
    }
}
