/*
 * Receives OpenVPN library state changes and log lines after the constructor registers it with
 * VpnStatus. On each state change it shifts the previous and current state into static fields that
 * all instances share. It then picks a localized text and icon for the notification and maps the
 * connection level to a numeric status. That status goes to DebugLog and VpnInfo, and to the
 * JsonHandler reached through MainActivity's Communicator when one exists. Each library log line
 * is copied into DebugLog, and a line mentioning "Cannot open TUN" posts an error dialog on
 * MainActivity's UI thread, guarded by a persisted flag.
 */
package de.quavera.dravelio.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import de.blinkt.openvpn.core.VpnStatus;
import de.quavera.dravelio.R;
import de.quavera.dravelio.control.connection.Communicator;
import de.quavera.dravelio.gui.MainActivity;
import de.quavera.dravelio.model.OpenVpnLog;

import java.util.ArrayList;

/**
 * Listens for OpenVPN state changes and log entries, updates the notification
 * and forwards the resulting VPN status to the JsonHandler.
 */

public class LogReceiver implements VpnStatus.StateListener, VpnStatus.LogListener {
    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Expected to be a MainActivity when non-null, because updateState casts it. When it is null,
     * resources come from the OpenVPN service instead.
     */
    private Context context;
    /**
     * Collects each LogItem passed to newLog, in arrival order.
     */
    private ArrayList<VpnStatus.LogItem> logs = new ArrayList<>();

    /**
     * Static, so the state history is shared across instances and survives replacing a
     * LogReceiver. Only updateState and the static setters change it.
     */
    private static String lastState = null;
    private static String currentState = null;
    /**
     * Each instance registers itself for both callbacks, so constructing two instances means every
     * event is handled twice.
     */
    public LogReceiver(Context context) {
        this.context = context;

        VpnStatus.addLogListener(this);
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, VpnStatus.ConnectionStatus level) {

        // Shifts the history. For example, after WAIT then AUTH, lastState is "WAIT" and
        // currentState is "AUTH". On the first call currentState is null, so lastState keeps
        // whatever it held.
        if (currentState != null)
            lastState = currentState;
        currentState = state;

        // Casting a null context yields null, which skips the handler lookup. A context that is
        // not a MainActivity would throw ClassCastException here.
        MainActivity activity = ((MainActivity) context);
        Communicator c = null;
        if (activity != null)
            c = activity.getCommunicator();
        JsonHandler handler = null;
        if (c != null)
            handler = c.jsonHandler;

        Log.d(TAG, "currentState: \"" + currentState + "\" | Last state: " + lastState + " | Last status: " + VpnInfo.getLastKnownCgVpnStatus());

        if (state.equals("NOPROCESS")){
            Log.d(TAG, "state.equals(\"NOPROCESS\") | Last state: " + lastState + " | Last status: " + VpnInfo.getLastKnownCgVpnStatus());

            // Going from ADD_ROUTES straight to NOPROCESS reports status 1000 to the handler, the
            // same value UNKNOWN_LEVEL produces below. This path uses the handler computed above
            // and skips the report if it is null.
            if (lastState != null)
                if (lastState.equals("ADD_ROUTES")) {
                    if (handler != null) handler.onVpnStatus(1000);
                }
                else if (!lastState.equals("NOPROCESS")) {
                }
        }

        // Starts with the connecting icon. Only the connected case and the stopped or failed cases
        // below replace it.
        int iconResourceId =  R.drawable.ic_stat_notify_connecting;

        // Resolved once and reused by the switch and the log message below.
        Context resContext = context != null ? context : MainActivity.getOpenVpnService().getApplicationContext();
        String status;
        // Maps each known state name to a localized string. An unmatched name yields a fixed
        // prefix followed by the raw state name.
        switch (state) {
            case "AUTH":
                status = resContext.getResources().getString(R.string.state_auth);
                break;
            case "WAIT":
                status = resContext.getResources().getString(R.string.state_wait);
                break;
            case "GET_CONFIG":
                status = resContext.getResources().getString(R.string.state_get_config);
                break;
            case "ASSIGN_IP":
                status = resContext.getResources().getString(R.string.state_assign_ip);
                break;
            case "ADD_ROUTES":
                status = resContext.getResources().getString(R.string.state_add_routes);
                break;
            case "CONNECTED":
                status = resContext.getResources().getString(R.string.state_connected);
                iconResourceId = R.drawable.ic_stat_notify_connected;
                break;
            case "AUTH_FAILED":
                status = resContext.getResources().getString(R.string.state_auth_failed);
                iconResourceId =  R.drawable.ic_stat_notify_disconnected;
                break;
            case "CONNECTING":
                status = resContext.getResources().getString(R.string.state_connecting);
                break;
            case "DISCONNECTED":
                status = resContext.getResources().getString(R.string.state_disconnected);
                iconResourceId =  R.drawable.ic_stat_notify_disconnected;
                break;
            case "EXITING":
                status = resContext.getResources().getString(R.string.state_exiting);
                iconResourceId =  R.drawable.ic_stat_notify_disconnected;
                break;
            case "NONETWORK":
                status = resContext.getResources().getString(R.string.state_nonetwork);
                iconResourceId =  R.drawable.ic_stat_notify_disconnected;
                break;
            case "NOPROCESS":
                // NOPROCESS uses the general disconnected text rather than a state-specific one.
                status = resContext.getResources().getString(R.string.disconnected);
                iconResourceId =  R.drawable.ic_stat_notify_disconnected;
                break;
            case "RECONNECTING":
                status = resContext.getResources().getString(R.string.state_reconnecting);
                break;
            case "RESOLVE":
                status = resContext.getResources().getString(R.string.state_resolve);
                break;
            case "SCREENOFF":
                status = resContext.getResources().getString(R.string.state_screenoff);
                break;
            case "TCP_CONNECT":
                status = resContext.getResources().getString(R.string.state_tcp_connect);
                break;
            case "USER_VPN_PASSWORD":
                status = resContext.getResources().getString(R.string.state_user_vpn_password);
                break;
            case "USER_VPN_PASSWORD_CANCELLED":
                status = resContext.getResources().getString(R.string.state_user_vpn_password_cancelled);
                iconResourceId =  R.drawable.ic_stat_notify_disconnected;
                break;
            case "USER_VPN_PERMISSION":
                status = resContext.getResources().getString(R.string.state_user_vpn_permission);
                break;
            case "USER_VPN_PERMISSION_CANCELLED":
                status = resContext.getResources().getString(R.string.state_user_vpn_permission_cancelled);
                iconResourceId =  R.drawable.ic_stat_notify_disconnected;
                break;
            case "USERPAUSE":
                status = resContext.getResources().getString(R.string.state_userpause);
                break;
            default:
                status = "unnknown: " + state;
        }

        // without a usable GUI the notification is built from the OpenVPN service's context
        if (context == null || ((MainActivity)context).getCommunicator() == null || ((MainActivity)context).getCommunicator().getJsonHandler() == null ) {
            // This branch depends on MainActivity.getOpenVpnService() being non-null; the switch
            // above falls back to the same service context when context is null.
            Intent intent = new Intent(MainActivity.getOpenVpnService().getApplicationContext(), MainActivity.class);
            MainActivity.showNotification(MainActivity.getOpenVpnService().getApplicationContext(), status, null, intent, iconResourceId);
        } else {
            // With a working handler, the notification is posted only once the GUI reports ready;
            // otherwise this state produces no notification.
            if (((MainActivity) context).getCommunicator().getJsonHandler().isGuiReady())
                MainActivity.showNotification(context, status, null, MainActivity.getResumeIntent(context), iconResourceId);
        }

        // Detail text for the debug entry: the raw state, the log message directly followed by the
        // text for localizedResId, and the level.
        String msg = "process state: " + state + "\nlogmessage: "+logmessage+resContext.getResources().getString(localizedResId)+"\nConnectionStatus: "+level;
        int status2 = -4;

        int logLevel = 0;

        // Maps levels as follows: connected or paused gives 0, connecting or waiting for user
        // input gives 10, not connected gives -1, no network gives 1, auth failed gives 4000,
        // unknown gives 1000. logLevel grades severity from 0 to 3. For example, LEVEL_AUTH_FAILED
        // gives status 4000 at log level 3. Any other level leaves status2 at -4.
        switch (level) {
            case LEVEL_CONNECTED:
                status2 = 0;
                logLevel = 1;
                break;
            case LEVEL_VPNPAUSED:
                status2 = 0;
                break;
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
            case LEVEL_CONNECTING_SERVER_REPLIED:
            case LEVEL_WAITING_FOR_USER_INPUT:
                status2 = 10;
                break;
            case LEVEL_NOTCONNECTED:
                status2 = -1;
                logLevel = 1;
                break;
            case LEVEL_NONETWORK:
                status2 = 1;
                logLevel = 2;
                break;
            case LEVEL_AUTH_FAILED:
                status2 = 4000;
                logLevel = 3;
                break;
            case UNKNOWN_LEVEL:
                status2 = 1000;
                logLevel = 1;
                break;
            default:
                logLevel = 0;
                break;
        }

        // -4 means no VPN status could be derived from the connection level
        if (status2!=-4) {
            OpenVpnLog log = new OpenVpnLog();
            log.setLogLevel(logLevel);
            log.setTag(state);
            log.setDetail(msg);
            DebugLog.add(log);
            Log.d(TAG + ".updateState", state);
            // The handler was resolved at the top of the method, so this report goes to the same
            // handler used by the NOPROCESS check.
            if (handler != null) {
                handler.onVpnStatus(status2);
            } else
                Log.e(TAG + ".updateState", "handler = null");
            // The last known status is stored even when no handler received it, so the next
            // updateState call logs it as the last status.
            VpnInfo.setLastKnownCgVpnStatus(status2);
        }
    }

    @Override
    public void newLog(VpnStatus.LogItem logItem) {

        logs.add(logItem);

        OpenVpnLog log = new OpenVpnLog();
        log.setTimestamp(logItem.getLogtime());
        log.setTag("Library LogItem");
        // The text is rendered with the current context, the same field the dialog listeners read.
        String msg = logItem.getString(context);
        log.setDetail(msg);
        DebugLog.add(log);
        // Both sides are lowercased, so the match ignores case and may occur anywhere in the
        // message.
        if (msg.toLowerCase().contains("Cannot open TUN".toLowerCase())) {
            // Wrapped in a Runnable because the dialog must be built and shown on the UI thread;
            // runOnUiThread below posts it there.
            Runnable forMainThread = new Runnable() {
                @Override
                public void run() {
                    // Builds the dialog on MainActivity.getInstance() rather than on the context
                    // field.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
                    builder.setTitle(R.string.vpn_permission_error_title);
                    String content = MainActivity.getInstance().getResources().getString(R.string.vpn_permission_error_text);
                    builder.setMessage(content);
                    // The cancel, button and dismiss listeners all clear the persisted flag, so a
                    // later TUN error can show the dialog again.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.cancel();
                            PersistentDataManager.setVPNErrorDialogShowing(context, false);
                        }
                    });
                    builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            PersistentDataManager.setVPNErrorDialogShowing(context, false);
                        }
                    });

                    // setOnDismissListener exists only from API 17, so older devices rely on the
                    // cancel and button listeners to clear the flag.
                    if (Build.VERSION.SDK_INT >= 17){
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.cancel();
                                PersistentDataManager.setVPNErrorDialogShowing(context, false);
                            }
                        });
                    }
                    // Shows the dialog only while no dialog is flagged as showing, then sets the
                    // flag. Repeated TUN errors therefore do not stack dialogs.
                    if (!PersistentDataManager.isVPNErrorDialogShowing(context)) {
                        builder.show();
                        PersistentDataManager.setVPNErrorDialogShowing(context, true);
                    }
                }
            };

            MainActivity.getInstance().runOnUiThread(forMainThread);
        }
    }

    /**
     * The anonymous listeners read this field when they run, so a context swapped in here is also
     * the one they pass to PersistentDataManager.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public static String getLastState() {
        return lastState;
    }

    /**
     * Overwrites the shared history. The next updateState will still replace it if currentState is
     * non-null.
     */
    public static void setLastState(String lastState) {
        LogReceiver.lastState = lastState;
    }

    public static String getCurrentState() {
        return currentState;
    }

    /**
     * The value set here becomes lastState on the next updateState call.
     */
    public static void setCurrentState(String currentState) {
        LogReceiver.currentState = currentState;
    }
}
