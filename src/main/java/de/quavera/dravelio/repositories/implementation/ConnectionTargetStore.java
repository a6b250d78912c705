/*
 * Persists which kind of connection target the user picked, plus the picked country or server, in
 * one SharedPreferences store. Each select method first records the target kind by enum name, then
 * stores the country or server as Gson JSON. Reads map the name back with valueOf and parse the
 * JSON back into objects. The last chosen tab index is kept in the same store.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.quavera.dravelio.control.vpn.ConnectionTarget;
import de.quavera.dravelio.model.api.Country;
import de.quavera.dravelio.model.api.Server;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;

class ConnectionTargetStore implements ConnectionTargetRepository {

    private static final String CONNECTION_TARGET = "connectionTarget";
    private static final String COUNTRY_TARGET = "countryTarget";
    private static final String SERVER_TARGET = "serverTarget";
    private static final String TAB_TYPE = "tabType";

    private final SharedPreferences mStore;
    private final Gson mParser;

    ConnectionTargetStore(SharedPreferences store, Gson parser) {
        this.mStore = store;
        this.mParser = parser;
    }

    @Override
    public ConnectionTarget getCurrentTarget() {
        // With nothing stored, the default name yields SMART_LOCATION. A stored string that
        // matches no constant makes valueOf throw IllegalArgumentException.
        return ConnectionTarget.valueOf(
                mStore.getString(CONNECTION_TARGET, ConnectionTarget.SMART_LOCATION.name())
        );
    }

    @Override
    public void selectCountry(Country country) {
        saveTarget(ConnectionTarget.COUNTRY);
        saveCountry(country);
    }

    @Override
    public void selectServer(Server server) {
        saveTarget(ConnectionTarget.SERVER);
        saveServer(server);
    }

    /**
     * Streaming countries share the COUNTRY_TARGET slot with plain countries, so this overwrites
     * any country saved by selectCountry. Only the stored target kind tells the two apart.
     */
    @Override
    public void selectStreamingCountry(Country streamingCountry) {
        saveTarget(ConnectionTarget.STREAMING_COUNTRY);
        saveCountry(streamingCountry);
    }

    @Override
    public void selectSmartLocation() {
        // Only the kind changes here; a country or server saved earlier stays in the store.
        saveTarget(ConnectionTarget.SMART_LOCATION);
    }

    @Override
    public Country getSelectedCountry() {
        return getCountry();
    }

    @Override
    public Server getSelectedServer() {
        return getServer();
    }

    @Override
    public void saveTab(int tabType) {
        mStore.edit().putInt(TAB_TYPE, tabType).apply();
    }

    @Override
    public int getTab() {
        // -1 means no tab has been saved yet.
        return mStore.getInt(TAB_TYPE, -1);
    }

    /**
     * Each save runs its own edit and apply, so one select call makes two separate commits, each
     * applied in memory at once and written to disk asynchronously.
     */
    private void saveTarget(ConnectionTarget connectionTarget) {
        mStore.edit().putString(CONNECTION_TARGET, connectionTarget.name()).apply();
    }

    private void saveCountry(Country country) {
        mStore.edit().putString(COUNTRY_TARGET, mParser.toJson(country)).apply();
    }

    private void saveServer(Server server) {
        mStore.edit().putString(SERVER_TARGET, mParser.toJson(server)).apply();
    }

    private Country getCountry() {
        // Gson returns null for a null string, so this yields null when no country was ever saved.
        return mParser.fromJson(mStore.getString(COUNTRY_TARGET, null), Country.class);
    }

    private Server getServer() {
        return mParser.fromJson(mStore.getString(SERVER_TARGET, null), Server.class);
    }
}
