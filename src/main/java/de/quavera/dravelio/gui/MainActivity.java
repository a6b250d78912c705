/*
 * Hosts the app's web user interface in a WebView and connects it to the OpenVPN service. onCreate
 * sets a persistent dirty flag and calls initUI, which builds the WebView once, registers a
 * Communicator as its JavaScript interface and loads the GUI address taken from the Communicator's
 * UrlBuilder. Results from the settings screen only set static flags in onActivityResult; onResume
 * acts on them, binds OpenVPNService and may start a connection when the launching intent asks for
 * it. Popup views are kept in a list and stacked over the browser, and the back key closes the
 * topmost closable one. Static fields expose the resumed instance, the bound service and the
 * loading view to other classes.
 */
package de.quavera.dravelio.gui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.quavera.dravelio.R;
import de.quavera.dravelio.control.BroadcastHandler;
import de.quavera.dravelio.control.DebugLog;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.LogReceiver;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.control.VpnInfo;
import de.quavera.dravelio.control.browser_plugins.MyChromeClient;
import de.quavera.dravelio.control.browser_plugins.MyWebViewClient;
import de.quavera.dravelio.control.connection.Communicator;
import de.quavera.dravelio.control.connection.HttpRequester;
import de.quavera.dravelio.control.connection.UrlBuilder;
import de.quavera.dravelio.control.connection.VpnTask;
import de.quavera.dravelio.gui.settings.SettingsActivity;
import de.quavera.dravelio.model.Credentials;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As HttpRequester, processResult only logs results, while handleWebError drives the retry, inline
 * error layout and network error dialog paths.
 */
public class MainActivity extends BaseActivity implements HttpRequester {
    /**
     * onResume compares the launching intent's action with this value and then replaces the action
     * with ACTION_VIEW, so one intent triggers at most one connect.
     */
    public static final String CONNECT_VPN_ACTION = "de.quavera.dravelio.AUTO_START_VPN_ACTION";
    /**
     * Used as the request code of every notification PendingIntent; together with
     * FLAG_UPDATE_CURRENT, a newer notification updates the extras of the earlier pending intent
     * instead of creating a second one.
     */
    private static final int BACKGROUND_ID = 0;
    private final static String TAG = MainActivity.class.getSimpleName();
    /** Request code used when starting the VPN profile. */
    public static final int START_VPN_PROFILE = 70;
    /**
     * showNotification always posts under this id, and onResume and onDestroy cancel it, so the
     * app shows at most one such notification at a time.
     */
    public static final int NOTIFICATION_ID = 1337;
    /**
     * Pages loaded in the WebView reach the Communicator under this global name.
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Android";
    /**
     * Set by mConnection once bound and reset to null on disconnect; static so getOpenVpnService
     * can answer without an activity reference, returning null before binding.
     */
    private static OpenVPNService mService;

    /**
     * Assigned in onResume and cleared in onDestroy, so getInstance returns null outside that
     * span.
     */
    private static MainActivity instance = null;
    /** Loading-View die beim Start sichtbar ist. */
    private static RelativeLayout loadingPage;
    /**
     * Created with the activity, so it posts to the main thread's looper; other classes get it via
     * getHandler.
     */
    private final Handler myHandler = new Handler();
    /**
     * Must be set through setCgProfile before a START_VPN_PROFILE result arrives, because
     * startOpenVpnThread reads it when it runs.
     */
    private VpnProfile cgProfile;
    private Intent startIntent;
    private WebView browser;
    private RelativeLayout browserContainer;
    private static String lastNotificationTitle;
    private Communicator communicator;
    /**
     * Order matters: the last entry is the topmost popup, which is why onBackPressed scans from
     * the end and initUI re-adds them in list order.
     */
    private ArrayList<WebViewPopupView> popups;
    /**
     * Static and created only once; a later initUI that creates a new Communicator hands the
     * existing receiver the new context.
     */
    private static LogReceiver logger;

    /**
     * Bound with BIND_AUTO_CREATE on each onResume and unbound in onDestroy; it only publishes the
     * service into mService.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            // We've bound to the service, cast the IBinder and get the service instance
            OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
            // The cast only holds when the bound service returns OpenVPNService's LocalBinder.
            mService = binder.getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
            Log.w(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Limits the "not closable" toast to one showing; closing the "beforeconnect" popup through
     * closePopup re-arms it.
     */
    private boolean toastShownOnce = false;
    /**
     * When true, a back press that closes no popup is forwarded to the web GUI as a button event
     * instead of leaving the activity.
     */
    private boolean backButtonIntercepted = false;
    /**
     * These three flags are set by onActivityResult and consumed in onResume; static so they are
     * not tied to one instance.
     */
    private static boolean openAccountManagement = false;
    private static boolean login = false;
    private static boolean logout = false;

    /**
     * Cleared on any non-OK activity result.
     */
    private static Intent vpnIntent;

    public static Intent getVpnIntent() {
        return vpnIntent;
    }

    public static void setVpnIntent(Intent vpnIntent) {
        MainActivity.vpnIntent = vpnIntent;
    }

    public static RelativeLayout getLoadingPage() {
        return loadingPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startIntent = getIntent();
        Log.i(TAG, "onCreate");

        // If the flag is still set from an earlier creation, the VPN task is disconnected and the
        // stored settings are logged before the flag is set again for this run.
        boolean isDirty = PersistentDataManager.getDirtyFlag(this);
        if (isDirty) {
            Log.e(TAG, "DIRTY - printing current settings");
            VpnTask.disconnect();
            PersistentDataManager.printSettings(this);
        }
        PersistentDataManager.setDirtyFlag(this, true);
        // Resets per-launch state so the location question and the VPN error dialog can appear
        // again.
        BroadcastHandler.askedForLocation = false;
        PersistentDataManager.setVPNErrorDialogShowing(this, false);
        // The layout must be in place before initUI, which finds its containers by id.
        setContentView(R.layout.activity_main);

        initUI();
        // Opened with plain startActivity, so leaving settings this way delivers no result to
        // onActivityResult.
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
            }
        });
    }

    /**
     * Method to initialize the user interface. Called from onCreate().
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initUI() {
        // Any RuntimeException during setup is logged, recorded and shown as a toast, and the
        // activity finishes.
        try {
            Log.d(TAG, "initUI()");
            loadingPage = (RelativeLayout) ((RelativeLayout) findViewById(R.id.activity_main))
                    .findViewById(R.id.start_layout);
            browserContainer = (RelativeLayout) findViewById(R.id.browser_container);
            // The list is kept when it already exists, so popups opened earlier are placed in the
            // container again below.
            if (popups == null) {
                popups = new ArrayList<WebViewPopupView>();
            }

            // The WebView is created and loaded only when none exists yet; a repeated call only
            // reattaches the existing browser and popups.
            if (browser == null) {
                // Missing connectivity is only logged; setup continues either way.
                boolean connected = isConnected();
                Log.d(TAG, "Is connected: " + connected);
                if (!connected) {
                    Log.e(TAG, "!!! APP HAS NO INTERNET ACCESS AND PROBABLY WILL CRASH !!!");
                }
                // write to file at every creation
                DebugLog.writeToFile(this);

                browser = new WebView(this);

                browser.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                browser.setWebChromeClient(new MyChromeClient(this));
                browser.setWebViewClient(new MyWebViewClient());
                // JavaScript is required both by the GUI page and by the javascript: URLs that
                // login, logout and openAccountManagement send into it.
                browser.getSettings().setDomStorageEnabled(true);
                browser.getSettings().setJavaScriptEnabled(true);
                browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // A Communicator is created only once and receives the popup list, so popups it
                // opens share the list this activity manages.
                if (communicator == null) {
                    communicator = new Communicator(this, browser, popups);
                    if (logger == null) {
                        logger = new LogReceiver(this);
                    } else {
                        logger.setContext(this);
                    }
                }
                // Registered before the first load so the page can reach the interface from its
                // start.
                setJavascriptInterface(browser, communicator);
                // loadStartPage decides whether a load is actually needed.
                loadStartPage();
            }
            // add browser to container
            boolean hasBrowser = false;
            // A view that already has a parent cannot be added again, so the container's children
            // are checked for the browser first.
            for (int i = 0; i < browserContainer.getChildCount(); i++) {
                View childView = browserContainer.getChildAt(i);
                if (childView == browser) {
                    hasBrowser = true;
                    break;
                }
            }
            if (!hasBrowser) {
                browserContainer.addView(browser);
            }

            // add popups to container
            if (popups != null) {
                // Each popup is appended after the browser in list order, so the last one is drawn
                // on top.
                for (WebViewPopupView popup : popups) {
                    browserContainer.addView(popup);
                }
            }
        } catch (RuntimeException re) {
            Log.e(TAG, "Error initializing UI:" + re.getMessage());
            DebugLog.addException(re, this);
            re.printStackTrace();
            Toast.makeText(this, "FATAL ERROR - please restart app", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * No active network counts as not connected; otherwise the answer is that network's own
     * connected state.
     */
    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.isConnected();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The browser and every popup write their state into the same bundle, and
        // onRestoreInstanceState reads it back in the same order.
        if (browser != null)
            browser.saveState(outState);
        for (WebViewPopupView popup : popups) {
            popup.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (browser != null)
            browser.restoreState(savedInstanceState);
        for (WebViewPopupView popup : popups) {
            popup.restoreState(savedInstanceState);
        }
    }

    /**
     * Reloads only when nothing is loaded yet, the current URL does not contain the base GUI URL,
     * or a logout is pending; e.g. a page under the base URL stays as it is unless logout is set.
     */
    public void loadStartPage() {
        String current = browser.getUrl();
        String guiUrl = communicator.getUrlBuilder().getBaseGuiURL();
        if (current == null || !current.contains(guiUrl) || logout) {
            loadingPage.setVisibility(View.VISIBLE);
            reload();
        }
    }

    /**
     * Counts calls to reload; handleWebError uses it for the retry limit and delay, and
     * resetTryCounter sets it back to zero.
     */
    int tryCounter = 0;

    /**
     * Each call costs one try, stops any load in progress, shows the loading view, loads the full
     * GUI URL and discards all popups.
     */
    public void reload() {
        tryCounter++;
        String url = communicator.getUrlBuilder().getGuiURL();
        browser.stopLoading();

        loadingPage.setVisibility(View.VISIBLE);
        Communicator.browse(browser, url);
        for (WebViewPopupView popup : popups) {
            browserContainer.removeView(popup);
        }
        // Cleared only after every popup view has been removed, so no popup stays on screen
        // without a list entry.
        popups.clear();
    }

    @Override
    protected void onPause() {
        // Stores the current credentials when pausing; a failure is recorded but not rethrown, so
        // the pause still completes.
        Credentials credentials = communicator.getUrlBuilder().getCredentials();
        if (credentials != null) {
            try {
                credentials.store(getApplicationContext());
            } catch (Exception e) {
                DebugLog.addException(e, this);
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "credentials = null");
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this the instance returned by getInstance while it is in the foreground.
        instance = this;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The status notification is removed once the user is back in the activity.
        notificationManager.cancel(NOTIFICATION_ID);
        PersistentDataManager.setHotspotDialogShowing(this, false);
        Log.d(TAG, "onResume()");
        // At most one pending action runs per resume, in the order account management, login,
        // logout; each clears its own flag, and any other flag stays set for a later resume.
        if (openAccountManagement) {
            try {
                openAccountManagement();
            } catch (JSONException e) {
                DebugLog.addException(e, this);
                e.printStackTrace();
            }
        } else if (login) {
            login();
        } else if (logout) {
            logout();
        }
        // Bound on every resume; BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        Log.d(TAG, getIntent().getAction());
        // A connect is only started once the web GUI reports ready and the intent asks for it;
        // otherwise the Wi-Fi check runs instead.
        boolean guiReady = communicator.jsonHandler.isGuiReady();
        if (guiReady && getIntent().getAction() != null
                && getIntent().getAction().equals(CONNECT_VPN_ACTION)) {
            onDoConnect("CONNECT_VPN_ACTION intent in onResume");
            getIntent().setAction(Intent.ACTION_VIEW);
        } else {
            BroadcastHandler.checkWifi(this);
        }
    }

    /**
     * Clears the initialising flag and launches OpenVPN on a separate thread rather than on the
     * main thread.
     */
    private void onStartVpnIntent() {
        VpnTask.getInstance().setInitialisingBeforeStartingOpenVPN(false);
        new startOpenVpnThread().start();
    }

    /**
     * Reads cgProfile when the thread runs, not when it is created.
     */
    private class startOpenVpnThread extends Thread {

        @Override
        public void run() {
            VPNLaunchHelper.startOpenVpn(cgProfile, getBaseContext());
            Log.d(TAG, "VPNLauncherHelper.startOpenVpn(...) passed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // OK results with data come from the settings screen: the first matching extra wins, the
        // first three only set flags for onResume, and systemChanged reloads the web GUI at once.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("openAccountManagement")) {
                    openAccountManagement = true;
                } else if (data.hasExtra("login")) {
                    login = true;
                } else if (data.hasExtra("logout")) {
                    logout = true;
                } else if (data.hasExtra("systemChanged")) {
                    communicator.jsonHandler.reload();
                }
            } else {
                // An OK result without data for START_VPN_PROFILE launches OpenVPN with the
                // current profile.
                if (requestCode == START_VPN_PROFILE) {
                    onStartVpnIntent();
                }
            }
        } else {
            // Any result code other than the listed constants is logged as RESULT_NONE.
            String resultString;
            switch (resultCode) {
                case RESULT_OK:
                    resultString = "RESULT_OK";
                    break;
                case RESULT_CANCELED:
                    resultString = "RESULT_CANCELED";
                    break;
                case RESULT_FIRST_USER:
                    resultString = "RESULT_FIRST_USER";
                    break;
                default:
                    resultString = "RESULT_NONE";
                    break;
            }
            Log.i(TAG, "onActivityResult returned " + resultString);
            setVpnIntent(null);
            // A refused or cancelled result during INITIALIZING disconnects, so the VPN does not
            // stay stuck in that state.
            if (VpnInfo.getVpnState() == VpnInfo.ConnectionState.INITIALIZING) {
                communicator.getJsonHandler().onDoDisconnect("onactivityResult is not OK and VPN is Initializing");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Permission results are handled by the shared helper of the base activity.
        onGeneralRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Skips the whole call when the title equals the last one shown, even if the text differs;
     * e.g. two calls titled the same in a row show only the first notification.
     */
    public static void showNotification(Context ctx, String titleString, String textString,
                                        Intent resultIntent, int iconId) {
        Log.d(TAG + ".showNotification", titleString + ": " + textString);
        if (lastNotificationTitle == null || !lastNotificationTitle.equals(titleString)) {
            lastNotificationTitle = titleString;
            // From Android 8 a notification needs a channel; creating an existing one again changes nothing.
            String channelId = "foregroundChannel";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, "Foreground Channel", NotificationManager.IMPORTANCE_LOW));
            }
            Notification.Builder mBuilder = new Notification.Builder(ctx, channelId);

            mBuilder.setSmallIcon(iconId);
            mBuilder.setTicker(titleString);
            // For the disconnected icon, the user setting decides between maximum priority with
            // the default sound and vibration (pattern values in ms: 1000 wait, then two 1000
            // buzzes with a 1000 pause) and normal priority.
            if (iconId == R.drawable.ic_stat_notify_disconnected
                    && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                if (PersistentDataManager.shouldNotifyOnDisconnect(ctx)) {
                    mBuilder.setPriority(Notification.PRIORITY_MAX);
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                } else {
                    mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                }
            }
            // Texts of 50 or more characters are shown expandable through BigTextStyle.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && textString != null
                    && textString.length() >= 50) {
                mBuilder.setStyle(new Notification.BigTextStyle().bigText(textString));
            }
            // The LED blinks yellow, 1000 ms on and 1000 ms off, for every icon except the
            // connected one.
            if (iconId != R.drawable.ic_stat_notify_connected) {
                mBuilder.setLights(Color.YELLOW, 1000, 1000);
            }
            mBuilder.setContentTitle(titleString).setContentText(textString);
            mBuilder.setAutoCancel(true);
            PendingIntent resultPendingIntent;
            // Without a given intent, tapping the notification opens MainActivity the way the
            // launcher does.
            if (resultIntent == null) {
                Intent showActivity = new Intent(ctx, MainActivity.class);
                showActivity.setAction(Intent.ACTION_MAIN);
                showActivity.addCategory(Intent.CATEGORY_LAUNCHER);

                // Creates the PendingIntent
                resultPendingIntent = PendingIntent.getActivity(ctx, BACKGROUND_ID, showActivity,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(ctx, BACKGROUND_ID, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // build() is used from Jelly Bean on; older versions use getNotification.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            } else {
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.getNotification());
            }
        }
    }

    public void cancelNotification(int notificationId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        nMgr.cancel(notificationId);
    }

    /**
     * Scans popups from the top: the first visible closable popup is closed with result code 0 and
     * stops the scan, while a visible non-closable one sets canclose false and the scan goes on
     * downward. Without a closed popup, the toast is shown once; further presses go to the web GUI
     * if intercepted, or to the default back handling.
     */
    @Override
    public void onBackPressed() {
        boolean canclose;
        boolean popupClosed = false;
        canclose = true;
        for (int i = popups.size() - 1; i >= 0; i--) {
            WebViewPopupView popup = popups.get(i);
            if (popup.getVisibility() == View.VISIBLE) {
                canclose = popup.getPopupParams().canClose();
                if (canclose) {
                    try {
                        String s = "{\"popupID\":\"" + popup.getPopupParams().getpopupId()
                                + "\",\"resultcode\":0}";
                        JSONObject json = new JSONObject(s);
                        closePopup(popup.getPopupParams().getpopupId(), json);
                        popupClosed = true;
                        break;
                    } catch (JSONException e) {
                        DebugLog.addException(e, this);
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!popupClosed) {
            if (!canclose && !toastShownOnce) {
                String msg = getResources().getString(R.string.not_closable);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                toastShownOnce = true;
            } else if (backButtonIntercepted) {
                String s = "{\"button\":\"back\"}";
                try {
                    JSONObject json = new JSONObject(s);
                    communicator.jsonHandler.onNativeButtonClicked(json);
                } catch (JSONException e) {
                    DebugLog.addException(e, this);
                    e.printStackTrace();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Closes and removes the first popup with the given id; removal inside the loop is followed by
     * break, which keeps the iterator from failing. An unknown id does nothing.
     */
    public void closePopup(String popupId, JSONObject jsonObj) throws JSONException {
        for (WebViewPopupView popup : popups) {
            if (popup.getPopupParams().getpopupId().equals(popupId)) {
                if (popupId.equalsIgnoreCase("beforeconnect")) {
                    toastShownOnce = false;
                }
                popup.close(this, jsonObj);
                popups.remove(popup);
                break;
            }
        }
    }

    /**
     * The menu key opens the settings of the web GUI and consumes the event; every other key gets
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                communicator.jsonHandler.openSettings();
                ret = true;
                break;
            }
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The flag is cleared first so a JSONException cannot leave it set and repeat on every resume;
     * the request goes both to the JSON handler and to the page's ondoopenurl.
     */
    private void openAccountManagement() throws JSONException {
        openAccountManagement = false;
        String json = "{\"id\":\"account\"}";
        JSONObject uriJson = new JSONObject(json);
        communicator.jsonHandler.onDoOpenUrl(uriJson);
        Communicator.browse(browser, "javascript:ondoopenurl('{\"id\":\"account\"}')");
    }

    private void login() {
        String command = "javascript:ondologin()";
        Log.d(TAG, command);
        Communicator.browse(browser, command);
        login = false;
    }

    /**
     * loadStartPage runs while logout is still true, which forces a reload of the start page; only
     * then is the flag cleared.
     */
    private void logout() {
        communicator.jsonHandler.logout();
        String command = "javascript:ondologout()";
        Log.d(TAG, command);
        Communicator.browse(browser, command);
        loadStartPage();
        logout = false;
    }

    /**
     * Starts a connection only from DISCONNECTED; in any other state the request is logged and
     * ignored.
     */
    public void onDoConnect(String sourceMessage) {
        Log.d(TAG + ".onDoConnect", "Called from code. Reason: " + sourceMessage
                + " | VpnInfo.getVpnState(): " + VpnInfo.getVpnState());
        if (VpnInfo.getVpnState() == VpnInfo.ConnectionState.DISCONNECTED) {
            communicator.jsonHandler.onDoConnect();
        } else {
            Log.e(TAG, "onDoConnect while vpn is running or starting");
        }
    }

    /**
     * NEW_TASK allows starting from a non-activity context; CLEAR_TOP brings an existing
     * MainActivity forward and drops activities above it.
     */
    public static Intent getResumeIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        return intent;
    }

    /**
     * Restarts the retry budget that handleWebError checks.
     */
    public void resetTryCounter() {
        this.tryCounter = 0;
    }

    /**
     * Null until the service is bound and after it disconnects.
     */
    public static OpenVPNService getOpenVpnService() {
        return mService;
    }

    /**
     * Determine, whether the App is active.
     */
    public static boolean isAppActive(Context context) {
        // Only the first entry of the running task list is checked; an empty list yields false.
        boolean isActive = false;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);

        if (tasks.size() > 0) {
            if (tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                isActive = true;
            }
        }

        return isActive;
    }

    /**
     * Method to add a JavascriptInterface to an existing webview. Don't forget to do this especially when the UI was recreated (e.g. next to an app/activity restart).
     */
    public static void setJavascriptInterface(
            WebView browser, Communicator communicator) {
        // Any earlier binding under the name is removed first; with a null communicator the
        // WebView is left without an interface.
        browser.removeJavascriptInterface(MainActivity.JAVASCRIPT_INTERFACE_NAME);
        if (communicator != null) {
            browser.addJavascriptInterface(communicator, MainActivity.JAVASCRIPT_INTERFACE_NAME);
            Log.d(TAG, "JavascriptInterface added to WebView");
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        instance = null;
        if (browser != null) {
            unbindService(mConnection);
        }
        cancelNotification(NOTIFICATION_ID);
        // retry writing the log file until no concurrent modification interrupts it
        boolean completed = false;
        int i = 1;
        // Retries until one write finishes without ConcurrentModificationException, logging and
        // recording each failed attempt with its count; other exceptions are not caught here.
        while (!completed) {
            try {
                DebugLog.writeToFile(this);
                completed = true;
            } catch (ConcurrentModificationException e) {
                Log.d(TAG + " EXCEPTION", i++ + " ConcurrentModificationException");
                DebugLog.addException(e, this);
            }
        }

        super.onDestroy();
    }

    @Override
    public void processResult(JSONObject result) throws JSONException {
        Log.i(TAG, result.toString(4));
    }

    @Override
    public void handleWebError(View view, int errorCode, String description, String failingUrl) {
        final String s = view.getClass().getSimpleName() + ": Error " + errorCode + " -> " + description;
        Log.e(TAG, s);

        if (getLoadingPage().getVisibility() == View.VISIBLE
                && UrlBuilder.getSystem(this) == 2) {
            // show error info layout and allow user to reload the webpage
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent and added to the loading view; each button removes it
            // again after acting.
            final ViewGroup errorContainer = (ViewGroup) inflater.inflate(
                    R.layout.error_info_layout, null);
            TextView text = (TextView) errorContainer
                    .findViewById(R.id.error_info_text);
            text.setText(s);
            Button reload = (Button) errorContainer
                    .findViewById(R.id.error_info_reload_button);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                    getLoadingPage().removeView(errorContainer);
                }
            });
            Button settings = (Button) errorContainer
                    .findViewById(R.id.error_info_settings_button);
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                    settingsIntent.putExtra("tabNameRes", R.string.settings_support);
                    // Started for a result, so login, logout and other choices made there reach
                    // onActivityResult.
                    startActivityForResult(settingsIntent, 0);
                    getLoadingPage().removeView(errorContainer);
                }
            });

            getLoadingPage().addView(errorContainer);

        } else if (!communicator.getJsonHandler().isGuiReady()) {
            // Retry loading a few times when the host lookup fails
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && tryCounter < 5) {
                // Delay is tryCounter times 500 ms: the first load sets it to 1, so failures retry
                // after 500, 1000, 1500 and 2000 ms; the fourth retry raises it to 5, and the next
                // failure shows the dialog.
                Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {

                    @Override
                    public void run() {
                        // The scheduled task runs on an executor thread, so reload is posted to
                        // the main thread, which owns the WebView.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "Retry loading start page");
                                reload();
                            }
                        });
                    }
                }, tryCounter > 0 ? tryCounter * 500 : 500, TimeUnit.MILLISECONDS);
            } else {
                // Cancelling, the negative button and, from Jelly Bean MR1 on, any dismissal all
                // finish the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
                builder.setTitle(R.string.network_error_title);
                String s2 = getResources().getString(R.string.network_error_text);
                builder.setMessage(s2);
                final Runnable cancel = new Runnable() {

                    @Override
                    public void run() {
                        getInstance().finish();
                    }
                };
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel.run();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.run();
                    }
                });
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            cancel.run();
                        }
                    });
                }
                builder.show();
            }
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return myHandler;
    }

    public void setCgProfile(VpnProfile cgProfile) {
        this.cgProfile = cgProfile;
    }

    public Communicator getCommunicator() {
        return communicator;
    }

    public void setBackButtonIntercepted(boolean backButtonIntercepted) {
        this.backButtonIntercepted = backButtonIntercepted;
    }

    public RelativeLayout getBrowserContainer() {
        return browserContainer;
    }

}
