/*
 * A dialog that asks whether to connect the VPN when a hotspot is detected. create is called on a
 * throwaway instance and builds the dialog through DialogBuilder with three buttons: yes, a custom
 * button labelled no, and never, plus the hotspot as an extra and as the notification text. When
 * the activity starts, onCreate replaces the builder's title and content with text based on the
 * hotspot's security and SSID. onClick dispatches on each button's text-resource tag, and a
 * persisted flag marks the dialog as showing from onCreate until a click, finish or destroy clears
 * it.
 */
package de.quavera.dravelio.gui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.Log;
import de.quavera.dravelio.control.PersistentDataManager;
import de.quavera.dravelio.gui.MainActivity;
import de.quavera.dravelio.model.CgHotspot;

public class HotspotDialog extends DraveLioDialogTemplate {


    private static final String TAG = HotspotDialog.class.getSimpleName();

    private static final String NETWORK = "network";
    private CgHotspot mHotspot;
    private boolean somethingClicked = false;
    /**
     * These must match the resources given to the builder in create, because onClick switches on
     * the button's text-resource tag.
     */
    private static final int negativeButtonTextRes = R.string.never;
    private static final int notNowResTextRes = R.string.no;
    private static final int positiveButtonTextRes = R.string.yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        PersistentDataManager.setHotspotDialogShowing(getApplicationContext(), true);

        // Requires the NETWORK extra; without it getTitleText throws NullPointerException.
        mHotspot = (CgHotspot) getIntent().getSerializableExtra(NETWORK);
        setFinishOnTouchOutside(true);
        // Replaces the builder's generic title and content with hotspot-specific text.
        titleText.setText(getTitleText(this, mHotspot));
        contentText.setText(getContentText(this, mHotspot));
    }

    private static String getTitleText(Context c, CgHotspot hotspot) {
        // The format receives the secure or insecure word first, then the SSID.
        return String.format(c.getResources().getString(R.string.new_network_detected_title),
                hotspot.isSecure() ? c.getResources().getString(R.string.secure_inline)
                        : c.getResources().getString(R.string.insecure_inline), hotspot.getSsid());
    }

    private static String getContentText(Context c, CgHotspot n){
        return n.isSecure() ? c.getResources().getString(R.string.new_secure_network_detected_text)
                : c.getResources().getString(R.string.new_insecure_network_detected_text);
    }


    public void create(Context context, Object... params){

        Log.d(TAG, "create");
        DialogBuilder builder = new DialogBuilder(context, this);
        builder.setCheckBox(R.string.save_decision, false);
        builder.setPositiveButton(R.string.yes, true);
        // "Ignore Always" is not a default description, so it becomes a custom button; its
        // R.string.no tag matches no case, and a click only closes the dialog.
        builder.addCustomButton(R.string.no, "Ignore Always");
        builder.setNegativeButton(R.string.never, true);
        builder.setTitle(R.string.new_network_detected_title);
        builder.setContentText(R.string.new_insecure_network_detected_text);
        // params[0] must be a CgHotspot, and it travels to the new activity as a Serializable
        // extra.
        CgHotspot n = (CgHotspot) params[0];
        builder.putExtra(NETWORK, n);
        builder.setNotificationText(getContentText(context, n));

        builder.show();
    }


    @Override
    /**
     * Finishes this activity
     */
    public void onClick(View v) {
        somethingClicked = true;
        // Every button the template builds carries this Integer tag, so the unboxing does not
        // fail.
        switch ((int)v.getTag(R.string.text_res_id)){
            case positiveButtonTextRes:
                connectVpn(v.getContext());
                break;
            case negativeButtonTextRes:
                // The hotspot is stored with action 1 and saved, and MainActivity's intent is
                // reset on its handler only when both the instance and its handler exist.
                mHotspot.setAction(1);
                if(MainActivity.getInstance() != null && MainActivity.getInstance().getHandler() != null) {
                    MainActivity.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getInstance().setIntent(MainActivity.getResumeIntent(HotspotDialog.this));
                        }
                    });
                }
                PersistentDataManager.saveHotspot(this, mHotspot);
                break;
            default:
                break;
        }
        // The flag is cleared here, in finish and in onDestroy, so it is reset however the
        // activity ends.
        PersistentDataManager.setHotspotDialogShowing(getApplicationContext(), false);

        finish();
    }



    @Override
    protected void onDestroy() {
        PersistentDataManager.setHotspotDialogShowing(getApplicationContext(), false);
        super.onDestroy();
    }

    @Override
    public void finish() {
        PersistentDataManager.setHotspotDialogShowing(getApplicationContext(), false);
        super.finish();
    }

    /**
     * With a running MainActivity the intent is set and onDoConnect is called on its handler, and
     * nothing happens if that handler is null. With no instance, MainActivity is started with the
     * auto-start action; CLEAR_TOP with SINGLE_TOP reuses an existing instance, and NEW_TASK
     * allows a start from a non-activity context.
     */
    public static void connectVpn(Context context) {
        final Intent connectToVpn;
        connectToVpn = new Intent(context, MainActivity.class);
        connectToVpn.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        connectToVpn.setAction("de.quavera.dravelio.AUTO_START_VPN_ACTION");
        if (MainActivity.getInstance() != null) {
            if(MainActivity.getInstance().getHandler() != null) {
                MainActivity.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().setIntent(connectToVpn);
                        MainActivity.getInstance().onDoConnect("Hotspot Connect Action");
                    }
                });
            }
        }else{
            // no running instance, so start the activity
            context.startActivity(connectToVpn);
        }
    }

    /**
     * Reads the persisted flag rather than checking for a live activity.
     */
    public static boolean isShowing(Context c) {
        return PersistentDataManager.isHotspotDialogShowing(c);
    }
}
