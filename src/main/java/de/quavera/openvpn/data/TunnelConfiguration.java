/*
 * Collects the settings of a VPN tunnel interface (local IPv4 and IPv6 addresses, routes, DNS
 * servers, MTU and a per-app allow or deny list) and writes them onto an Android
 * VpnService.Builder. Instances come only from newBuilder, which pairs a Builder with an empty
 * configuration. The setters fill that configuration, and getConfiguration hands it out while
 * putting a fresh one in its place, so one Builder can produce several independent configurations.
 * The address, MTU, route and DNS setters and the swap in getConfiguration share one
 * ReentrantLock.
 */
package de.quavera.openvpn.data;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import de.quavera.netutils.data.CIDR;
import de.quavera.netutils.data.IP;
import de.quavera.netutils.data.IPv4;
import de.quavera.netutils.data.IPv6;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class TunnelConfiguration {
    private static final String TAG = TunnelConfiguration.class.getSimpleName();

    private Application mApp;
    /**
     * True means deny-list mode, which the constructor sets as the default: listed apps and this
     * app bypass the tunnel. False makes the list an allow list.
     */
    private boolean mIsBlacklist;
    private List<String> mAppList;

    public static class Builder {
        /**
         * Guards the swap of result in getConfiguration against concurrent writes from the
         * address, MTU, route and DNS setters.
         */
        private ReentrantLock lock = new ReentrantLock();
        private Application mApp;
        private PackageManager mPm;

        /**
         * setMTU accepts values from 68 up to 65535 inclusive.
         */
        private final int MINIMUM_MTU_IPv4 = 68;
        private final int MINIMUM_MTU_IPv6 = 1280;
        private final int MAXIMUM_MTU = (1 << 16) - 1;

        private TunnelConfiguration result;

        private Builder(Application app) {
            this.mApp = app;
            this.mPm = app.getPackageManager();
        }

        /**
         * Null for either argument returns false and keeps the earlier values.
         * applyTunnelConfiguration adds this address with prefix 32.
         */
        public boolean setIfconfig(IPv4 ip, IPv4 netmask) {
            if (ip == null || netmask == null) {
                return false;
            }
            lock.lock();
            try {
                result.localeIPv4 = ip;
                result.netmask = netmask;
            } finally {
                lock.unlock();
            }
            return true;
        }

        /**
         * Values outside 68..65535 return false and leave the old value untouched. For example,
         * 1500 is stored and 60 is refused.
         */
        public boolean setMTU(int mtu) {
            if (mtu < MINIMUM_MTU_IPv4 || mtu > MAXIMUM_MTU) {
                return false;
            }
            lock.lock();
            try {
                result.mtu = mtu;
            } finally {
                lock.unlock();
            }
            return true;
        }

        public boolean addIPv4Route(CIDR<IPv4> route) {
            if (route == null) {
                return false;
            }
            lock.lock();
            try {
                result.routesIPv4.add(route);
            } finally {
                lock.unlock();
            }
            return true;
        }

        public boolean addIPv6Route(CIDR<IPv6> route) {
            if (route == null) {
                return false;
            }
            lock.lock();
            try {
                result.routesIPv6.add(route);
            } finally {
                lock.unlock();
            }
            return true;
        }

        public boolean addDNSServer(IPv4 ip) {
            if (ip == null) {
                return false;
            }
            lock.lock();
            try {
                result.dns.add(ip);
            } finally {
                lock.unlock();
            }
            return true;
        }

        /**
         * There is no null check here. Passing null makes applyTunnelConfiguration leave out the
         * IPv6 address and every IPv6 route. Always returns true.
         */
        public boolean setIfconfig6(IPv6 ipv6, int prefix) {
            lock.lock();
            try {
                result.localeIPv6 = ipv6;
                result.prefixIPv6 = prefix;
            } finally {
                lock.unlock();
            }
            return true;
        }

        public boolean setUseBlacklist(boolean isBlackList) {
            // Per-app routing needs API 21 (Lollipop). On older systems the call does nothing but
            // still reports success.
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            result.mIsBlacklist = isBlackList;
            return true;
        }

        public boolean setAppList(List<String> appList) {
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            if (appList == null) {
                return true;
            }
            // Appends only packages that the PackageManager reports as installed. A name whose
            // lookup throws is logged and skipped. Repeated names are kept here and are merged
            // later by the set in applyTunnelConfiguration.
            PackageInfo pi;
            for (String pkg : appList) {
                try {
                    pi = mPm.getPackageInfo(pkg, 0);
                    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0) {
                        result.mAppList.add(pkg);
                    } else {
                        Log.w(TAG, "package not installed: " + pkg);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "package not found: " + pkg);
                    continue;
                }
            }
            return true;
        }

        /**
         * Under the lock, returns the configuration built so far and replaces it with an empty
         * one. Setter calls after this affect only the next configuration.
         */
        public TunnelConfiguration getConfiguration() {
            TunnelConfiguration cur;
            lock.lock();
            try {
                cur = result;
                result = new TunnelConfiguration(mApp);
            } finally {
                lock.unlock();
            }
            return cur;
        }
    }

    private IPv4 localeIPv4;
    private IPv4 netmask;
    private int mtu;
    private Set<CIDR<IPv4>> routesIPv4;

    private IPv6 localeIPv6;
    private int prefixIPv6;
    private Set<CIDR<IPv6>> routesIPv6;

    private Set<IP> dns;

    /**
     * Starts with empty route and DNS sets, an empty app list, deny-list mode and mtu 0.
     */
    private TunnelConfiguration(Application app) {
        routesIPv4 = new HashSet<>();
        routesIPv6 = new HashSet<>();
        dns = new HashSet<>();
        mIsBlacklist = true;
        mAppList = Lists.newArrayList();
        this.mApp = app;
    }

    public void applyTunnelConfiguration(VpnService.Builder vpnBuildertunnelBuilder) {
        // IPv4 routes are added only when a local IPv4 address exists. The address itself always
        // gets prefix 32, whatever netmask was given.
        if (localeIPv4 != null) {
            Log.d(TAG, "locale IPv4 address: " + localeIPv4.toString());
            InetAddress inetAddress = localeIPv4.toInetAddress();
            vpnBuildertunnelBuilder.addAddress(inetAddress, 32);
            for (CIDR<IPv4> route : routesIPv4) {
                IPv4 networkIP = route.getNetworkIP();
                int prefix = route.getPrefix();
                vpnBuildertunnelBuilder.addRoute(networkIP.toInetAddress(), prefix);
            }
        } else {
            Log.d(TAG, "configuration has no locale ipv4 address");
        }
        // IPv6 routes likewise depend on a local IPv6 address, which is added with the prefix
        // stored by setIfconfig6.
        if (localeIPv6 != null) {
            Log.d(TAG, "locale IPv6 address: " + localeIPv6.toString());
            vpnBuildertunnelBuilder.addAddress(localeIPv6.toInetAddress(), prefixIPv6);
            for (CIDR<IPv6> route : routesIPv6) {
                IPv6 networkIP = route.getNetworkIP();
                int prefix = route.getPrefix();
                vpnBuildertunnelBuilder.addRoute(networkIP.toInetAddress(), prefix);
            }
        } else {
            Log.d(TAG, "configuration has no locale ipv6 address");
        }
        for (IP dns : dns) {
            Log.d(TAG, "dns server: " + dns.toString());
            vpnBuildertunnelBuilder.addDnsServer(dns.toInetAddress());
        }
        Log.d(TAG, "mtu: " + Integer.valueOf(mtu).toString());
        // An mtu of 0 means none was set, so VpnService.Builder keeps its own default.
        if (mtu > 0) {
            vpnBuildertunnelBuilder.setMtu(mtu);
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Set<String> app_lists = Sets.newHashSet();
            // Copying the list into a set drops duplicate package names.
            app_lists.addAll(mAppList);
            // In deny-list mode this app is always added as disallowed, so its own traffic
            // bypasses the tunnel. Example: the list {com.example.a} yields two disallowed
            // packages, com.example.a and this app.
            if (mIsBlacklist) {
                app_lists.add(mApp.getPackageName());
                for (String app : app_lists) {
                    try {
                        // addDisallowedApplication throws for an unknown package. The failure is
                        // logged and the rest of the list is still applied.
                        vpnBuildertunnelBuilder.addDisallowedApplication(app);
                    } catch (Exception e) {
                        Log.e(TAG, "package not installed: " + app);
                    }
                }
            } else {
                // In allow-list mode this app is removed from the set, so it is never allowed into
                // the tunnel. If nothing remains, no app is added, and VpnService then routes
                // every app.
                app_lists.remove(mApp.getPackageName());
                for (String app : app_lists) {
                    try {
                        vpnBuildertunnelBuilder.addAllowedApplication(app);
                    } catch (Exception e) {
                        Log.e(TAG, "package not installed: " + app);
                    }
                }
            }
        }
    }

    /**
     * The only way to build: it seeds the Builder with the first empty configuration, which every
     * Builder setter writes into.
     */
    public static TunnelConfiguration.Builder newBuilder(Application app) {
        TunnelConfiguration result = new TunnelConfiguration(app);
        Builder builder = new Builder(app);
        builder.result = result;

        return builder;
    }
}
