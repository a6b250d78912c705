/*
 * Builds the general settings screen. Each switch reads its initial state from
 * PersistentDataManager and writes every change back there, the known hotspots are listed as
 * HotspotListViewEntry rows, and a spinner picks the backend system. The root view and the system
 * selection container are kept in static fields, so the static showDevOptions and hideDevOptions
 * can re-add or detach that container on the most recently created view without a fragment
 * reference. A system change is reported to the hosting activity through its result intent. The
 * feedback button either warns that mail cannot go out while the VPN is connected or opens a mail
 * chooser with device details.
 */
package de.quavera.dravelio.gui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.BroadcastHandler;
import de.quavera.dravelio.control.DebugLog;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.control.VpnInfo;
import de.quavera.dravelio.control.adapter.SystemSelectionAdapter;
import de.quavera.dravelio.control.connection.UrlBuilder;
import de.quavera.dravelio.gui.BaseActivity;
import de.quavera.dravelio.gui.MainActivity;
import de.quavera.dravelio.model.CgHotspot;

import java.util.ArrayList;
import java.util.List;

public class GeneralFragment extends Fragment {

    private static final String TAG = GeneralFragment.class.getSimpleName();

    /**
     * Static so that showDevOptions and hideDevOptions can reach these views without an instance;
     * each onCreateView call overwrites them with the newest instance's views.
     */
    private static ViewGroup rootView;
    private static LinearLayout systemSelection;
    private static Spinner systemSpinner;
    private LinearLayout hotspotProtectionTextContainer;
    private SwitchCompat wifiDetectionSwitch;
    private SwitchCompat debugLogging;
    private SwitchCompat preferTcp;
    private SwitchCompat preferPopUps;
    private SwitchCompat notifyOnDisconnect;
    private Button sendFeedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_general, container, false);

        // Taps on the protection text are forwarded to the hosting SettingsActivity; this cast and
        // the support mode check below only work when the fragment is hosted by that activity.
        hotspotProtectionTextContainer = (LinearLayout) rootView.findViewById(R.id.hotspot_protection_text_container);
        hotspotProtectionTextContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SettingsActivity) getActivity()).onSupportModeTogglerClicked();
                    }
                }
        );

        systemSelection = (LinearLayout) rootView.findViewById(R.id.system_selection_container);
        systemSpinner = (Spinner) rootView.findViewById(R.id.system_selection);
        // Outside support mode the container is detached rather than hidden, which is why
        // showDevOptions re-adds it with addView.
        if(!((SettingsActivity)getActivity()).isSupportMode()){
            rootView.removeView(systemSelection);
        }

        // The list order is the stored system index: beta is 0, live is 1 and dev is 2. Picking
        // live stores 1 through setSystem, and dev can only be picked in dev mode.
        final ArrayList<String> systems = new ArrayList<>();
        final String beta = getResources().getString(R.string.beta);
        final String live = getResources().getString(R.string.live);
        final String dev  = getResources().getString(R.string.dev);
        systems.add(beta);
        systems.add(live);
        if (SettingsActivity.devMode)
            systems.add(dev);

        systemSpinner.setAdapter(new SystemSelectionAdapter(getActivity(), R.layout.spinner_item_layout, systems));
        systemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                if (parentView != null && v != null) {
                    // The spinner also reports the selection made by setSelection below once it is
                    // laid out. Comparing with the current system keeps that initial callback from
                    // saving the value or flagging it as set by the user.
                    if (UrlBuilder.getSystem(getActivity()) != position) {
                        PersistentDataManager.setSystem(getActivity().getApplicationContext(), position);
                        PersistentDataManager.setSystemSetByUser(getActivity(), true);

                        // report the system change to the calling activity
                        final Intent resultIntent = getActivity().getIntent();
                        resultIntent.putExtra("systemChanged", true);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Runs after the listener is attached, and relies on the stored system index matching the
        // list order above.
        systemSpinner.setSelection(UrlBuilder.getSystem(getActivity()));

        final LinearLayout networkList = (LinearLayout) rootView.findViewById(R.id.networks_list);
        wifiDetectionSwitch = (SwitchCompat) networkList.findViewById(R.id.enable_wifi_detection_switch);
        wifiDetectionSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PersistentDataManager.setWlanDetectionEnabled(getActivity(), isChecked);
                        // Only HotspotListViewEntry children are toggled; any other child of the
                        // container is left as it is.
                        for (int i = 0; i < networkList.getChildCount(); i++) {
                            final View child = networkList.getChildAt(i);
                            if (child instanceof HotspotListViewEntry) {
                                child.setEnabled(isChecked);
                            }
                        }
                        if (isChecked) {
                            // Turning detection on starts a Wi-Fi check through BroadcastHandler
                            // right away.
                            BroadcastHandler.checkWifi(getContext());
                        }
                    }
                }
        );
        // This runs before any hotspot rows are added, so the loop in the listener finds none at
        // this point; the rows take their enabled state from the preference read again below.
        wifiDetectionSwitch.setChecked(PersistentDataManager.isWlanDetectionEnabled(getActivity()));

        // load known networks, and enable/disable list depending on preference: WLAN detection enabled
        final boolean wifiDetectionEnabled = PersistentDataManager.isWlanDetectionEnabled(getActivity());
        final List<CgHotspot> list = PersistentDataManager.loadHotspotList(getActivity());
        // A null list leaves the container without hotspot rows.
        if (list != null) {
            for (CgHotspot hotspot : list) {
                final HotspotListViewEntry entry = new HotspotListViewEntry(getActivity());
                entry.setNetwork(hotspot);
                entry.setEnabled(wifiDetectionEnabled);
                networkList.addView(entry);
            }
        }

        debugLogging = (SwitchCompat) rootView.findViewById(R.id.enable_logging_switch);
        debugLogging.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        // The preference is written only from this runnable, which
                        // BaseActivity.runOnPermissionGranted receives together with the storage
                        // permissions and request code 10. The switch itself has already flipped
                        // by the time this runs.
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "debugLogging.setOnCheckedChangeListener(" + isChecked + ")");
                                PersistentDataManager.enableDebugLogging(getActivity(), isChecked);
                            }
                        };
                        final String[] permissions;
                        // READ_EXTERNAL_STORAGE exists from API 16 on, so older devices only ask
                        // for write access.
                        if (Build.VERSION.SDK_INT >= 16) {
                            permissions = new String[] {
                                    "android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"};
                        } else {
                            permissions = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
                        }
                        BaseActivity.runOnPermissionGranted(getActivity(), permissions, r, 10);


                    }
                });
        debugLogging.setChecked(PersistentDataManager.isDebugLoggingEnabled(getActivity()));

        // Each switch below follows the same pattern: the listener saves the new state, then
        // setChecked loads the stored one. CompoundButton only calls the listener when the checked
        // state actually changes, so loading an unchanged value writes nothing.
        notifyOnDisconnect = (SwitchCompat) rootView.findViewById(R.id.high_priority_disconnect_notification_switch);
        notifyOnDisconnect.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.d(TAG, "debugLogging.setOnCheckedChangeListener(" + isChecked + ")");
                        PersistentDataManager.setNotifyOnDisconnect(getActivity(), isChecked);
                    }
                });
        notifyOnDisconnect.setChecked(PersistentDataManager.shouldNotifyOnDisconnect(getActivity()));

        preferTcp = (SwitchCompat) rootView.findViewById(R.id.prefer_tcp_switch);
        preferTcp.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.d(TAG, "preferTcp.setOnCheckedChangeListener(" + isChecked + ")");
                        PersistentDataManager.setPreferTcp(getActivity(), isChecked);
                    }
                });
        preferTcp.setChecked(PersistentDataManager.doPreferTcp(getActivity()));

        preferPopUps = (SwitchCompat) rootView.findViewById(R.id.prefer_popup_switch);
        preferPopUps.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.d(TAG, "preferPopups.setOnCheckedChangeListener(" + isChecked + ")");
                        PersistentDataManager.setPreferPopUps(getActivity(), isChecked);
                    }
                });
        preferPopUps.setChecked(PersistentDataManager.doPreferPopUps(getActivity()));

        sendFeedback = (Button) rootView.findViewById(R.id.send_beta_feedback_button);
        sendFeedback.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBetaFeedback();
                    }
                });

        // hide "send beta feedback" in live build
        if ("live".toLowerCase().contains("live")) {
            rootView.findViewById(R.id.send_beta_feedback).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * While the VPN reports CONNECTED, shows a dialog whose only button is cancel. In any other
     * state it builds a mail intent whose body lists manufacturer, model, API level, app version
     * and CPU architecture, and lets the user pick a mail app through a chooser.
     */
    public void sendBetaFeedback() {
        // check if VPN is UP
        if (VpnInfo.getVpnState() == VpnInfo.ConnectionState.CONNECTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(R.string.cannot_send_mail_through_vpn_title);
            builder.setMessage(R.string.cannot_send_mail_through_vpn_description);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","beta@vendor.example", null));
            String body = "####### SYSTEM INFO #######\n"
                    + "\tDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                    + "\tAndroid API: " + Build.VERSION.SDK_INT + "\n"
                    + "\tDraveLio Version: " + PersistentDataManager.getAppVersionName(getActivity()) + "\n"
                    + "\tCPU Architecture: " + System.getProperty("os.arch") +"\n"
                    + "###########################\n";
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
        }
    }

    /**
     * Appends the detached system selection container as the last child of the most recently
     * created root view. If the container still has a parent, addView throws
     * IllegalStateException. That exception is recorded in the debug log when MainActivity's
     * instance is available and is otherwise only logged. Before any onCreateView has run,
     * systemSelection is null and nothing happens.
     */
    public static void showDevOptions() {
        if(systemSelection != null){
            try {
                rootView.addView(systemSelection);
            }
            catch (IllegalStateException ise) {
                Context context = MainActivity.getInstance();
                if (context != null) {
                    DebugLog.addException(ise, context);
                }
                Log.d(TAG, "systemSelection already in parent View contained");
            }
        }
    }

    /**
     * Detaches the container again; removeView leaves the layout unchanged when the container is
     * not a child.
     */
    public static void hideDevOptions(){
        if(systemSelection != null){
            rootView.removeView(systemSelection);
        }
    }
}
