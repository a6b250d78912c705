/*
 * An Android activity shows this prompt when a new Wi-Fi hotspot is detected and offers three
 * choices: connect the VPN, skip it this time, or never ask again for that hotspot. create builds
 * the dialog through DialogBuilder and passes the hotspot along as an extra, and onCreate reads it
 * back to fill the title and text according to whether the hotspot is secure. A "dialog showing"
 * flag is kept in PersistentDataManager: it is set on creation, cleared on click, finish and
 * destroy, and read back by isShowing.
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

public class NewNetworkDialog extends DraveLioDialogTemplate {

    private static final String TAG = NewNetworkDialog.class.getSimpleName();
    /**
     * These resource ids are also the case labels in onClick, so they must stay distinct
     * compile-time constants.
     */
    private static final int notNowResTextRes = R.string.no;
    private static final int negativeButtonTextRes = R.string.never;
    private static final int positiveButtonTextRes = R.string.yes;
    private static final String NETWORK = "network";
    private CgHotspot mHotspot;
    private boolean somethingClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        // The flag is raised before anything else, so isShowing reports true while the dialog is
        // being built.
        PersistentDataManager.setHotspotDialogShowing(getApplicationContext(), true);
        // create puts the hotspot under NETWORK, and both texts below dereference it.
        mHotspot = (CgHotspot) getIntent().getSerializableExtra(NETWORK);
        setFinishOnTouchOutside(true);
        titleText.setText(getTitleText(this,mHotspot));
        contentText.setText(getContentText(this,mHotspot));
    }

    private static String getTitleText(Context c, CgHotspot hotspot) {

        // The format string gets two arguments: the secure or insecure word first, then the SSID.
        return String.format(c.getResources().getString(R.string.new_network_detected_title), hotspot.isSecure() ? c.getResources().getString(R.string.secure_inline) : c.getResources().getString(R.string.insecure_inline), hotspot.getSsid());

    }

    private static String getContentText(Context c, CgHotspot n) {
        return (n.isSecure() ? c.getResources().getString(R.string.new_secure_network_detected_text) : c.getResources().getString(R.string.new_insecure_network_detected_text));
    }

    @Override
    public void create(Context context, Object... data) {
        Log.d(TAG,"create");
        DialogBuilder builder = new DialogBuilder(context, this);
        builder.setCheckBox(R.string.save_decision, false);
        builder.setPositiveButton(positiveButtonTextRes, true);
        builder.addCustomButton(notNowResTextRes, "Ignore Always");
        builder.setNegativeButton(negativeButtonTextRes, true);
        builder.setTitle(R.string.new_network_detected_title);
        // These are fixed placeholders; onCreate replaces the title and content with
        // hotspot-specific text.
        builder.setContentText(R.string.new_insecure_network_detected_text);
        // Only the first data element is read, and it must be a CgHotspot.
        CgHotspot n = (CgHotspot) data[0];
        builder.putExtra(NETWORK, n);
        builder.setNotificationText(getContentText(context, n));
        builder.show();
    }

    @Override
    public void onClick(View v) {
        somethingClicked = true;
        // The button is identified by its text resource id, read from the view tag under
        // text_res_id.
        int text = (int) v.getTag(R.string.text_res_id);
        switch (text) {
            case positiveButtonTextRes:
                // connect VPN
                connectVpn(v.getContext());
                break;
            case notNowResTextRes:
                // Do nothing
                break;
            case negativeButtonTextRes:
                // never AGAIN
                mHotspot.setAction(1);
                // setIntent is posted to MainActivity's handler so it runs there, and it is
                // skipped when the instance or its handler is missing.
                if (MainActivity.getInstance() != null && MainActivity.getInstance().getHandler() != null)
                    MainActivity.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getInstance().setIntent(MainActivity.getResumeIntent(NewNetworkDialog.this));
                        }
                    });
                PersistentDataManager.saveHotspot(this, mHotspot);
                break;
        }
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
        // The flag is cleared here too, so closing by a touch outside the dialog resets it as
        // well.
        PersistentDataManager.setHotspotDialogShowing(getApplicationContext(), false);
        super.finish();
    }

    /**
     * When MainActivity exists, the auto-start intent is handed to it through its handler, and
     * nothing happens if that handler is null. Otherwise MainActivity is started with NEW_TASK,
     * since the context may not be an activity, and CLEAR_TOP.
     */
    public static void connectVpn(final Context context) {
        final Intent connectIntent = new Intent(context, MainActivity.class);
        connectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        connectIntent.setAction("de.quavera.dravelio.AUTO_START_VPN_ACTION");
        if (MainActivity.getInstance() != null) {
            if (MainActivity.getInstance().getHandler()!=null) {
                MainActivity.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().setIntent(connectIntent);
                    }
                });
            }
        } else {
            context.startActivity(connectIntent);
        }

    }

    public static boolean isShowing(Context c) {
        return PersistentDataManager.isHotspotDialogShowing(c);
    }

}
