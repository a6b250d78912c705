/*
 * Classifies deep links that have already been split into scheme, host and path. known screens the
 * scheme, the boolean checks decide which action a link names, and the getters pull a recovery
 * token, a profile or a server filter out of the path. Every action check goes through matches, so
 * a link can name its action either as its whole host or, on the fixed website host, anywhere in
 * its path.
 */
package de.quavera.dravelio.helper;

import dravelio.cgapi.CgApiServers;

import de.quavera.dravelio.model.CgProfile;

public class DeepLinkHelper {

    /**
     * The comparison is exact and case-sensitive, so "HTTPS" is not known.
     */
    public boolean known(String scheme) {
        return scheme.equals("dravelio") || scheme.equals("http") || scheme.equals("https");
    }

    private boolean matches(String name, String host, String path) {
        // The path test is a substring test: on the website host, "/en/app/home" matches "app",
        // and so would "/apps". On any other host the host must equal the name exactly, and the
        // path is ignored.
        return host.equals(name) || (host.equals("www.cyberghostvpn.com") && path.contains(name));
    }

    public boolean appRoot(String host, String path) {
        return matches("app", host, path);
    }

    public boolean recover(String host, String path) {
        return matches("recover", host, path);
    }

    /**
     * On the website host the token is the segment right after "recover". "/en/recover/abc" splits
     * into "", "en", "recover", "abc" and yields "abc"; a trailing "recover" yields null. On other
     * hosts "/abc" yields "abc", while "/", an empty path or one not starting with '/' yields
     * null.
     */
    public String getRecoverToken(String host, String path) {
        String token = null;
        if (host.equals("www.cyberghostvpn.com")) {
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length; i++)
                if (parts[i].equals("recover") && i + 1 < parts.length)
                    return parts[i + 1];
        } else if (path != null && path.length() > 1 && path.charAt(0) == '/') {
            token = path.substring(1);
        }
        return token;
    }

    public boolean upgrade(String host, String path) {
        return matches("upgrade", host, path);
    }

    public boolean startProfile(String host, String path) {
        return matches("startprofile", host, path);
    }

    /**
     * Checks run in this order, so a path containing both "custom" and "wifi" gives CustomProfile.
     * A null path, or one naming none of the three, gives null.
     */
    public CgProfile getProfileByDeepLinkPath(String path) {
        if (path != null) {
            if (path.contains("custom")) {
                return CgProfile.CustomProfile;
            } else if (path.contains("anonymous")) {
                return CgProfile.AnonymousBrowsing;
            } else if (path.contains("wifi")) {
                return CgProfile.WifiProtection;
            }
        }
        return null;
    }

    /**
     * Returns SMART_SERVERS_CANDIDATES whatever the path.
     */
    public CgApiServers.CgApiServerFilter getFilterByDeepLinkPath(String path) {
        return CgApiServers.CgApiServerFilter.SMART_SERVERS_CANDIDATES;
    }
}
