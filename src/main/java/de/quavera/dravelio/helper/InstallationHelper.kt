/*
 * Builds a per-install identifier and returns it as a hex digest. generateCid first reads the
 * permissions declared in the app's own package info. It then starts the identifier from a
 * name-based UUID of ANDROID_ID, or, when ANDROID_ID equals one fixed value, from a UUID of the
 * telephony device ID or a random UUID. With the wifi-state permission it appends the current
 * connection's MAC address text. hashString turns the collected text into a lower-case MD5 hex
 * string, or into a decimal String.hashCode when MD5 is unavailable.
 */
package de.quavera.dravelio.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.dravelio.logging.Logger
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

class InstallationHelper(private val mContext: Context, private val mLogger: Logger) {
    companion object {
        private val TAG: String = InstallationHelper::class.java.simpleName
    }

    fun generateCid(): String {
        val cid: StringBuilder = StringBuilder()

        try {
            val packageManager: PackageManager = mContext.packageManager
            // requestedPermissions lists what the manifest asks for, not what the user granted,
            // and it is null when nothing is declared.
            val requestedPermissions: Array<String?>? = packageManager.getPackageInfo(
                mContext.packageName,
                PackageManager.GET_PERMISSIONS
            ).requestedPermissions

            var hasAccessWifiStatePermission = false
            var hasReadPhoneStatePermission = false

            if (requestedPermissions != null) {
                for (permission: String? in requestedPermissions) {
                    if (permission == Manifest.permission.ACCESS_WIFI_STATE) {
                        hasAccessWifiStatePermission = true
                    }
                    if (permission == Manifest.permission.READ_PHONE_STATE) {
                        hasReadPhoneStatePermission = true
                    }
                }
            }

            val android_id: String =
                Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)

            // Any ANDROID_ID other than this fixed value is used directly, and nameUUIDFromBytes
            // maps the same input to the same UUID on every call.
            if ("9774d56d682e549c" != android_id) { // The device is working fine
                cid.append(UUID.nameUUIDFromBytes(android_id.toByteArray(Charset.forName("utf8"))))
            } else { // In case of no hwid
                val tm: TelephonyManager? =
                    mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                if (hasReadPhoneStatePermission && tm != null) {
                    val imei: String? = tm.deviceId
                    cid.append(UUID.nameUUIDFromBytes(imei!!.toByteArray(Charset.forName("utf8"))))
                } else {
                    // In this branch the identifier, and so the hash, differs on every call.
                    cid.append(UUID.randomUUID())
                }
            }

            // The MAC text is appended straight after the UUID with no separator.
            if (hasAccessWifiStatePermission) {
                val wifiManager: WifiManager? =
                    mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                if (wifiManager != null) {
                    val wifiInfo: WifiInfo? = wifiManager.connectionInfo

                    if (wifiInfo != null) {
                        cid.append(wifiInfo.macAddress)
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // getPackageInfo fails before anything is appended, so hashString then runs on an
            // empty builder.
            mLogger.warn.log(TAG, e.javaClass.simpleName + " occurred", e)
        } catch (e: UnsupportedEncodingException) {
            mLogger.warn.log(TAG, e.javaClass.simpleName + " occurred", e)
        }

        return hashString(cid.toString())
    }

    private fun hashString(cid: String): String {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("MD5")

            digest.update(cid.toByteArray())
            val messageDigest: ByteArray = digest.digest()
            val hexString: StringBuilder = StringBuilder()

            for (aMessageDigest: Byte in messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255, so -1 gives "ff". A small
                // value such as 10 gives "a", and the loop pads it to "0a", keeping every byte at
                // two characters.
                var h: StringBuilder = StringBuilder(Integer.toHexString(0xFF and aMessageDigest.toInt()))

                while (h.length < 2) {
                    h.insert(0, "0")
                }
                hexString.append(h)
            }

            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            // The fallback is a signed decimal number, not hex, so its length and format differ
            // from the MD5 result.
            return cid.hashCode().toString()
        }
    }
}
