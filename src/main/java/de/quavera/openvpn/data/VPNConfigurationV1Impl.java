/*
 * Holds one fixed VPN configuration (launch command, credentials, session name and destination)
 * and returns each part unchanged through the VPNConfiguration getters.
 */
package de.quavera.openvpn.data;

import de.quavera.netutils.data.Destination;

import java.util.List;

/**
 * First version of the VPN configuration information for the OpenVPN client
 */
public class VPNConfigurationV1Impl implements VPNConfiguration {
    /**
     * The caller's list is stored without copying, so later changes to it show through getCommand.
     */
    private final List<String> command;
    private final String username;
    private final String password;
    private final String sessionName;
    private final Destination destination;

    public VPNConfigurationV1Impl(List<String> command, String username,
            String password, String sessionName,
            Destination destination) {
        this.command = command;
        this.username = username;
        this.password = password;
        this.sessionName = sessionName;
        this.destination = destination;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getSessionName() {
        return sessionName;
    }

    @Override
    public List<String> getCommand() {
        return command;
    }

    @Override
    @Deprecated
    public String getLibraryPath() {
        // Always null in this implementation, so callers of this deprecated getter must accept a
        // missing path.
        return null;
    }

    @Override
    public Destination getDestination() {
        return destination;
    }
}
