package dravelio.cgapi;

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
 * Static helpers describing the current device and locale for api requests.
 */
public class CgApiInstallation {
	private static final String TAG = "CgApiInstallation";

	public static String getLanguage() {
		// Follows the process default Locale, so a runtime locale change alters which localization
		// strings are picked.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Two digit country code like us
	 */
	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getMachineName() {
		return Build.MODEL;
	}

	/**
	 * Returns a CID built from the device identifiers the current package is permitted to read.
	 *
	 * @return A CID.
	 */
	public static String generateCid(Context context) {
		String rawCid = "";
		boolean usingPhoneState = false;
		boolean usingWlanState = false;

		try {
			PackageInfo packageInfo =
					context.getPackageManager().getPackageInfo(context.getPackageName(),
															   PackageManager.GET_PERMISSIONS);

			// Only identifiers the package requests permission for are read, so the CID
			// composition depends on the manifest.
			if (packageInfo.requestedPermissions != null) {
				for (String s : packageInfo.requestedPermissions) {
					if (s.equals("android.permission.ACCESS_WIFI_STATE")) {
						usingWlanState = true;
					}
					if (s.equals("android.permission.READ_PHONE_STATE")) {
						usingPhoneState = true;
					}
				}
			}

			String androidID =
					Settings.Secure.getString(context.getContentResolver(),
															   Settings.Secure.ANDROID_ID);

			// This one ANDROID_ID value is treated as non-unique and replaced by another
			// identifier.
			if (androidID != null && !"9774d56d682e549c".equals(androidID)) {
				// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the
				// same part of the CID.
				rawCid += UUID.nameUUIDFromBytes(androidID.getBytes("utf8"));
			} else {
				if (usingPhoneState) {
					// this android id is shared by several devices, so the device id is used instead
					final TelephonyManager tm =
							(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					rawCid +=
							UUID.nameUUIDFromBytes(tm.getDeviceId().getBytes("utf8"));
				} else {
					// worst case we use a random UUID
					rawCid += UUID.randomUUID();
				}
			}
			// try to take the Wlan Macadress if permitted
			if (usingWlanState) {
				WifiManager wlanManager =
						(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				// The MAC address string is appended to the UUID part of the raw CID.
				rawCid += wlanManager.getConnectionInfo().getMacAddress();
			}

		} catch (PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
			FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
			FirebaseCrash.report(e);
		}

		//generate md5 from deviceID as a 32 character hex String
		String cid;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(rawCid.getBytes());

			byte[] array = md.digest();

			StringBuilder sb = new StringBuilder();
			for (byte anArray : array) {
				// Masking with 0xFF avoids sign extension; byte -1 gives "ff", not "ffffffff".
				String str = Integer.toHexString(anArray & 0xFF);
				// Pads single digits, e.g. 0x0a becomes "0a", so 16 digest bytes always give 32
				// hex characters.
				while (str.length() < 2) {
					str = "0" + str;
				}
				sb.append(str);
			}

			cid = sb.toString();
		} catch (NoSuchAlgorithmException nsae) {
			// fallback to hashcode
			cid = String.valueOf(rawCid.hashCode());
		}

		return cid;
	}
}
