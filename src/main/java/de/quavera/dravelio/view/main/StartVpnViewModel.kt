/*
 * Holds a one-shot request to start the VPN as LiveData. triggerStartVPN publishes an Event with
 * action 1 and its source, and observers act on it. resetStartVpn clears the value to null so that
 * a later trigger is accepted.
 */
package de.quavera.dravelio.view.main

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.quavera.dravelio.tracking.ConnectionSource

class StartVpnViewModel : ViewModel() {

    private val mLiveStartVpn = MutableLiveData<Event?>()
    val liveStartVpn: LiveData<Event?> = mLiveStartVpn

    fun triggerStartVPN(connectionSource: ConnectionSource) {
        // While an action-1 event is still pending, further triggers are dropped, so the first
        // trigger's source is kept.
        if (mLiveStartVpn.value?.action != 1) {
            nextValue(mLiveStartVpn, Event(1, connectionSource))
        }
    }

    fun resetStartVpn() {
        nextValue(mLiveStartVpn, null)
    }

    data class Event(val action: Int, val connectionSource: ConnectionSource)

    private fun <T> nextValue(liveData: MutableLiveData<T>, value: T) {
        /**
         * On the main thread the value is set at once. Otherwise postValue delivers it to the main
         * thread later.
         */
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

}
