// Stand-in for the Crosswalk web view (org.xwalk:xwalk_core_library, not served by Maven
// Central): a frame holding the platform's WebView, which does the loading.
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Never calls UI or resource clients, unlike Crosswalk, which reports page loads to them.
 */
public class XWalkView extends FrameLayout {

    private final WebView webView;

    public XWalkView(Context context, Activity activity) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context, attrs);
        addView(webView);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /** Loads the URL, or with content given, shows that content under the URL. */
    public void load(String url, String content) {
        if (content == null) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
