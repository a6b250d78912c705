package de.quavera.dravelio.loader;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.openvpn.dataV2.VPNConfigurationCandidates;

import java.util.LinkedList;

/**
 * This interfaced is use to fetch servers depending of criteria set by users.
 *
 * <p> Usage:
 * <ol>
 *  <li>{@link #setSelection(VpnConnection.ConnectionTargetType, CgApiServer, CgApiCountry, CgApiContentCountryGroup)}</li>
 *  <li>{@link #setListener(ApplicationContract.RetrieveCallback)}</li>
 *  <li>{@link #fetch()}</li>
 *  <li>Get result in {@link ApplicationContract.RetrieveCallback#onSuccess(Object)}</li>
 *  </ol>
 *  </p>
 */
public interface ServerFetcher {

    /**
     * Set the listener
     *
     * @param listener the listener
     */
    void setListener(ApplicationContract.RetrieveCallback<LinkedList<VPNConfigurationCandidates.VPNServerCandidate>> listener);

    /**
     * Set a selection for which the server list has to be fetched
     *
     * @param connectionTargetType The type of connection target
     * @param targetServer         the server
     * @param targetCountry        the country
     * @param targetCountryGroup   the country group
     */
    void setSelection(VpnConnection.ConnectionTargetType connectionTargetType, CgApiServer targetServer, CgApiCountry targetCountry, CgApiContentCountryGroup targetCountryGroup);

    /**
     * Fetch all valid servers.
     * Result will be notified in {@link ApplicationContract.RetrieveCallback#onSuccess(Object)} or {@link ApplicationContract.RetrieveCallback#onFailure(Exception)}
     */
    void fetch();

    /**
     * Get the full server corresponding to the selected {@link ServerCandidate}
     *
     * @param selectedServerCandidate the server fetched by Dravelio API
     * @return the server selected
     */
    CgApiServer_Full getFullServer(ServerCandidate selectedServerCandidate);
}
