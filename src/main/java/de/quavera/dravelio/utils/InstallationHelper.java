package de.quavera.dravelio.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * Reads installation and device details from the Context. It also derives a cid string hashed to
 * 32 hex characters.
 */
public class InstallationHelper {

    //Member
    private Context mContext;

    public InstallationHelper(final Context context) {
        mContext = context;
    }

    /**
     * Return`s the name of the package which installed this application
     * or null if the application was directly installed or not found.
     *
     * @return the package name of installer, null if not found
     */
    public String getInstaller() {
        String installer = null;
        final String packageName = mContext.getPackageName();
        try {

            // When there is no installer, this returns null and the isEmpty call throws. The catch
            // absorbs that, so both null and empty results end as null.
            installer = mContext.getPackageManager().getInstallerPackageName(packageName);
            if (installer.isEmpty())
                return null;
        } catch (Exception ex) {
        }
        return installer;
    }

    /**
     * Returns the default language of the device as ISO 639 language code.
     *
     * @return the ISO language code as string, e.g. "en"
     */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns the default country of the device as ISO 3166 country code.
     *
     * @return the ISO country code as string, e.g. "US"
     */
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns the device's model string.
     *
     * @return the device model name as string
     */
    public String getMachineName() {
        return Build.MODEL;
    }

    /**
     * Generates a cid for the current Android / application installation.
     *
     * @return a MD5 hash as cid.
     */
    public String generateCid() {
        String cid = "";
        try {
            // Permissions requested in the manifest decide which identifiers are read below.
            // Granting them at runtime is not checked here.
            boolean requestedWifiPermission = false;
            boolean requestedReadPhoneStatePermission = false;
            final PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (final String permission : packageInfo.requestedPermissions) {
                    if (permission.equals(Manifest.permission.ACCESS_WIFI_STATE))
                        requestedWifiPermission = true;
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE))
                        requestedReadPhoneStatePermission = true;
                }
            }

            final String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Any non-null ANDROID_ID other than this one fixed value is turned into a name-based
            // UUID. The same ID always gives the same cid prefix.
            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                cid += UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                if (!requestedReadPhoneStatePermission) {  //no permission to read device id
                    // Without READ_PHONE_STATE requested, the prefix is random, so the cid changes
                    // on every call.
                    cid += UUID.randomUUID();
                } else {
                    final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    final String deviceId = tm.getDeviceId();
                    cid += UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                }
            }
            if (requestedWifiPermission) {

                // The MAC address string is appended after the UUID, so the hashed input is the
                // UUID text followed by the MAC text.
                cid += ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            }
        } catch (final PackageManager.NameNotFoundException | UnsupportedEncodingException ex) {

            FirebaseCrash.logcat(Log.WARN, InstallationHelper.class.getSimpleName(), ex.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(ex);
        }
        return hashString(cid);
    }

    /**
     * Produces lowercase hex MD5. Each byte becomes two characters, so 0x0a gives "0a".
     */
    private String hashString(final String input) {
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset for the bytes, unlike the explicit utf8 used for
            // the IDs above.
            md.update(input.getBytes());
            final byte[] digest = md.digest();

            final StringBuilder hexString = new StringBuilder();
            for (final byte b : digest) {
                String hex = Integer.toHexString(0xFF & b);
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (final NoSuchAlgorithmException ex) {
            // If MD5 is unavailable, it falls back to the decimal String.hashCode, which is much
            // shorter than 32 characters.
            return String.valueOf(input.hashCode());
        }
    }

    /**
     * Return`s the installed version name of the active package.
     *
     * @return the version name as string, or an empty string if the package was not found.
     */
    public String getVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ex) {
            FirebaseCrash.logcat(Log.WARN, InstallationHelper.class.getSimpleName(), ex.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(ex);
        }
        // Returns an empty string rather than null when the package lookup fails.
        return (pInfo != null) ? pInfo.versionName : "";
    }
}
