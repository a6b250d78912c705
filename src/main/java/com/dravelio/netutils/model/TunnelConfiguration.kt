/*
 * Holds a tunnel interface's local addresses, DNS servers, routes, MTU and app list with its
 * blacklist flag. The nested Builder collects these values through setters and add methods,
 * sorting addresses and routes by IP family into separate sets. build() then passes the Builder's
 * current state to the constructor, and toString renders the configuration as a multi-line string.
 */
package com.dravelio.netutils.model

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build

data class TunnelConfiguration(private val app: Application,
                               val dnsIPv4: Set<IPv4>,
                               val dnsIPv6: Set<IPv6>,
                               val localIPv4: IPv4?,
                               val localIPv6: IPv6?,
                               private val netmask: Int?,
                               val prefixIPv6: Int?,
                               val routesIPv4: Set<Cidr>,
                               val routesIPv6: Set<Cidr>,
                               val mtu: Int?,
                               val isAppBlacklist: Boolean,
                               val appList: List<String>)
{

    override fun toString(): String
    {
        // Unset or empty values are dropped by listOfNotNull and the rest are joined one per line;
        // for example, with only mtu 1500 set the result is "TunnelConfiguration (\n'mtu' :
        // 1500\n)".
        var cfg = "TunnelConfiguration ("

        val strs = listOfNotNull(
            localIPv4?.let { "'local ip (IPv4)' : $localIPv4" },
            localIPv6?.let { "'local ip (IPv6)' : $localIPv6" },
            localIPv4?.let { "'prefix (IPv4)' : 32" },
            prefixIPv6?.let { "'prefix (IPv6)' : $prefixIPv6" },
            mtu?.let { "'mtu' : $mtu" },
            if (dnsIPv4.isNotEmpty()) "'dns (IPv4)' : " + dnsIPv4.joinToString(", ", "[", "]") {
                "'$it'"
            } else null,
            if (dnsIPv6.isNotEmpty()) "'dns (IPv6)' : " + dnsIPv6.joinToString(", ", "[", "]") {
                "'$it'"
            } else null,
            if (routesIPv4.isNotEmpty()) "'routes (IPv4)' : " + routesIPv4.joinToString(", ", "[", "]") {
                "'$it'"
            } else null,
            if (routesIPv6.isNotEmpty()) "'routes (IPv6)' : " + routesIPv6.joinToString(", ", "[", "]") {
                "'$it'"
            } else null,
        )
        // The prefix and postfix are added even to an empty list, so a configuration with nothing
        // set prints an empty line between the parentheses.
        cfg += strs.joinToString(",\n", "\n", "\n")
        cfg += ")"
        return cfg
    }

    class Builder(private val app: Application)
    {
        private val mRoutesIPv6 = mutableSetOf<Cidr>()
        private val mRoutesIPv4 = mutableSetOf<Cidr>()
        private var mMtu: Int? = null
        private val mDnsIPv6 = mutableSetOf<IPv6>()
        private val mDnsIPv4 = mutableSetOf<IPv4>()
        private var localIPv4: IPv4? = null

        private var localIPv6: IPv6? = null

        private var prefixIPv6: Int? = null

        /**
         * The app list is treated as a blacklist until setAppBlacklist changes it.
         */
        private var isAppBlacklist = true
        private var mAppList = listOf<String>()

        fun setIfConfig(ip: IPv4, netmask: IPv4)
        {
            localIPv4 = ip
        }

        fun setIfConfig(ip: IPv6, prefix: Int)
        {
            localIPv6 = ip
            prefixIPv6 = prefix
        }

        fun addRoute(cidr: Cidr)
        {
            // IPv4 is checked first, and a cidr that matches neither type is not stored.
            if (cidr.ipV4 is IPv4)
                mRoutesIPv4.add(cidr)
            else if (cidr.ipV6 is IPv6) mRoutesIPv6.add(cidr)
        }

        var mtu: Int?
            get()
            {
                return mMtu
            }
            set(mtu)
            {
                // Null or out-of-range values are ignored and the previous MTU is kept; for
                // example, setting 40 after 1500 leaves 1500.
                if ((68..65535).contains(mtu))
                    mMtu = mtu
            }

        fun addDns(ip: IP)
        {
            // Any other IP subtype falls through the when and is discarded, and the sets keep only
            // one copy of a repeated server.
            when (ip)
            {
                is IPv4 -> mDnsIPv4.add(ip)
                is IPv6 -> mDnsIPv6.add(ip)
            }
        }

        fun setAppBlacklist(isAppBlacklist: Boolean)
        {
            this.isAppBlacklist = isAppBlacklist
        }

        fun build(): TunnelConfiguration
        {
            // The netmask argument is always 32 here, whatever was passed to setIfConfig.
            return TunnelConfiguration(app, mDnsIPv4, mDnsIPv6, localIPv4, localIPv6, 32, prefixIPv6, mRoutesIPv4, mRoutesIPv6, mMtu, isAppBlacklist, appList)
        }

        var appList: List<String>
            get()
            {
                return mAppList
            }
            set(list)
            {
                // Below SDK 21 the assignment does nothing, and the list stays as it was, empty by
                // default.
                if (Build.VERSION.SDK_INT >= 21)
                {
                    // Converting to a set removes duplicate package names before filtering.
                    val modifiableList = list.toMutableSet()

                    // keep only packages that are installed; unknown packages are dropped
                    mAppList = modifiableList.filter()
                    {
                        try
                        {
                            // A package is kept when the lookup returns null, when it has no
                            // applicationInfo, or when FLAG_INSTALLED is set.
                            val info = app.packageManager.getPackageInfo(it, 0) ?: return@filter true
                            return@filter info.applicationInfo == null
                                    || info.applicationInfo!!.flags and ApplicationInfo.FLAG_INSTALLED != 0
                        }
                        catch (e: Throwable)
                        {
                            // Any exception from the lookup, such as a package name that is not
                            // found, drops that package.
                            return@filter false
                        }
                    }
                }
            }
    }
}
