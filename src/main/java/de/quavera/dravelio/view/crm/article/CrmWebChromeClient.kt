/*
 * Replaces the WebView's default video poster with a blank one-by-one ARGB_8888 bitmap.
 */
package de.quavera.dravelio.view.crm.article

import android.graphics.Bitmap
import android.webkit.WebChromeClient

class CrmWebChromeClient : WebChromeClient() {
    override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
