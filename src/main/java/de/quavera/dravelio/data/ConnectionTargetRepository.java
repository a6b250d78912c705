/*
 * Declares storage of connection targets keyed by a situation from the enum type E. Each situation
 * can hold a server, a country, a content group and a content country. It can also hold a server
 * per country and a content country per content group. Servers can be stored and looked up by id,
 * typed by their concrete CgApiServer subclass. The connection type and an untyped target object
 * describe the chosen target.
 */
package de.quavera.dravelio.data;

import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;

import de.quavera.dravelio.view.connection.VpnConnection;

import java.util.List;

public interface ConnectionTargetRepository<E extends Enum> {

    // region Server

    CgApiServer getServerForSituation(E situation);

    void saveServerForSituation(E situation, CgApiServer server);

    void removeServerFromSituation(E situation);

    <ServerClass extends CgApiServer> ServerClass getServer(String id, Class<ServerClass> clazz);

    <ServerClass extends CgApiServer> List<ServerClass> getServers(Class<ServerClass> clazz);

    <ServerClass extends CgApiServer> void saveServer(ServerClass server);

    <ServerClass extends CgApiServer> void deleteServer(String id, Class<ServerClass> clazz);

    // endregion Server

    // region CountryServer

    CgApiServer getServerForSituationForCountry(E situation, CgApiCountry country);

    /**
     * Takes a full server record, while getServerForSituationForCountry hands back the base
     * CgApiServer type.
     */
    void saveServerForCountryForSituation(E situation, CgApiCountry country, CgApiServer_Full server);

    void removeServerForSituationForCountry(E situation, CgApiCountry country);


    // endregion CountryServer

    // region Country

    CgApiCountry getCountryForSituation(E situation);

    void saveCountryForSituation(E situation, CgApiCountry country);

    void removeCountryFromSituation(E situation);

    // endregion Country

    // region CountryContent

    CgApiContentCountryGroup getCountryForContentForSituation(E situation, CgApiContentGroup contentGroup);

    void saveCountryForContentForSituation(E situation, CgApiContentGroup contentGroup, CgApiContentCountryGroup country);

    void removeCountryForContentForSituation(E situation, CgApiContentGroup contentGroup);

    // endregion CountryContent

    // region ContentGroup

    CgApiContentGroup getContentGroupForSituation(E situation);

    void saveContentGroupForSituation(E situation, CgApiContentGroup contentGroup);

    void removeContentGroupForSituation(E situation);

    // endregion ContentGroup

    // region ContentCountry

    CgApiContentCountryGroup getContentForSituation(E situation);

    void saveContentForSituation(E situation, CgApiContentCountryGroup country);

    void removeContentFromSituation(E situation);

    // endregion ContentCountry

    VpnConnection.ConnectionTargetType getConnectionType();

    /**
     * Returned as Object, so a caller has to cast it to the concrete type that fits
     * getConnectionType.
     */
    Object getConnectionTargetData();
}
