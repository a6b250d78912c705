/*
 * Shows a dialog-styled screen reporting a detected Wi-Fi hotspot by SSID and encryption state,
 * and lets the user ignore or protect it. onCreate first injects the manager and repository, then
 * takes SSID and security from the start intent's extras and persists them as the pending dialog.
 * If those extras are absent, it reads the pending dialog back from the repository, and it
 * finishes when neither source yields data. onClick may record the choice per hotspot, always
 * clears the pending dialog on either button, and then closes the screen.
 */
package de.quavera.dravelio.view.hotspot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.HotspotManager_old;
import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Inject;

public class HotspotDetectedActivity extends Activity implements View.OnClickListener {
    @Inject
    HotspotManager_old mHotspotManager;
    @Inject
    HotspotsRepository<SituationType> mHotspotsRepository;
    /**
     * Set once in onCreate from either the extras or the repository, and read again by onClick
     * when the choice is saved.
     */
    private String SSID;
    private Boolean secure;

    /**
     * Both keys are written by getStartIntent, and onCreate takes the extras path only when both
     * are present.
     */
    public static final String HOTSPOT_SSID = "HOTSPOT_SSID";
    public static final String HOTSPOT_SECURITY = "HOTSPOT_SECURITY";

    /**
     * Assigned in onCreate after setContentView; onClick reads its checked state to decide whether
     * the choice is stored for the hotspot.
     */
    private AppCompatCheckBox saveChoice = null;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity context, such as a service or the
     * application, start this screen.
     */
    public static Intent getStartIntent(Context context, String SSID, boolean isSecure) {
        Intent intent = new Intent(context, HotspotDetectedActivity.class);
        intent.putExtra(HOTSPOT_SSID, SSID);
        intent.putExtra(HOTSPOT_SECURITY, isSecure);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ApplicationContract.DraveLioApplication application = (ApplicationContract.DraveLioApplication) getApplicationContext();
        // Must run before any use of mHotspotsRepository or mHotspotManager, since both fields
        // stay null until injected.
        application.getAppComponent().newLegacyHotspotComponent().inject(this);

        Bundle bundle = getIntent().getExtras();
        // With no extras at all the screen closes without consulting the repository; only a
        // non-null bundle that lacks the keys reaches the stored-dialog fallback below.
        if(bundle == null) {
            finish();
            return;
        }

        // Android requires window features to be requested before setContentView, so this stays
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (bundle.containsKey(HOTSPOT_SSID) && bundle.containsKey(HOTSPOT_SECURITY)) {
            Object object_ssid = bundle.get(HOTSPOT_SSID);
            Object object_secure = bundle.get(HOTSPOT_SECURITY);
            // A wrongly typed extra, for example security passed as the String "true", closes the
            // screen instead of failing with a ClassCastException on the casts below.
            if (object_ssid == null || object_secure == null ||
                    !(object_ssid instanceof String) || !(object_secure instanceof Boolean)) {
                finish();
                return;
            }
            SSID = (String) object_ssid;
            secure = (Boolean) object_secure;
            // Stores the values as the pending dialog, which the else branch reads back when a
            // later start arrives without these extras.
            mHotspotsRepository.persistHotspotDialog(SSID, secure);
        } else {
            // No extras and no pending dialog in the repository means there is nothing to show.
            if(!mHotspotsRepository.isHotspotDialogStarted()) {
                finish();
                return;
            }

            SSID = mHotspotsRepository.getHotspotDialogSSID();
            secure = mHotspotsRepository.getHotspotDialogIsSecure();
        }

        setContentView(R.layout.activity_hotspot_detected_dialog);
        Typeface typeface_regular = Typeface.create("sans-serif", Typeface.NORMAL);
        Typeface typeface_bold = Typeface.create("sans-serif", Typeface.BOLD);
        Typeface typeface_medium = Typeface.create("sans-serif-medium", Typeface.BOLD);

        TextView title = (TextView)findViewById(R.id.tv_dialog_title);
        title.setTypeface(typeface_medium);

        TextView ssid_name = (TextView)findViewById(R.id.ssid_title);
        ssid_name.setTypeface(typeface_regular);

        TextView security_name = (TextView)findViewById(R.id.security_title);
        security_name.setTypeface(typeface_regular);

        int themeColor = getResources().getColor(R.color.wifi_base);
        saveChoice = (AppCompatCheckBox) findViewById(R.id.save_choice);
        saveChoice.setTypeface(typeface_regular);
        // The first matching state set wins: the negated state_checked entry gives gray_white
        // while unchecked, the second gives the wifi_base theme color while checked.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{
                        ContextCompat.getColor(this, R.color.gray_white),
                        themeColor
                }
        );

        saveChoice.setSupportButtonTintList(colorStateList);
        // Replaces the tint list set above with text_accent while focused and gray_white after
        // focus leaves.
        saveChoice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("HotspotDetected:", "onFocus");
                if(hasFocus) {
                    saveChoice.setSupportButtonTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.text_accent));
                } else {
                    saveChoice.setSupportButtonTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.gray_white));
                }
            }
        });

        TextView ssid_value = (TextView)findViewById(R.id.ssid_value);
        ssid_value.setTypeface(typeface_bold);
        ssid_value.setText(SSID);

        TextView security_value = (TextView)findViewById(R.id.security_value);
        // Picks the encrypted or unencrypted label together with its matching color.
        if (secure) {
            security_value.setText(R.string.hotspot_security_value_encrypted);
            security_value.setTextColor(ContextCompat.getColor(security_value.getContext(), R.color.hotspot_encrypted));
        } else {
            security_value.setText(R.string.hotspot_security_value_unencrypted);
            security_value.setTextColor(ContextCompat.getColor(security_value.getContext(), R.color.hotspot_unencrypted));
        }

        TextView ignoreButton = (TextView)findViewById(R.id.ignore_button);
        ignoreButton.setTypeface(typeface_medium);
        ignoreButton.setOnClickListener(this);
        ignoreButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("HotspotDetected:", "onFocus");
                if(hasFocus) {
                    ignoreButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_accent));
                } else {
                    ignoreButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.wifi_clear));
                }
            }
        });

        TextView protectButton = (TextView) findViewById(R.id.protect_button);
        protectButton.setTypeface(typeface_medium);
        protectButton.setOnClickListener(this);
        // Unlike the ignore button, this one starts in the accent color before any focus change.
        protectButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_accent));
        protectButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    protectButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_accent));
                } else {
                    protectButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.wifi_clear));
                }
            }
        });
    }

    /**
     * Both buttons follow the same steps: optionally store a per-hotspot action, clear the pending
     * dialog so a later start without extras finishes, then close. Any other view id skips
     * straight to finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ignore_button:
                if(saveChoice.isChecked()) {
                    mHotspotsRepository.updateHotspot(SSID, secure, CgHotspot.Action.Ignore);
                }
                mHotspotsRepository.clearHotspotDialog();
                break;
            case R.id.protect_button:
                if(saveChoice.isChecked()) {
                    mHotspotsRepository.updateHotspot(SSID, secure, CgHotspot.Action.Connect);
                }
                // Runs after the optional update and before the pending dialog is cleared.
                mHotspotManager.tmpOnClickedProtectHotspot();
                mHotspotsRepository.clearHotspotDialog();
                break;
        }
        finish();
    }
}
