/*
 * Declares storage for connection targets keyed by an enum situation. The stored targets are a
 * server, a country, a server within a country, a content group, a country group within a content
 * group, and a content country group, each with save, remove and get. Servers are also saved,
 * listed and deleted on their own by hostname, with a class token choosing the returned server
 * subtype. The connection-type getters report which kind of target applies, either overall or for
 * one situation.
 */
package de.quavera.dravelio.repositories.contracts;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.view.connection.VpnConnection;

import java.util.List;

public interface ConnectionTargetRepository<E extends Enum> {

    <ServerClass extends CgApiServer> List<ServerClass> getServers(Class<ServerClass> serverClass);

    <ServerClass extends CgApiServer> ServerClass getServer(String hostname, Class<ServerClass> serverClass);

    void saveServerForSituation(E situation, CgApiServer server);

    void removeServerFromSituation(E situation);

    CgApiServer getServerForSituation(E situation);

    <ServerClass extends CgApiServer> void saveServer(ServerClass server);

    <ServerClass extends CgApiServer> void deleteServer(String hostname, Class<ServerClass> rotatedServerClass);

    void saveCountryForSituation(E situation, CgApiCountry country);

    void removeCountryFromSituation(E situation);

    CgApiCountry getCountryForSituation(E situation);

    /**
     * Accepts a full server, but getServerForSituationForCountry returns it typed as the base
     * CgApiServer.
     */
    void saveServerForCountryForSituation(E situation, CgApiCountry country, CgApiServer_Full server);

    void removeServerForSituationForCountry(E situation, CgApiCountry country);

    CgApiServer getServerForSituationForCountry(E situation, CgApiCountry country);

    void saveCountryForContentForSituation(E situation, CgApiContentGroup contentGroup, CgApiContentCountryGroup countryGroup);

    void removeCountryForContentForSituation(E situation, CgApiContentGroup contentGroup);

    CgApiContentCountryGroup getCountryForContentForSituation(E situation, CgApiContentGroup contentGroup);

    void saveContentGroupForSituation(E situation, CgApiContentGroup contentGroup);

    void removeContentGroupForSituation(E situation);

    CgApiContentGroup getContentGroupForSituation(E situation);

    void saveContentForSituation(E situation, CgApiContentCountryGroup contentCountryGroup);

    void removeContentFromSituation(E situation);

    CgApiContentCountryGroup getContentForSituation(E situation);

    VpnConnection.ConnectionTargetType getConnectionType(E situation);

    VpnConnection.ConnectionTargetType getConnectionType();

    /**
     * Returns an untyped Object, so callers cast it to use any typed member.
     */
    Object getConnectionTargetData();
}
