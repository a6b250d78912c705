/*
 * Injects its logger on every broadcast, then writes the referrer extra at info level under the
 * class's simple name.
 */
package de.quavera.dravelio.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dravelio.logging.Logger

import de.quavera.dravelio.control.application.CgApp

/**
 * Receives the store's install referrer broadcast and logs the referrer it carries.
 */
class InstallReferrerReceiver : BroadcastReceiver() {

    lateinit var logger: Logger

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as CgApp).appComponent.inject(this)
        // With no referrer extra, getStringExtra returns null and "null" is logged.
        logger.info.log(TAG, "Install referrer: ${intent.getStringExtra("referrer")}")
    }

    companion object {
        private val TAG = InstallReferrerReceiver::class.java.simpleName
    }
}
