/*
 * Takes JSON command messages from the web page, picks a handler by the "func" key, and replies by
 * running the page's JavaScript clientEventDispatcher with the message's "callback" name and the
 * handler's result. The handlers connect and disconnect the VPN, store and delete credentials and
 * certificate files, read and write settings, manage popups, show notifications and open
 * activities or URLs. Native events such as VPN status changes are pushed to the page through the
 * same callback path under fixed names. Most UI work is posted to MainActivity's Handler, and the
 * context is cast to MainActivity throughout, so it must be one. setBrowser, setPopups and
 * setUrlBuilder must be called before the handlers that use those fields.
 */
package de.quavera.dravelio.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import de.blinkt.openvpn.core.ConfigParser;
import de.quavera.dravelio.R;
import de.quavera.dravelio.control.connection.Communicator;
import de.quavera.dravelio.control.connection.UrlBuilder;
import de.quavera.dravelio.control.connection.VpnTask;
import de.quavera.dravelio.gui.MainActivity;
import de.quavera.dravelio.gui.WebViewPopupView;
import de.quavera.dravelio.gui.settings.SettingsActivity;
import de.quavera.dravelio.model.Credentials;
import de.quavera.dravelio.model.JsonLog;
import de.quavera.dravelio.model.PopupParams;
import de.quavera.dravelio.model.Server;
import de.quavera.dravelio.model.SystemLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Key in an incoming message that names the JavaScript function to receive the reply.
     */
    private final String CALLBACK = "callback";
    private WebView browser;
    private UrlBuilder urlBuilder;
    private Context context;
    /**
     * Set to true by the "guiReady" command, and nothing in this class sets it back to false. It
     * gates onDoConnect and onDoDisconnect and decides which errors handleCallback logs.
     */
    private boolean guiReady = false;
    /**
     * Stays null until setPopups is called. showPopup and initializePopUp iterate it inside posted
     * runnables, so a missing list fails there rather than in handleJSON.
     */
    private ArrayList<WebViewPopupView> popups;

    public File ca;
    public File certificate;
    public File key;

    /**
     * Only the context is taken from the Communicator. The browser, URL builder and popup list
     * come later through setters.
     */
    public JsonHandler(Communicator c) {
        context = c.getContext();
    }

    /**
     * Every message ends in handleCallback, including one without "func" or with an unknown func,
     * unless a handler throws first. A thrown exception skips the reply and reaches the caller.
     */
    public void handleJSON(JSONObject json) throws JSONException, IllegalArgumentException, IOException, ConfigParser.ConfigParseError {

        JSONObject callBackParams = new JSONObject();

        if (json.has("func")) {
            String func = json.getString("func");

            // Commands in this list are not logged at debug level when dispatched; every other
            // func name is. The list is rebuilt on each call.
            ArrayList<String> logIgnorables = new ArrayList<String>();
            logIgnorables.add("onUserInfos");
            logIgnorables.add("setSetting");
            logIgnorables.add("writeLog");
            logIgnorables.add("initializePopUp");
            logIgnorables.add("WhiteListHostForConnectionLock");
            logIgnorables.add("onServerFetched");

            if (!logIgnorables.contains(func)) {
                Log.d(TAG + ".handleJSON", func);
            }

            // callBackParams starts as an empty object. Branches that do not assign it, such as
            // onServerFetched and unknown funcs, therefore reply with {} rather than null.
            if (func.equals("guiReady")) {
                callBackParams = guiReady(json);
            } else if (func.equals("reload")) {
                callBackParams = reload();
            } else if (func.equals("getSettings")) {
                callBackParams = getSettings();
            } else if (func.equals("openSettings")) {
                    callBackParams = openSettings();
            } else if (func.equals("openURL")) {
                callBackParams = openURL(json);
            } else if (func.equals("storeCredentials")) {

                Log.d(TAG, "storeCredentials");

                callBackParams = storeCredentials(json);
            } else if (func.equals("removeCredentials")) {
                callBackParams = removeCredentials();
            } else if (func.equals("connectVPN")) {
                callBackParams = connectVPN(json);
            } else if (func.equals("setSetting")) {
                callBackParams = setSetting(json);
            } else if (func.equals("initializePopUp")) {
                String url;
                // The popup URL goes to DebugLog before the popup is built, with level 0 when the
                // URL is non-null and level 3 otherwise.
                JSONObject params = json.getJSONObject("params");
                if (params != null) {
                    url = params.getString("url");
                } else {
                    url = "no params in json";
                }
                int i = url != null ? 0 : 3;
                SystemLog sl = new SystemLog();
                sl.setTag(TAG + ".initializePopUp");
                sl.setDetail(url);
                sl.setLogLevel(i);
                DebugLog.add(sl);

                callBackParams = initializePopUp(json);
            } else if (func.equals("disconnectVPN")) {
                callBackParams = disconnectVPN();
            } else if (func.equals("showPopup")) {
                callBackParams = showPopup(json);
            } else if (func.equals("writeLog")) {
                callBackParams = writeLog(json);
            } else if (func.equals("closePopup")) {
                callBackParams = closePopup(json);
            } else if (func.equals("logout")) {
                callBackParams = logout();
            } else if (func.equals("catchNativeButton")) {
                callBackParams = interceptNativeButton(json);
            } else if (func.equals("openDebug")) {
                callBackParams = openDebug();
            } else if (func.equals("onUserInfos")) {
                if (json.has("userinfos")) {
                    JSONObject userinfos = json.getJSONObject("userinfos");
                    if (userinfos.has("")) {

                    }
                }
                // The whole message, not only "userinfos", is passed on for storage.
                callBackParams = storeUserInfos(json);
            } else if (func.equals("onServerFetched")) {

                // The server description is only parsed and its name logged. Nothing is stored,
                // and the reply stays the empty object.
                Server server = new Server(json.getJSONObject("params"));
                Log.d(TAG, "onServer Fetched: " + server.getName());

            } else if (func.equals("openBalloonTip")) {
                callBackParams = openBalloonTip(json);
            } else {

                // Unknown commands are logged at info level with the message pretty-printed at an
                // indent of 4, except for the names listed here.
                ArrayList<String> ignorables = new ArrayList<String>();
                ignorables.add("WhiteListHostForConnectionLock");

                if (!ignorables.contains(func)) {
                    Log.i(TAG, "unhandled json command \"" + func + "\"\n" + json.toString(4));
                }
            }
        }

        // An absent callback becomes the empty string, which handleCallback treats as "no reply",
        // so nothing is sent to the page.
        String callback = "";
        if (json.has(CALLBACK))
            callback = json.getString(CALLBACK);
        handleCallback(callback, callBackParams);
    }

    /**
     * Runs on MainActivity's Handler. If _data is null and the callback is onPopUpClosed or
     * onnativebuttonclicked (any case), the reply is dropped. Any other null data becomes an empty
     * object. A null or empty callback name sends nothing.
     */
    private void handleCallback(final String callback, final JSONObject _data) throws JSONException {
        ((MainActivity) context).getHandler().post(new Runnable() {
            @Override
            public void run() {

                boolean isCallback = callback != null && !callback.equals("");
                boolean hasData = _data != null;
                JSONObject json = _data;

                if (!hasData) {
                    ArrayList<String> callbackBlackList = new ArrayList<String>();
                    callbackBlackList.add("onPopUpClosed");
                    callbackBlackList.add("onnativebuttonclicked");

                    for (String blackListedCallback : callbackBlackList) {
                        if (callback != null && callback.equalsIgnoreCase(blackListedCallback)) {
                            return;
                        }
                    }

                    json = new JSONObject();
                }

                if (isCallback) {

                    // Callbacks sent before guiReady are still delivered; only an error is logged.
                    // After guiReady, a missing payload is logged unless the callback is
                    // onclientready.
                    if (guiReady) {
                        if (!hasData && !callback.equalsIgnoreCase("onclientready")) {
                            Log.e(TAG + ".handleCallback", "callback without data: " + callback);
                        }
                    } else {
                        Log.e(TAG + ".handleCallback", "Callback before GuiReady: " + callback);
                    }

                    // escape the callback name and the data so they stay inside the single-quoted JavaScript strings
                    String escapedCallback = escapeJsString(callback);
                    String escapedJson = escapeJsString(json.toString());
                    // For example, callback "onvpnstatus" with data {"statuscode":0} gives
                    // clientEventDispatcher('onvpnstatus','{"statuscode":0}'). The page receives
                    // the data as a string, not as an object.
                    final String cleanCommand = "clientEventDispatcher('" + escapedCallback + "','" + escapedJson + "')";
                    final String command = "javascript:" + cleanCommand;

                    // Without a live MainActivity instance the command is dropped silently.
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // API 19 and above can run the script directly. Older devices get
                                // the "javascript:" URL form, passed to Communicator.browse.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    browser.evaluateJavascript(cleanCommand, null);
                                    Log.d(TAG + ".handleCallback, evaulateJavascript", cleanCommand);
                                } else {
                                    Communicator.browse(browser, command);
                                    Log.d(TAG + ".handleCallback, browser.loadUrl", command);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Backslashes are replaced first, so the backslashes added by later replacements are not
     * doubled again. For example, a'b becomes a\'b, and a\b becomes a\\b. U+2028 and U+2029 are
     * escaped because they cannot appear raw inside a JavaScript string literal.
     */
    private static String escapeJsString(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Marks the page ready and resets MainActivity's try counter. It shows the WebView at once and
     * schedules the start-up work, then pushes the last known VPN status, prints the settings and
     * clears the dirty flag. Returning null makes the reply an empty object.
     */
    public JSONObject guiReady(JSONObject json) throws JSONException {
        Log.i(TAG, "guiReady");

        guiReady = true;
        MainActivity.getInstance().resetTryCounter();

        final MainActivity activity = (MainActivity) context;

        final Handler handler = activity.getHandler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                MainActivity.getLoadingPage().setVisibility(View.INVISIBLE);

                Intent intent = activity.getIntent();
                String action = intent.getAction();
                // autostart vpn after app start
                if (action != null && action.equals("de.quavera.dravelio.AUTO_START_VPN_ACTION")
                        && VpnInfo.getVpnState() != VpnInfo.ConnectionState.CONNECTED) {
                    activity.onDoConnect("CONNECT_VPN_ACTION Intent");
                } else {
                    BroadcastHandler.checkWifi(context);
                }
            }
        };

        handler.post(new Runnable() {
            @Override
            public void run() {
                getBrowser().setVisibility(View.VISIBLE);
            }
        });


        // Both runnables go to the same Handler, so the browser becomes visible before this
        // delayed block hides the loading page 1500 ms later.
        handler.postDelayed(r, 1500);

        // The current status is sent right away so the page can show the VPN state without waiting
        // for a change.
        onVpnStatus(VpnInfo.getLastKnownCgVpnStatus());

        PersistentDataManager.printSettings(getContext().getApplicationContext());

        PersistentDataManager.setDirtyFlag(getContext(), false);

        return null;
    }

    public boolean isGuiReady() {
        return guiReady;
    }

    private JSONObject storeUserInfos(JSONObject json) throws JSONException {
        PersistentDataManager.storeUserInfo(context, json);
        return null;
    }

    /**
     * "enabled" is read as an int, and any nonzero value means true. Only the "back" button can be
     * intercepted. Other names are logged as unsupported, and a missing button name is ignored.
     */
    private JSONObject interceptNativeButton(JSONObject json) throws JSONException {

        if (json.has("params")) {
            JSONObject params = json.getJSONObject("params");

            boolean enabled = false;
            if (params.has("enabled")) {
                enabled = params.getInt("enabled") != 0;
            }

            String button = null;
            if (params.has("button")) {
                button = params.getString("button");
            }

            if (button != null) {
                if (button.equals("back")) {
                    ((MainActivity) context).setBackButtonIntercepted(enabled);
                } else {
                    Log.w(TAG + "interceptNativeButton", "Unsupported native key interception: " + button);
                }
            }
        }
        return null;
    }

    /**
     * The credentials and files are deleted synchronously. The page reload is only posted, so it
     * runs after the deletion.
     */
    public JSONObject logout() {
        removeCredentials();
        reload();
        return null;
    }

    /**
     * The entire message is wrapped as a log entry, not just its params.
     */
    private JSONObject writeLog(JSONObject json) throws JSONException {
        JsonLog jl = new JsonLog(json);
        DebugLog.add(jl);

        return null;
    }

    /**
     * The lookup runs on the Handler thread and shows the first popup whose popupId equals the
     * given id. An unknown or missing id does nothing, and JSON errors are printed rather than
     * thrown.
     */
    private JSONObject showPopup(final JSONObject json) throws JSONException {

        ((MainActivity) getContext()).getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = null;
                    if (json.has("params")) {
                        jsonObject = json.getJSONObject("params");
                    }

                    if (jsonObject != null) {

                        String id = null;
                        if (jsonObject.has("popupId")) {
                            id = jsonObject.getString("popupId");
                        }

                        if (id != null) {

                            Log.d(TAG, "Show '" + id + "'");

                            WebViewPopupView popup = null;
                            for (WebViewPopupView iterator : popups) {
                                if (iterator.getPopupParams().getpopupId().equals(id)) {
                                    popup = iterator;
                                    break;
                                }
                            }

                            if (popup != null) {
                                popup.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return null;
    }

    /**
     * The whole JSON text is lower-cased, values as well as keys. For example,
     * {"params":{"popupId":"Login"}} becomes {"params":{"popupid":"login"}}, so the id passed on
     * is "login". The lower-cased params are also returned as the reply data.
     */
    public JSONObject closePopup(JSONObject json) throws JSONException {
        if (json != null) {
            String s = json.toString();
            s = s.toLowerCase();
            json = new JSONObject(s);
        }

        final JSONObject params;
        if (json != null && json.has("params")) {
            params = json.getJSONObject("params");
        } else {
            params = null;
        }

        ((MainActivity) getContext()).getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = null;
                    // The key is lower-cased to match the lower-cased JSON above.
                    if (params != null && params.has("popupId".toLowerCase())) {
                        id = params.getString("popupId".toLowerCase());
                    }
                    ((MainActivity)getContext()).closePopup(id, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return params;
    }

    /**
     * A connect request while not DISCONNECTED is only logged and still goes ahead. In
     * VPN_INTERRUPTED, the OpenVPN state is added to the log when it is neither null nor
     * NOPROCESS. A JSONException from VpnTask is logged and reported to the page as status 1000;
     * other exceptions propagate.
     */
    private JSONObject connectVPN(JSONObject json) throws JSONException, IllegalArgumentException, IOException, ConfigParser.ConfigParseError {
        Log.d(TAG + ".connectVPN", "called");
        if (VpnInfo.getVpnState() != VpnInfo.ConnectionState.DISCONNECTED) {
            String message = "connectVPN while connecting or connected. Internal state: " + VpnInfo.getVpnState().name();
            Log.i(TAG, message);
            if (VpnInfo.getVpnState() == VpnInfo.ConnectionState.VPN_INTERRUPTED) {

                String s = "";
                if (LogReceiver.getCurrentState() != null &&
                        !LogReceiver.getCurrentState().equals("NOPROCESS")) {
                    final String out = "Trying to establish new VPN connection while OpenVPN state \"" + LogReceiver.getCurrentState() + "\"";
                    Log.e(TAG, out);
                    s = message + '\n' + out;
                }

                Log.e(TAG, s);
            }
        }
        if (json.has("params")) {
            JSONObject params = json.getJSONObject("params");
            // VpnTask is given this handler before the task starts, so the task can reach the page
            // through it.
            VpnTask.setJsonHandler(this);

            try {
                VpnTask.execute(params);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
                DebugLog.addException(e, context);

                onVpnStatus(1000);
            }
        }
        return null;
    }

    private JSONObject disconnectVPN() {
        Log.d(TAG, "disconnectVPN");
        VpnTask.disconnect();
        return null;
    }

    /**
     * Runs only after guiReady. It asks the page to start the connection (an onDoConnect event
     * with an empty string as data) and shows the waiting notification. Before guiReady, only an
     * error is logged.
     */
    public void onDoConnect() {
        if (guiReady) {
            ((MainActivity) context).getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String command = "javascript:clientEventDispatcher('onDoConnect','')";

                    Log.d(TAG + ".onDoConnect", command);
                    Communicator.browse(browser, command);

                    String title = context.getResources().getString(R.string.state_wait);
                    MainActivity.showNotification(context, title, null, MainActivity.getResumeIntent(context), R.drawable.ic_stat_notify_connecting);
                }
            });
        } else
            Log.e(TAG + ".onDoConnect()", "Trying to connect before JavaScript interface is ready");
    }

    /**
     * Once the page is ready, it is told to disconnect. Before that, the VPN is torn down directly
     * through VpnTask.
     */
    public void onDoDisconnect(String reason) {
        Log.d(TAG + ".onDoDisconnect", reason);

        if (guiReady) {
            ((MainActivity) context).getHandler().post(new Runnable() {
                @Override
                public void run() {
                    String command = "javascript:clientEventDispatcher('ondodisconnect','')";

                    Log.d(TAG + ".onDoDisconnect", command);
                    Communicator.browse(browser, command);
                }
            });
        } else {
            VpnTask.disconnect();
        }
    }

    /**
     * A new popup view is built from params on every call. When its popupId is already in the
     * list, the list keeps the earlier view, which showPopup will find. The new view is still
     * prepared. A popup with a new id is appended.
     */
    private JSONObject initializePopUp(final JSONObject json) throws JSONException {

        ((MainActivity) getContext()).getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    PopupParams popupParams;

                    JSONObject jsonObject = null;
                    if (json.has("params")) {
                        jsonObject = json.getJSONObject("params");
                    }
                    popupParams = new PopupParams(jsonObject);

                    WebViewPopupView popup = new WebViewPopupView(context);
                    popup.setPopupParams(popupParams);

                    boolean newPopup = true;
                    int popupIndex = -1;
                    for (int i = 0; i < popups.size(); i++) {
                        if (popups.get(i).getPopupParams().getpopupId().equals(popup.getPopupParams().getpopupId())) {
                            newPopup = false;
                            popupIndex = i;
                            break;
                        }
                    }

                    if (newPopup) {
                        if (popupIndex >= 0) {
                            popups.remove(popupIndex);
                        }

                        popups.add(popup);
                    }

                    popup.prepare();
                } catch (JSONException e) {
                    DebugLog.addException(e, context);
                    e.printStackTrace();
                }
            }
        });

        return null;
    }

    /**
     * Shows the loading page and asks MainActivity to reload. guiReady is not cleared here.
     */
    public JSONObject reload() {

        ((MainActivity)getContext()).getHandler().post(new Runnable() {
            @Override
            public void run() {
                MainActivity.getLoadingPage().setVisibility(View.VISIBLE);
                ((MainActivity)context).reload();
            }
        });

        return null;
    }

    /**
     * A missing secret or token is stored as null. Errors while storing are logged to DebugLog and
     * not passed on. A message without params stores nothing.
     */
    private JSONObject storeCredentials(JSONObject json) throws JSONException, IllegalArgumentException {
        if (json.has("params")) {
            JSONObject params = json.getJSONObject("params");

            Credentials credentials = new Credentials(getContext());

            String secret = null;
            if (params.has("secret")) {
                secret = params.getString("secret");
            }
            credentials.setSecret(secret);

            String token = null;
            if (params.has("token")) {
                token = params.getString("token");
            }

            credentials.setToken(token);

            try {
                credentials.store(getContext());
            } catch (Exception e) {
                DebugLog.addException(e, context);
                e.printStackTrace();
            }
        }

        return null;
    }

    private JSONObject removeCredentials() {

        // getUrlBuilder must already be set, or this line throws.
        if (getUrlBuilder().getCredentials() != null) {
            getUrlBuilder().getCredentials().remove(getContext());
        }

        // cleanup files
        File ca = PersistentDataManager.getCaFile(context);
        File cert = PersistentDataManager.getCertFile(context);
        File key = PersistentDataManager.getKeyFile(context);

        if (ca.exists()) {
            ca.delete();
        }


        if (cert.exists()) {
            cert.delete();
        }

        if (key.exists()) {
            key.delete();
        }

        PersistentDataManager.deleteCaHash(context);

        return null;
    }

    /**
     * The settings object becomes the reply data, so the page receives it under its own callback
     * name.
     */
    public JSONObject getSettings() throws JSONException {

        return PersistentDataManager.getWebSettingsJson(context);
    }

    private JSONObject setSetting(JSONObject json) throws JSONException {
        PersistentDataManager.setWebSetting(context, json);

        return null;
    }

    /**
     * The WebView is returned typed as a View.
     */
    public View getBrowser() {
        return browser;
    }

    public void setBrowser(WebView browser) {
        this.browser = browser;
    }

    public UrlBuilder getUrlBuilder() {
        return urlBuilder;
    }

    public void setUrlBuilder(UrlBuilder urlBuilder) {
        this.urlBuilder = urlBuilder;
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<WebViewPopupView> getPopups() {
        return popups;
    }

    public void setPopups(ArrayList<WebViewPopupView> popups) {
        this.popups = popups;
    }

    /**
     * Always sent under the fixed name onclientready. Null data becomes {} without an error log.
     */
    public void onClientReady(JSONObject jsonObject) {
        String command = "onclientready";
        try {
            handleCallback(command, jsonObject);
        } catch (JSONException e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
    }

    /**
     * Null data is dropped silently by the blacklist check in handleCallback.
     */
    public void onNativeButtonClicked(JSONObject jsonObject) {

        String command = "onnativebuttonclicked";
        try {
            handleCallback(command, jsonObject);
        } catch (JSONException e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
    }

    /**
     * Null data is sent as {}, and an error is logged once the page is ready.
     */
    public void onDoOpenUrl(JSONObject json) {

        String command = "ondoopenurl";
        try {
            handleCallback(command, json);
        } catch (JSONException e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
    }

    /**
     * Matches the onPopUpClosed blacklist entry case-insensitively, so null params are not sent.
     */
    public void onPopupClosed(JSONObject params) {

        String command = "onpopupclosed";
        try {
            handleCallback(command, params);
        } catch (JSONException e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
    }

    /**
     * Wraps the integer code and pushes it under onvpnstatus. A JSON failure is logged, not
     * thrown.
     */
    public void onVpnStatus(int status) {
        try {
            JSONObject json = getStatusJson(status);
            handleCallback("onvpnstatus", json);
        } catch (JSONException e) {
            DebugLog.addException(e, context);
            e.printStackTrace();
        }
    }

    public static JSONObject getStatusJson(int status) throws JSONException {
        // For example, status 2 gives {"statuscode":2}.
        String json = "{\"statuscode\":" + status + "}";
        return new JSONObject(json);
    }

    /**
     * getString throws if text, title or urlToOpen is missing, so all three keys are required. A
     * notification is shown only when text and title are non-empty. The connected icon is used
     * when the last known status is 0, otherwise the disconnected icon. urlToOpen is only logged.
     */
    private JSONObject openBalloonTip(JSONObject json) throws JSONException {
        if (json.has("params")) {
            JSONObject params = json.getJSONObject("params");

            final String text = params.getString("text");
            final String title = params.getString("title");
            final String urlToOpen = params.getString("urlToOpen");

            if (text != null && !text.equals("") && title != null && !title.equals("")) {
                int iconResource = 0;
                if (VpnInfo.getLastKnownCgVpnStatus() == 0) {
                    iconResource = R.drawable.ic_stat_notify_connected;
                } else {
                    iconResource = R.drawable.ic_stat_notify_disconnected;
                }
                MainActivity.showNotification(context, title, text, null, iconResource);
            }

            if (urlToOpen != null && !urlToOpen.equals("")) {

                Log.w(TAG + ".onBalloonTip", "urlToOpen recognized but not handeld: " + urlToOpen);
            }
        }
        return null;
    }

    /**
     * Opens SettingsActivity on the support tab, chosen by the string resource id in "tabNameRes",
     * with request code 0.
     */
    public JSONObject openDebug() {

        ((MainActivity) getContext()).getHandler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                intent.putExtra("tabNameRes", R.string.settings_support);
                ((MainActivity) getContext()).startActivityForResult(intent, 0);
            }
        });

        return null;
    }

    /**
     * Same as openDebug, but on the general settings tab.
     */
    public JSONObject openSettings() {

        ((MainActivity) getContext()).getHandler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                intent.putExtra("tabNameRes", R.string.settings_general);
                ((MainActivity) getContext()).startActivityForResult(intent, 0);
            }
        });

        return null;
    }

    /**
     * The URL is opened with ACTION_VIEW through the context. If no activity can handle it,
     * startActivity throws the unchecked ActivityNotFoundException, which leaves handleJSON and
     * skips the reply.
     */
    private JSONObject openURL(JSONObject json) throws JSONException {
        if (json.has("params")) {
            JSONObject params = json.getJSONObject("params");
            if (params != null && params.has("url")) {
                String url = params.getString("url");
                getContext().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            }
        }
        return null;
    }
}
