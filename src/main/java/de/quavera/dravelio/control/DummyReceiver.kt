/*
 * Logs every extra carried by an incoming broadcast at debug level as key:value, writing "null"
 * for missing values. It then hands the same context and intent to the AppsFlyer single-install
 * receiver for its own handling.
 */
package de.quavera.dravelio.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.appsflyer.SingleInstallBroadcastReceiver

class DummyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val bundle  = intent.extras
        val keySet  = intent.extras?.keySet()

        bundle?.let { bndl ->
            keySet?.let {keys ->
                keys.forEach {
                    Log.d(TAG, "$it:${bundle.get(it) ?: "null"}")
                }
            }
        }

        SingleInstallBroadcastReceiver().onReceive(context, intent)
    }




    companion object {
        private val TAG = DummyReceiver::class.java.simpleName
    }
}
