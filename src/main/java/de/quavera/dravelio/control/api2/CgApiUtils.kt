/*
 * Builds device identifier strings from platform IDs, telephony data and network hardware
 * addresses. legacyHardwareid joins a UUID and a Wi-Fi MAC and returns their MD5 as hex, catching
 * every exception on the way. generateHardwareId picks a single source by fixed priority, hashes
 * it with SHA-256 and may append a second hash over all sorted MAC addresses. The two routines
 * share only the log tag and keep no state between calls. Repeated calls give the same result
 * unless a random UUID or random bytes had to be used.
 */
package de.quavera.dravelio.control.api2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.dravelio.logging.Logger
import com.google.common.base.Joiner
import com.google.common.base.Splitter
import java.math.BigInteger
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.UUID

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class CgApiUtils private constructor() {
    companion object {

        val TAG = CgApiUtils::class.java.simpleName


        /**
         * Returns 32 lowercase hex characters of MD5 over the collected text. If collection throws
         * partway, whatever was appended so far is hashed, and an empty collection still yields a
         * digest.
         */
        fun legacyHardwareid(context: Context, logger: Logger): String {
            var sHardwareId = ""
            var hasWifi = false
            var hasPhone = false
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                val requestedPermissions = packageInfo.requestedPermissions
                if (requestedPermissions != null) {
                    for (permission in requestedPermissions) {
                        // The flags reflect the manifest's requested permissions, not runtime
                        // grants, so a requested but denied permission still counts as present.
                        hasWifi = hasWifi or (permission == "android.permission.ACCESS_WIFI_STATE")
                        hasPhone = hasPhone or (permission == "android.permission.READ_PHONE_STATE")
                    }
                }

                val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java)

                val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                // a known invalid ANDROID_ID falls back to the device id or a random UUID
                sHardwareId += if ("9774d56d682e549c4d56d682e549c" == androidId) {
                    // With no phone permission or no telephony service, the ID comes from a fresh
                    // random UUID and differs on every call.
                    if (!hasPhone || telephonyManager == null) {
                        UUID.randomUUID()
                    } else {
                        val tmDevice = telephonyManager.deviceId
                        UUID.nameUUIDFromBytes(tmDevice.toByteArray())
                    }
                } else {
                    UUID.nameUUIDFromBytes(androidId.toByteArray())
                }

                val wm = ContextCompat.getSystemService(context, WifiManager::class.java)
                if (hasWifi && wm != null) {
                    val wifiInfo = wm.connectionInfo
                    // The MAC text is appended right after the UUID string, with no separator.
                    sHardwareId += wifiInfo.macAddress
                }
            } catch (ex: Exception) {
                logger.warn.log(TAG, ex)
            }

            var hwid: String
            try {
                val digest = MessageDigest.getInstance("MD5")
                digest.update(sHardwareId.toByteArray())
                val messageDigest = digest.digest()

                // Create Hex String
                val hexString = StringBuilder()
                for (aMessageDigest in messageDigest) {
                    // Masking with 0xFF and padding keep two digits per byte: byte -1 gives "ff",
                    // and byte 5 gives "5", padded to "05".
                    var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                    while (h.length < 2)
                        h = "0" + h
                    hexString.append(h)
                }
                hwid = hexString.toString()

            } catch (ex: Exception) {
                // The fallback maps the hash code to an unsigned decimal: a hashCode of -1 becomes
                // 4294967295.
                hwid = (sHardwareId.hashCode().toLong() and 0xffffffffL).toString()
            }

            return hwid
        }

        @SuppressLint("MissingPermission") // handled gracefully
        @Throws(SocketException::class, NoSuchAlgorithmException::class)
        fun generateHardwareId(context: Context, random: SecureRandom): String {
            // Unlike the legacy routine, this checks the runtime grant.
            val hasPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

            // Hardware prerequisites
            // =====================
            var androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            // Null, blank and the listed value are all turned into null, so the later branches
            // only test for null.
            if (androidId == null || androidId.trim().isEmpty() || "9774d56d682e549c" == androidId) {
                androidId = null
            }

            val macAddresses = ArrayList<String>()
            val filteredMacAddresses = ArrayList<String>()

            // Loopback, virtual, dummy* and tun* interfaces are skipped, case-insensitively.
            for (ni in NetworkInterface.getNetworkInterfaces()) {
                if (!ni.isLoopback && !ni.isVirtual && ni.hardwareAddress != null) {
                    if (!ni.name.startsWith("dummy", true) && !ni.name.startsWith("tun", true)) {
                        if (ni.hardwareAddress != null && ni.hardwareAddress.isNotEmpty()) {
                            // The address is read as one positive hex number split into
                            // two-character groups. For example, bytes 3c 5a b4 00 11 22 give
                            // "3c:5a:b4:00:11:22".
                            val prettyMac = Joiner.on(":").join(Splitter.fixedLength(2).split(
                                    BigInteger(1, ni.hardwareAddress).toString(16)))

                            // This fixed address is never added to the list.
                            if (prettyMac != "02:00:00:00:00:00") {
                                macAddresses.add(prettyMac)
                            }
                        }
                        filteredMacAddresses.clear()
                    }
                }
            }

            // Sorting makes the later MAC digest independent of the order in which interfaces are
            // listed.
            macAddresses.sort()

            val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java)

            var imeiList: ArrayList<String>? = ArrayList()

            if (hasPhone) {
                // Queries six slots, 0 through 5 inclusive, and keeps only the non-null results.
                for (i in 0..5) {
                    @SuppressLint("InlinedApi") // Fall back to deprecated call if Build.VERSION is not high enough
                    val imei = if (Build.VERSION.SDK_INT >= 26) {
                        (telephonyManager?.getImei(i) ?: telephonyManager?.getMeid(i))
                    } else {
                        @Suppress("DEPRECATION")
                        telephonyManager?.getDeviceId(i)
                    }

                    if (imei != null) {
                        imeiList!!.add(imei.toString())
                    }
                }

                // Sorting keeps the IMEI digest the same whatever slot order the IDs come from.
                imeiList!!.sort()
            }

            // From API 26 on, the serial is read only with phone permission and is null otherwise.
            var serialNumber: String? = if (Build.VERSION.SDK_INT >= 26) {
                if (hasPhone) Build.getSerial() else null
            } else {
                Build.SERIAL
            }

            // A blank serial is treated as absent.
            if (serialNumber == null || !serialNumber.trim().isNotEmpty()) {
                serialNumber = null
            }

            // Hardware ID
            // ===========
            val builder = StringBuilder()
            val asciiCharset = Charset.forName("US-ASCII")
            var messageDigest: MessageDigest
            var buffer: ByteBuffer

            // Try to use SSAID if available for this version
            messageDigest = MessageDigest.getInstance("SHA-256")

            if (androidId != null && Build.VERSION.SDK_INT < 26) {
                messageDigest.update(androidId.toByteArray(asciiCharset))
                buffer = ByteBuffer.wrap(messageDigest.digest())
            } else if (serialNumber != null) { // Fall back to serial-number if androidId is to be avoided
                messageDigest.update(serialNumber.toByteArray(asciiCharset))
                buffer = ByteBuffer.wrap(messageDigest.digest())
            } else if (!imeiList!!.isEmpty()) { // Fall back to IMEI/MEID if androidId and serialNumber are not available
                for (imeiEntry in imeiList) {
                    messageDigest.update(imeiEntry!!.toByteArray(asciiCharset))
                }

                buffer = ByteBuffer.wrap(messageDigest.digest())

                // Third best option might be ANDROID_ID (if available)
            } else if (androidId != null) {
                messageDigest.update(androidId.toByteArray(asciiCharset))
                buffer = ByteBuffer.wrap(messageDigest.digest())
            } else { // When all available information is missing, use RNG as ID generator
                // Thirty-two bytes match the SHA-256 length, so the four 8-byte reads below work
                // on either buffer.
                val buffer64 = ByteArray(32)
                random.nextBytes(buffer64)
                buffer = ByteBuffer.wrap(buffer64)
            }

            // Each long is printed as signed hex without padding. Eight 0xff bytes give "-1", so
            // parts vary in length and may contain '-'.
            builder.append(java.lang.Long.toString(buffer.getLong(0), 16))
            builder.append(java.lang.Long.toString(buffer.getLong(8), 16))
            builder.append(java.lang.Long.toString(buffer.getLong(16), 16))
            builder.append(java.lang.Long.toString(buffer.getLong(24), 16))

            // and a part for MAC addresses in case the random ID is not unique, which is highly unlikely, but anyway..
            if (!macAddresses.isEmpty()) {
                // The same digest object is reset and reused for the MAC hash.
                messageDigest.reset()

                for (macAddress in macAddresses) {
                    messageDigest.update(macAddress.toByteArray(asciiCharset))
                }

                buffer = ByteBuffer.wrap(messageDigest.digest())

                // An underscore separates the source hash from the MAC hash.
                builder.append('\u005F')
                builder.append(java.lang.Long.toString(buffer.getLong(0), 16))
                builder.append(java.lang.Long.toString(buffer.getLong(8), 16))
                builder.append(java.lang.Long.toString(buffer.getLong(16), 16))
                builder.append(java.lang.Long.toString(buffer.getLong(24), 16))
            }

            val computed = builder.toString()

            return computed
        }
    }
}
