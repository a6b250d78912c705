/*
 * Watches for the device gaining a network and emits the value 1 on networkChangeObservable each
 * time. On API 21 and newer it registers a ConnectivityManager callback for non-VPN networks. On
 * older versions it listens for the connectivity-change broadcast instead. start and stop work as
 * a pair: start registers one listener and keeps it, and stop unregisters that listener and clears
 * the flag so start can register again.
 */
package de.quavera.openvpn.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("UNUSED")
class NetworkChangeObserver(
    context: Context,
) {
    private val appContext = context
    private val connectivityManager =
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!
    /**
     * Serialized because onNext can be called from system callback threads. A PublishSubject
     * delivers only events emitted after a subscriber attaches.
     */
    private val subjectNetworkChange: Subject<Int> = PublishSubject.create<Int>().toSerialized()
    /**
     * subscribeOn only moves the subscribe call onto the io scheduler; events still arrive on the
     * thread that calls onNext.
     */
    val networkChangeObservable: Observable<Int> = subjectNetworkChange.subscribeOn(Schedulers.io())
    private val started = AtomicBoolean(false)
    /**
     * Typed Any? because it holds a NetworkCallback or a BroadcastReceiver depending on API level;
     * stop casts it back to the matching type.
     */
    private var registeredCallback: Any? = null

    fun stop() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (registeredCallback as? ConnectivityManager.NetworkCallback)?.let {
                    connectivityManager.unregisterNetworkCallback(it)
                }
            } else {
                (registeredCallback as? BroadcastReceiver)?.let {
                    appContext.unregisterReceiver(it)
                }
            }
        } catch (t: Throwable) {
            Log.e(TAG, t.stackTraceToString())
        }
        // Cleared even if unregistering threw, so a later start registers a fresh listener.
        registeredCallback = null
        started.set(false)
    }

    fun start() {
        // Only the first start after construction or stop gets past this, so repeated calls don't
        // register duplicate listeners.
        if (!started.compareAndSet(false, true)) return
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val request =
                    NetworkRequest
                        .Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                        .build()
                val callback =
                    object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            subjectNetworkChange.onNext(1)
                        }
                    }
                registeredCallback = callback
                connectivityManager.registerNetworkCallback(request, callback)
            } else {
                val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                val receiver =
                    object : BroadcastReceiver() {
                        override fun onReceive(
                            ctx: Context,
                            intent: Intent,
                        ) {
                            // The extra is true when connectivity was lost, so only broadcasts
                            // about gaining a connection emit.
                            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) return
                            subjectNetworkChange.onNext(1)
                        }
                    }
                registeredCallback = receiver
                appContext.registerReceiver(receiver, filter)
            }
        } catch (t: Throwable) {
            Log.e(TAG, t.stackTraceToString())
        }
    }

    companion object {
        private val TAG = NetworkChangeObserver::class.simpleName!!
    }
}
