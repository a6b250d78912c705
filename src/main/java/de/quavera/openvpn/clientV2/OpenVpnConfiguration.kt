/*
 * Turns a raw OpenVPN option string, certificate files and user settings into a ready-to-run
 * command line, plus a parcelable bundle of the values used to start and track the connection.
 * Builder.build validates its inputs and splits the config on whitespace. A list-iterator walk
 * then strips MTU-related, ping-restart and disallowed options, remembering the numeric values it
 * found. It assembles the argument list in order: executable path, management and certificate
 * flags, the single remote address and port, the MTU options chosen by each mode, then the
 * leftover config tokens, and records modes and values as a JSON string. The result travels
 * through Parcel, so the parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package de.quavera.openvpn.clientV2

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * Result of Builder.build: command is the full process argument list with the executable path
 * first, each nullable MTU field is null exactly when that option was not put into command, and
 * initialTimeout is -1 when no timeout applies.
 */
class OpenVpnConfiguration(
        val serverId: Long,
        val usesUdp: Boolean,
        val username: String,
        val password: String,
        val sessionName: String?,
        val command: List<String>,
        val isAppBlackList: Boolean,
        val appList: List<String>,
        private val mssFix: Int?,
        private val fragment: Int?,
        private val tunMtu: Int?,
        private val linkMtu: Int?,
        private val testMtu: Boolean,
        val initialTimeout: Long,
        val tunMtuConfig: String,
        val useFakeTunDevice: Boolean
): Parcelable {

    /**
     * Reads fields in the same order and encoding writeToParcel uses: booleans as bytes except
     * useFakeTunDevice as an int, and the nullable MTU values and testMtu through readValue so a
     * written null comes back as null.
     */
    constructor(parcel: Parcel): this(
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.createStringArrayList()!!,
            parcel.readByte() != 0.toByte(),
            parcel.createStringArrayList()!!,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as Boolean,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    /**
     * Any change to the order or type of these writes must be mirrored in the parcel constructor,
     * or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serverId)
        parcel.writeByte(if (usesUdp) 1 else 0)
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeString(sessionName)
        parcel.writeStringList(command)
        parcel.writeByte(if (isAppBlackList) 1 else 0)
        parcel.writeStringList(appList)
        parcel.writeValue(mssFix)
        parcel.writeValue(fragment)
        parcel.writeValue(tunMtu)
        parcel.writeValue(linkMtu)
        parcel.writeValue(testMtu)
        parcel.writeLong(initialTimeout)
        parcel.writeString(tunMtuConfig)
        parcel.writeInt(if (useFakeTunDevice) 1 else 0)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Mutable collector read once by build(); build never resets these properties, so the same
     * builder can be built again with the same result.
     */
    class Builder(private val context: Context) {
        /**
         * Together with usesUdp, username, password, useAppBlacklist, appList, port and config
         * this must be non-null or build returns null; sessionName alone may stay null.
         */
        var serverId: Long? = null
        var usesUdp: Boolean? = null
        var username: String? = null
        var password: String? = null
        var sessionName: String? = null
        var useAppBlacklist: Boolean? = null
        var appList: List<String>? = null
        /**
         * Exactly one of ipV4 and ipV6 must be set; it becomes the --remote host.
         */
        var ipV4: IPv4? = null
        var ipV6: IPv6? = null
        var port: Int? = null
        var config: String? = null
        /**
         * The three certificate files must exist when build runs; their absolute paths go to --ca,
         * --cert and --key.
         */
        var fileCaCertificate: File? = null
        var fileClientCertificate: File? = null
        var fileClientPrivateKey: File? = null
        var useFakeTunDevice = false
        var mssFixMode = 1 // 1 == keep | 2 == ignore | 3 == custom
        /**
         * The value properties are used only in mode 3; build clamps the numeric ones into
         * 500..1500.
         */
        var mssFixValue = 1200
        var fragmentMode = 1 // 1 == keep | 2 == ignore | 3 == custom
        var fragmentValue = 1300
        var tunMtuMode = 1 // 1 == keep | 2 == ignore | 3 == custom
        var tunMtuValue = 1500
        var linkMtuMode = 1 // 1 == keep | 2 == ignore | 3 == custom
        var linkMtuValue = 1200
        /**
         * In mode 3 testMtuValue alone decides whether --mtu-test is added; in mode 1 the config's
         * own --mtu-test decides.
         */
        var testMtuMode = 1 // 1 == keep | 2 == ignore | 3 == custom
        var testMtuValue = false
        /**
         * Only mode 3 with a positive value yields a timeout; every other combination stores -1.
         */
        var initialTimeoutMode = 3 // 1 == keep | 2 == ignore | 3 == custom
        var initialTimeoutValue: Long = 30

        /**
         * Returns null rather than throwing for a missing file or required value; the IOException
         * can come from resolving canonical paths.
         */
        @Throws(IOException::class)
        fun build(): OpenVpnConfiguration? {
            // fail if important params are null or files are missing
            if (fileCaCertificate == null || fileCaCertificate?.exists() != true) return null
            if (fileClientCertificate == null || fileClientCertificate?.exists() != true) return null
            if (fileClientPrivateKey == null || fileClientPrivateKey?.exists() != true) return null
            // Copies the properties into locals so the null check below and the later use read the
            // same values.
            val serverId = this.serverId
            val usesUdp = this.usesUdp
            val username = this.username
            val password = this.password
            val port = this.port
            val config = this.config
            val useAppBlacklist = this.useAppBlacklist
            val appList = this.appList
            // A single null among these aborts the build.
            if (listOf(serverId, usesUdp, username, password, port, config, useAppBlacklist, appList).contains(null)) return null
            // exactly one remote address is required
            if (!((ipV4 != null) xor (ipV6 != null))) return null
            // prepare mtu configuration
            val mssFixMode = this.mssFixMode
            // Out-of-range custom values are clamped, e.g. 1600 gives min(1600, 1500) = 1500 then
            // max(1500, 500) = 1500, and 200 gives 500; values taken from the config are dropped
            // instead when out of range.
            val mssFixValue = if (mssFixValue !in 500..1500) max(min(mssFixValue, 1500), 500) else mssFixValue
            val fragmentMode = this.fragmentMode
            val fragmentValue = if (fragmentValue !in 500..1500) max(min(fragmentValue, 1500), 500) else fragmentValue
            val tunMtuMode = this.tunMtuMode
            val tunMtuValue = if (tunMtuValue !in 500..1500) max(min(tunMtuValue, 1500), 500) else tunMtuValue
            val linkMtuMode = this.linkMtuMode
            val linkMtuValue = if (linkMtuValue !in 500..1500) max(min(linkMtuValue, 1500), 500) else linkMtuValue
            val testMtuMode = this.testMtuMode
            val testMtuValue = this.testMtuValue
            // collect and remove mtu related config options
            var mssFixOption: Int? = null
            var fragmentOption: Int? = null
            var tunMtuOption: Int? = null
            var linkMtuOption: Int? = null
            var testMtuOption = false
            var pingRestartOption: Int? = null
            // The token list is edited in place and what remains becomes configOptions, e.g.
            // [--mssfix, 1400, --proto, udp] leaves [--proto, udp] with mssFixOption = 1400.
            config!!.trim().split(whitespaceRegex).toMutableList().apply {
                // remove options that will be set manually below
                val iterator = listIterator()
                // Looping over the ListIterator itself lets the helpers remove tokens and move the
                // cursor mid-loop; each helper leaves the cursor before the next -- token, so the
                // loop visits it next.
                for (item in iterator) {
                    // Tokens without a leading -- are arguments of kept options and pass through
                    // untouched, as do unmatched -- options.
                    if (item.startsWith("--")) {
                        when {
                            // clamp is false, so a value outside 500..1500 or a non-number yields
                            // null while the option and its value are still removed; in keep mode
                            // nothing is then emitted for it.
                            item == "--mssfix" -> mssFixOption = iterator.extractAndRemoveOption(500, 1500, false)
                            item == "--fragment" -> fragmentOption = iterator.extractAndRemoveOption(500, 1500, false)
                            item == "--tun-mtu" -> tunMtuOption = iterator.extractAndRemoveOption(500, 1500, false)
                            item == "--link-mtu" -> linkMtuOption = iterator.extractAndRemoveOption(500, 1500, false)
                            // Steps back so the flag is the element skipOptions removes, along
                            // with any arguments after it; it is added again later only if the
                            // mode allows.
                            item == "--mtu-test" -> {
                                iterator.previous()
                                iterator.skipOptions()
                                testMtuOption = true
                            }
                            // Recorded so it can be re-emitted or suppressed depending on the
                            // mtu-test decision; negative or non-numeric values are dropped.
                            item == "--ping-restart" -> pingRestartOption = iterator.extractAndRemoveOption(0, Int.MAX_VALUE, false)
                            // Disallowed options and all their arguments are removed with no value
                            // recorded.
                            disallowedOptions.contains(item) -> iterator.skipOptions()
                        }
                    }
                }
            }.let { configOptions ->
                ArrayList<String>().apply {
                    // mandatory options
                    addAll(listOf(
                            File(context.applicationInfo.nativeLibraryDir, "libexecutable.so").canonicalFile.absolutePath,
                            "--status-version", "3",
                            "--machine-readable-output",
                            "--management-query-passwords",
                            "--management-forget-disconnect",
                            "--management-hold",
                            "--management",
                            File(context.applicationInfo.dataDir, "management").canonicalFile.absolutePath, "unix",
                            "--ca", fileCaCertificate!!.absolutePath,
                            "--cert", fileClientCertificate!!.absolutePath,
                            "--key", fileClientPrivateKey!!.absolutePath,
                            "--remote", listOfNotNull(ipV4, ipV6).first().toString(),
                            port!!.toString(10)
                    ))
                    // mssfix
                    val finalMssFix = if (mssFixMode == 3) {
                        // Mode 3 emits the clamped custom value, mode 1 re-emits the config's
                        // value if one was found, and mode 2 or any other mode emits nothing and
                        // leaves the field null; fragment, tun-mtu and link-mtu follow the same
                        // rule.
                        add("--mssfix")
                        add(mssFixValue.toString())
                        mssFixValue
                    } else if (mssFixMode == 1 && mssFixOption != null) {
                        add("--mssfix")
                        add(mssFixOption.toString())
                        mssFixOption
                    } else null
                    // fragment
                    val finalFragment = if (fragmentMode == 3) {
                        add("--fragment")
                        add(fragmentValue.toString())
                        fragmentValue
                    } else if (fragmentMode == 1 && fragmentOption != null) {
                        add("--fragment")
                        add(fragmentOption.toString())
                        fragmentOption
                    } else null
                    // tun-mtu
                    val finalTunMtu = if (tunMtuMode == 3) {
                        // E.g. tunMtuMode 1 with --tun-mtu 1400 in the config gives --tun-mtu 1400
                        // and finalTunMtu 1400, while mode 2 drops it and gives null.
                        add("--tun-mtu")
                        add(tunMtuValue.toString())
                        tunMtuValue
                    } else if (tunMtuMode == 1 && tunMtuOption != null) {
                        add("--tun-mtu")
                        add(tunMtuOption.toString())
                        tunMtuOption
                    } else null
                    // link-mtu
                    val finalLinkMtu = if (linkMtuMode == 3) {
                        add("--link-mtu")
                        add(linkMtuValue.toString())
                        linkMtuValue
                    } else if (linkMtuMode == 1 && linkMtuOption != null) {
                        add("--link-mtu")
                        add(linkMtuOption.toString())
                        linkMtuOption
                    } else null
                    // test mtu
                    val finalTestMtu = if ((testMtuMode == 3 && testMtuValue) || (testMtuMode == 1 && testMtuOption)) {
                        add("--mtu-test")
                        add("--ping-restart")
                        add("0")
                        add("--pull-filter")
                        add("ignore")
                        add("ping-restart")
                        true
                    } else {
                        if (pingRestartOption != null) {
                            add("--ping-restart")
                            add(pingRestartOption.toString())
                        }
                        false
                    }
                    // remaining options from the config
                    addAll(configOptions)
                    // The defaults, mode 3 with 30, yield 30; mode 1 or 2, or a value of 0 or
                    // less, yields -1.
                    val finalInitialTimeout = if (initialTimeoutMode == 3 && initialTimeoutValue > 0) initialTimeoutValue else -1L
                    // Builds the JSON kept in tunMtuConfig with keys such as mss-fix.mode,
                    // mss-fix.api and mss-fix.custom; it records the clamped builder values and
                    // the config values, not only what went into command.
                    val mtuConfig = JsonObject().apply {
                        // The boolean variant always writes .api; an unknown mode is stored as an
                        // empty string.
                        fun JsonObject.addBooleanOption(name: String, mode: Int, valueFromApi: Boolean, value: Boolean) {
                            addProperty("$name.mode", when (mode) {
                                1 -> "keep_from_api"
                                2 -> "ignore_from_api"
                                3 -> "custom"
                                else -> ""
                            })
                            addProperty("$name.api", valueFromApi)
                            if (mode == 3) addProperty("$name.custom", value)
                        }

                        // .api is written only when the config supplied a valid value, and .custom
                        // only in mode 3.
                        fun JsonObject.addIntOption(name: String, mode: Int, valueFromApi: Int?, value: Int) {
                            addProperty("$name.mode", when (mode) {
                                1 -> "keep_from_api"
                                2 -> "ignore_from_api"
                                3 -> "custom"
                                else -> ""
                            })
                            if (valueFromApi != null) addProperty("$name.api", valueFromApi)
                            if (mode == 3) addProperty("$name.custom", value)
                        }

                        addProperty("initial_timeout", finalInitialTimeout)
                        addIntOption("mss-fix", mssFixMode, mssFixOption, mssFixValue)
                        addIntOption("fragment", fragmentMode, fragmentOption, fragmentValue)
                        addIntOption("tun-mtu", tunMtuMode, tunMtuOption, tunMtuValue)
                        addIntOption("link-mtu", linkMtuMode, linkMtuOption, linkMtuValue)
                        addBooleanOption("mtu-test", testMtuMode, testMtuOption, testMtuValue)
                    }
                    // Returns from build itself, with the assembled ArrayList used directly as
                    // command; the !! casts follow the null check on these locals.
                    return OpenVpnConfiguration(serverId!!, usesUdp!!, username!!, password!!, sessionName, this, useAppBlacklist!!, appList!!, finalMssFix, finalFragment, finalTunMtu, finalLinkMtu, finalTestMtu, finalInitialTimeout, mtuConfig.toString(), useFakeTunDevice)
                }
            }
        }

        // reads the value following the current option and removes option and value; out-of-range values are clamped or dropped
        private fun MutableListIterator<String>.extractAndRemoveOption(minValue: Int, maxValue: Int, clamp: Boolean): Int? {
            if (!hasNext()) return null
            try {
                // The cursor is just after the option here, so next() reads its value; a following
                // -- token means the option has no value, and null is returned.
                val nextOption = next()
                if (nextOption.startsWith("--")) return null
                return try {
                    // Non-numeric text throws and is caught below as null, e.g. --tun-mtu abc
                    // yields null but both tokens are still removed.
                    val value = nextOption.toInt()
                    if (value !in minValue..maxValue) {
                        if (clamp) max(min(value, maxValue), minValue) else null
                    } else
                        value
                } catch (e: Throwable) {
                    null
                }
            } finally {
                // Runs on every exit once hasNext passed: two previous() calls put the cursor
                // before the option and make it the last returned element, which skipOptions needs
                // for remove().
                previous()
                previous()
                skipOptions()
            }
        }

        /**
         * Removes the last returned element and every following token up to the next -- option,
         * leaving the cursor before that option; it needs a preceding next() or previous() with no
         * removal since.
         */
        private fun MutableListIterator<String>.skipOptions() {
            remove()
            while (hasNext()) {
                if (next().startsWith("--")) {
                    previous()
                    break
                } else remove()
            }
        }
    }

    /**
     * Compares all sixteen properties, the same set hashCode uses, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (other !is OpenVpnConfiguration) false
        else {
            serverId == other.serverId
                    && usesUdp == other.usesUdp
                    && username == other.username
                    && password == other.password
                    && sessionName == other.sessionName
                    && command == other.command
                    && isAppBlackList == other.isAppBlackList
                    && appList == other.appList
                    && mssFix == other.mssFix
                    && fragment == other.fragment
                    && tunMtu == other.tunMtu
                    && linkMtu == other.linkMtu
                    && testMtu == other.testMtu
                    && initialTimeout == other.initialTimeout
                    && tunMtuConfig == other.tunMtuConfig
                    && useFakeTunDevice == other.useFakeTunDevice
        }
    }

    /**
     * Folds the same properties as equals with a multiplier of 31, counting booleans as 1 or 0 and
     * null as 0.
     */
    override fun hashCode(): Int {
        var result = serverId.hashCode()
        result = 31 * result + (if (usesUdp) 1 else 0)
        result = 31 * result + username.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + (sessionName?.hashCode() ?: 0)
        result = 31 * result + command.hashCode()
        result = 31 * result + (if (isAppBlackList) 1 else 0)
        result = 31 * result + appList.hashCode()
        result = 31 * result + (mssFix?.hashCode() ?: 0)
        result = 31 * result + (fragment?.hashCode() ?: 0)
        result = 31 * result + (tunMtu?.hashCode() ?: 0)
        result = 31 * result + (linkMtu?.hashCode() ?: 0)
        result = 31 * result + (if (testMtu) 1 else 0)
        result = 31 * result + initialTimeout.hashCode()
        result = 31 * result + tunMtuConfig.hashCode()
        result = 31 * result + (if (useFakeTunDevice) 1 else 0)
        return result
    }

    /**
     * Lists every constructor property by name.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}(" +
                "serverId=$serverId, " +
                "usesUdp=$usesUdp, " +
                "username=$username, " +
                "password=$password, " +
                "sessionName=$sessionName, " +
                "command=$command, " +
                "isAppBlackList=$isAppBlackList, " +
                "appList=$appList, " +
                "mssFix=$mssFix, " +
                "fragment=$fragment, " +
                "tunMtu=$tunMtu, " +
                "linkMtu=$linkMtu, " +
                "testMtu=$testMtu, " +
                "initialTimeout=$initialTimeout, " +
                "tunMtuConfig=$tunMtuConfig, " +
                "useFakeTunDevice=$useFakeTunDevice)"
    }

    companion object {
        /**
         * Splits on runs of whitespace; build trims the config first so no empty token appears at
         * either end.
         */
        private val whitespaceRegex = Pattern.compile("\\s+")

        /**
         * Options removed from the config together with their arguments; the set includes the
         * management, certificate and remote flags that build adds itself, so the config cannot
         * repeat or override them.
         */
        private val disallowedOptions = setOf(
                "--dhcp-renew",
                "--dhcp-release",
                "--status-version",
                "--machine-readable-output",
                "--management-query-passwords",
                "--management-forget-disconnect",
                "--management-hold",
                "--management",
                "--remote",
                "--ca",
                "--cert",
                "--key",
                "--config",
                "--script-security",
                "--plugin",
                "--up",
                "--down",
                "--route-up",
                "--route-pre-down",
                "--ipchange",
                "--tls-verify",
                "--tls-crypt-v2-verify",
                "--auth-user-pass-verify",
                "--client-connect",
                "--client-disconnect",
                "--learn-address",
                "--iproute"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<OpenVpnConfiguration> = object: Parcelable.Creator<OpenVpnConfiguration> {
            override fun createFromParcel(parcel: Parcel): OpenVpnConfiguration {
                return OpenVpnConfiguration(parcel)
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<OpenVpnConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
