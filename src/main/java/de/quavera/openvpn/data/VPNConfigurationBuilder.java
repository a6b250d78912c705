/*
 * Fluent contract for assembling a VPNConfiguration. Each setter returns the builder so calls can
 * be chained, and get produces the finished configuration.
 */
package de.quavera.openvpn.data;

import de.quavera.netutils.data.Destination;
import com.dravelio.netutils.model.IPv4;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface VPNConfigurationBuilder {
    VPNConfigurationBuilder setLibraryPath(File nativeLibraryDir);

    VPNConfigurationBuilder setCommand(List<String> arguments);

    VPNConfigurationBuilder setCustomConfigurationString(String customConfig);

    VPNConfigurationBuilder setAuthorization(String username, String password);

    VPNConfigurationBuilder setSessionName(String sessionName);

    VPNConfigurationBuilder setUseBlacklist(boolean isBlackList);

    VPNConfigurationBuilder setAppList(ArrayList<String> appList);

    VPNConfigurationBuilder setClientCertificatePaths(File clientCertificatePath, File clientPrivateKeyPath);

    VPNConfigurationBuilder setServerCertificatePath(File serverCertificatePath);

    VPNConfigurationBuilder setVPNServer(IPv4 vpnServer, int port);

    VPNConfigurationBuilder setDestination(Destination mDestination);

    /**
     * Throws RuntimeException when the collected settings cannot be turned into a configuration.
     */
    VPNConfiguration get() throws RuntimeException;
}
