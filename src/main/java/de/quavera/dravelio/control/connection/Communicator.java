/*
 * Bridges a WebView page to the app: JSON command strings from the page's JavaScript go to
 * processCommand, which parses them and hands the object to a JsonHandler. The constructor wires
 * that handler with the browser, its popup views, a UrlBuilder and the CA, certificate and key
 * files from PersistentDataManager. Static helpers stop the VPN through the service's management
 * interface, check network state and load a URL into a WebView.
 */
package de.quavera.dravelio.control.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNManagement;
import de.blinkt.openvpn.core.OpenVPNService;
import de.quavera.dravelio.control.DebugLog;
import de.quavera.dravelio.control.JsonHandler;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.gui.WebViewPopupView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Communicator {

    private Context context;
    /**
     * Set up once in the constructor; getUrlBuilder and getJsonHandler both read it.
     */
    public JsonHandler jsonHandler;

    private static final String TAG = Communicator.class.getSimpleName();

    public Communicator(final Context context, WebView browser, ArrayList<WebViewPopupView> popups) {
        setContext(context);
        // The CID is read here only for this debug log line.
        String cid = PersistentDataManager.getCid(context.getApplicationContext());
        Log.d(TAG, "CID " + cid);
        // The handler is given this Communicator before any of the handler's fields are set.
        jsonHandler = new JsonHandler(this);
        jsonHandler.setBrowser(browser);
        jsonHandler.setPopups(popups);
        jsonHandler.setUrlBuilder(new UrlBuilder(context));
        jsonHandler.ca = PersistentDataManager.getCaFile(context);
        jsonHandler.certificate = PersistentDataManager.getCertFile(context);
        jsonHandler.key = PersistentDataManager.getKeyFile(context);
    }

    /**
     * Called from page JavaScript on a WebView background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void processCommand (String json) {
        try {
            // Malformed JSON lands in the first catch, which also logs the raw string; errors
            // raised by the handler are recorded in DebugLog and swallowed, so none reaches the
            // page.
            JSONObject object = new JSONObject(json);
            jsonHandler.handleJSON(object);
        } catch (JSONException e) {
            Log.e(TAG, json);
            DebugLog.addException(e, context);
            e.printStackTrace();
        } catch (IllegalArgumentException | IOException | ConfigParser.ConfigParseError e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
    }

    public UrlBuilder getUrlBuilder(){
        return jsonHandler.getUrlBuilder();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns false when the service or its management interface is null; otherwise it returns
     * what stopVPN reports.
     */
    public static boolean disconnectVPN(OpenVPNService mService) {
        boolean ret = false;
        if(mService!=null){
            OpenVPNManagement mgmnt = mService.getManagement();
            if(mgmnt==null){
                Log.e(TAG + ".disconnectVPN","management is null");
            }else{
                ret = mgmnt.stopVPN();
                if(ret){
                    Log.d(TAG + ".disconnectVPN","OpenVPN stop attempt returned true");
                }else{
                    Log.d(TAG + ".disconnectVPN","OpenVPN stop attempt returned false");
                }
            }
        }else{
            Log.e(TAG + ".disconnectVPN", "OpenVpnService of App is null");
        }
        return ret;
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means none is available; that case and a network that is not yet
        // connected both yield false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public JsonHandler getJsonHandler() {
        return jsonHandler;
    }


    /**
     * Loads the given webpage inside the browser view
     * @param browser current Browser View
     * @param url webpage address
     */
    public static void browse(View browser, String url) {
        ((WebView) browser).loadUrl(url);
    }
}
