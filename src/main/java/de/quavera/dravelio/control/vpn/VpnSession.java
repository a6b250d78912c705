/*
 * Contract for one VPN connection attempt. Implementations generate server configurations while
 * reporting to a ProcessObserver, and expose the resulting candidates and connection strategy.
 * They also take back the chosen candidate, protocol and retry count. Once connected, they report
 * the target type, country, content, server and features actually in use, and record when a
 * connection is established or disabled.
 */
package de.quavera.dravelio.control.vpn;

import android.util.SparseArray;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.control.manager.ProcessObserver;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.data.Protocol;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;
import de.quavera.openvpn.notifications.NotificationData;

public interface VpnSession {

    // Fetch server candidates
    void runConfigGeneration(ProcessObserver observer);

    VPNConfigurationCandidates getConfigs();
    ServerCandidateSelector.ConnectionStrategy getStrategy();

    /**
     * The retry number given here is what getRetryCount later returns to the connection logic.
     */
    void reportRetryCount(int retryNo);

    int getRetryCount();

    void selectServerCandidate(ServerCandidate candidate);

    // End of fetching server candidates

    Protocol getActuallyUsedProtocol();

    void selectProtocol(Protocol protocol);
    // Enter protocol to use in this context
    // Choose Protocol

    VpnConnection.ConnectionTargetType getActuallyUsedTargetType();

    CgApiCountry getActuallyUsedCountry();
    CgApiContentCountryGroup getActuallyUsedContent();
    CgApiServer_Full getActuallyUsedServer();
    CgApiFeature.Feature[] getActuallyActiveFeatures();

    // Methods to inform about stats and ids to use
    void reportConnectionDisabled();

    void reportConnectionEstablished();

    /**
     * Pairs with reportConnectionEstablished and reportConnectionDisabled, which set and reset the
     * time this returns.
     */
    long getConnectionEstablishedTime();

    void revokeAndReloadCertificates();

    /**
     * Notification data keyed by int, as a SparseArray requires.
     */
    SparseArray<NotificationData> getNotificationData();
}
