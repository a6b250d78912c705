/*
 * Groups what is shared by every server a connection may try (session name, credentials, client
 * and server certificate files and the per-app deny or allow list) together with the
 * VPNServerCandidate entries to choose from. OpenVPNClient.startOpenVPNConnection takes it
 * alongside a selection strategy. All fields are final, and the getters return the stored
 * references without copying them.
 */
package de.quavera.openvpn.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VPNConfigurationCandidates {

    private final String session;
    private final String username;
    private final String password;
    private final File clientCertificate;
    private final File clientPrivateKey;
    private final File serverCertificate;
    private final List<VPNServerCandidate> candidates;
    private final boolean useBlacklist;
    private final ArrayList<String> appList;

    /**
     * Short form: deny-list mode with a new empty app list.
     */
    public VPNConfigurationCandidates(String session, String username, String password, File clientCertificate, File clientPrivateKey, File serverCertificate,
                                      List<VPNServerCandidate> candidates) {
        this(session, username, password, clientCertificate, clientPrivateKey, serverCertificate, candidates, true, new ArrayList<String>());
    }

    /**
     * No argument is checked, so null lists and files are stored as given.
     */
    public VPNConfigurationCandidates(String session, String username, String password, File clientCertificate, File clientPrivateKey, File serverCertificate,
                                      List<VPNServerCandidate> candidates, boolean useBlacklist, ArrayList<String> appLIst) {
        this.session = session;
        this.username = username;
        this.password = password;
        this.clientCertificate = clientCertificate;
        this.clientPrivateKey = clientPrivateKey;
        this.serverCertificate = serverCertificate;
        this.candidates = candidates;
        this.useBlacklist = useBlacklist;
        this.appList = appLIst;
    }

    public List<VPNServerCandidate> getServerCandidates() {
        return candidates;
    }

    public File getClientCertificate() {
        return clientCertificate;
    }

    public File getClientPrivateKey() {
        return clientPrivateKey;
    }

    public File getServerCertificate() {
        return serverCertificate;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSession() {
        return session;
    }

    public boolean useBlacklist() {
        return useBlacklist;
    }

    public ArrayList<String> getAppList() {
        return appList;
    }

}
