package one.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Links into the Play Store.
 */
object PlayStoreUtils {

    /**
     * Opens the Play Store's subscription page for the product of this app, or its subscription list
     * without a product id. Null when nothing on the device handles the link.
     */
    fun subscriptionIntent(context: Context, packageName: String, productId: String?): Intent? {
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon()
        // A null or blank product id is left out, so the link opens the subscription list.
        if (productId != null && productId.isNotBlank()) {
            uri.appendQueryParameter("sku", productId)
        }
        uri.appendQueryParameter("package", packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri.build())
        // Returning null lets callers skip the link rather than have startActivity throw.
        return if (intent.resolveActivity(context.packageManager) != null) intent else null
    }
}
