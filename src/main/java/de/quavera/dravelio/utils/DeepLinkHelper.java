/*
 * Stateless checks on the parts of an incoming link. known() accepts three schemes. The host/path
 * predicates all delegate to matches(), which accepts either an exact host or a path fragment
 * under one web host. getRecoverToken() and getProfileByDeepLinkPath() extract data from the path.
 * No method keeps state, so each call depends only on its arguments.
 */
package de.quavera.dravelio.utils;

import de.quavera.dravelio.model.CgProfile;

public class DeepLinkHelper {

    public boolean known(final String scheme) {
        if (scheme.equals("dravelio") || scheme.equals("http") || scheme.equals("https"))
            return true;
        return false;
    }

    /**
     * Matches when the host equals the needle, e.g. host "upgrade". For the web host only, a path
     * containing the needle anywhere also matches, so "/en/upgrade-now" matches "upgrade". A null
     * host throws.
     */
    private boolean matches(final String needle, final String host, final String path) {
        if (host.equals(needle))
            return true;
        if (host.equals("www.cyberghostvpn.com") && path.contains(needle))
            return true;
        return false;
    }

    public boolean appRoot(final String host, final String path) {
        return matches("app", host, path);
    }

    public boolean recover(final String host, final String path) {
        return matches("recover", host, path);
    }

    public String getRecoverToken(final String host, final String path) {
        String token = null;
        if (host.equals("www.cyberghostvpn.com")) {
            // Example: "/recover/abc123" splits into "", "recover" and "abc123", which gives
            // "abc123". A final "recover" segment with nothing after it leaves the token null, and
            // a null path throws here.
            final String[] elements = path.split("/");
            for (int i = 0; i < elements.length; ++i)
                if (elements[i].equals("recover") && i + 1 < elements.length) {
                    token = elements[i + 1];
                    break;
                }
        } else {
            // For other hosts the whole path after the leading slash is the token, e.g. "/abc123"
            // gives "abc123". The path "/", an empty path or a null path gives null.
            if (path != null && path.length() > 1 && path.charAt(0) == '/')
                token = path.substring(1);
        }
        return token;
    }

    public boolean upgrade(final String host, final String path) {
        return matches("upgrade", host, path);
    }

    public boolean startProfile(final String host, final String path) {
        return matches("startprofile", host, path);
    }

    public CgProfile getProfileByDeepLinkPath(final String path) {
        if (path == null)
            return null;
        // The substring checks run in this order, so a path containing both "custom" and "wifi"
        // resolves to CustomProfile.
        if (path.contains("custom"))
            return CgProfile.CustomProfile;
        else if (path.contains("anonymous"))
            return CgProfile.AnonymousBrowsing;
        else if (path.contains("wifi"))
            return CgProfile.WifiProtection;
        return null;
    }
}
