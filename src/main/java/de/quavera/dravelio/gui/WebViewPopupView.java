/*
 * A WebView that serves as a popup layer inside MainActivity's browser container. Each constructor
 * attaches it to that container full-size and hidden, so it can only be built with a MainActivity
 * context. setPopupParams has to be called before prepare. prepare enables JavaScript and DOM
 * storage, installs the chrome and web clients and the JavaScript interface, then loads the popup
 * URL with parameters added by the communicator's URL builder. close only hides the view and
 * reports to the JSON handler, while destroy blanks the page and detaches the view before the
 * WebView is released.
 */
package de.quavera.dravelio.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import de.quavera.dravelio.control.JsonHandler;
import de.quavera.dravelio.control.browser_plugins.MyChromeClient;
import de.quavera.dravelio.control.browser_plugins.MyWebViewClient;
import de.quavera.dravelio.control.connection.Communicator;
import de.quavera.dravelio.model.PopupParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPopupView extends WebView {

    /**
     * Set only through setPopupParams; prepare and equals dereference it, so calling them before
     * it is set throws NullPointerException.
     */
    private PopupParams popupParams;


    // constructors
    public WebViewPopupView(Context context) {
        super(context);
        addToParent();
    }

    public WebViewPopupView(Context context, AttributeSet attr) {
        super(context, attr);
        addToParent();
    }

    public WebViewPopupView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        addToParent();
    }

    /**
     * Called from every constructor; the cast throws ClassCastException unless the context is a
     * MainActivity.
     */
    public void addToParent() {
        // Absolute-layout params placed at x 0, y 0 and filling the parent in both directions.
        setLayoutParams(new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        setVisibility(View.INVISIBLE);
        ((MainActivity) getContext()).getBrowserContainer().addView(this);
    }


    public PopupParams getPopupParams() {
        return popupParams;
    }

    public void setPopupParams(PopupParams popup) {
        popupParams = popup;
        // Also stored as the view tag, so code holding only the View can reach the params.
        setTag(popupParams);
    }

    /**
     * The annotation lets page script call this method when the object is registered as a
     * JavaScript interface.
     */
    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    public void prepare() {
        WebSettings webSettings = getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load of the popup fetch fresh content.
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        setWebChromeClient(new MyChromeClient(getContext()));
        setWebViewClient(new MyWebViewClient());

        MainActivity.setJavascriptInterface(this, ((MainActivity) getContext()).getCommunicator());

        String url = popupParams.getUrl();

        url = ((MainActivity)getContext()).getCommunicator().getUrlBuilder()
                .appendParams(url);

        // Stops any load in progress so the new URL replaces it.
        stopLoading();
        loadUrl(url);
    }

    /**
     * Takes a WebViewPopupView, so it overloads rather than overrides Object.equals; collections
     * calling equals(Object) still compare identity.
     */
    public boolean equals(WebViewPopupView pv) {
        return popupParams.getpopupId().equals(pv.getPopupParams().getpopupId());
    }

    /**
     * The context must be a MainActivity; params go unchanged to onPopupClosed, and the view stays
     * attached, only hidden.
     */
    public void close(Context context, JSONObject params) throws JSONException {
        setVisibility(View.INVISIBLE);
        MainActivity activity = (MainActivity) context;
        Communicator c = activity.getCommunicator();
        JsonHandler jh = c.jsonHandler;
        jh.onPopupClosed(params);
    }

    @Override
    public void destroy()
    {
        stopLoading();
        // Loading about:blank drops the current page before teardown.
        loadUrl("about:blank");
        removeAllViews();
        ViewGroup parent = ((ViewGroup) getParent());
        // The parent is null once the view is already detached.
        if (parent != null) {
            parent.removeView(this);
        }
        super.destroy();
    }
}
