package de.quavera.dravelio.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import io.reactivex.Single

object OpenActivityUtils {

    /**
     * The intent that shows this app in the Play Store app, or on the Play Store web page when no
     * store app is installed.
     */
    @JvmStatic
    fun openPlayStore(context: Context): Single<Intent> = Single.fromCallable {
        val packageName = context.packageName
        val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // resolveActivity gives null when no installed activity handles the market scheme.
        if (storeIntent.resolveActivity(context.packageManager) != null) {
            storeIntent
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        }
    }
}
