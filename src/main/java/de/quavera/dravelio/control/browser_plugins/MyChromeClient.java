/*
 * Browser callback client for a WebView; it only keeps the given context and overrides no
 * WebChromeClient callback.
 */
package de.quavera.dravelio.control.browser_plugins;

import android.content.Context;
import android.webkit.WebChromeClient;

public class MyChromeClient extends WebChromeClient {

    public final String TAG = getClass().getSimpleName();

    private Context context;

    public MyChromeClient(Context context) {
        this.context = context;
    }
}
