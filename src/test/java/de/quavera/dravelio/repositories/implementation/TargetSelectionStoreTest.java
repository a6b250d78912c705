/*
 * Checks TargetSelectionStore over its two preference files. A favourite country and the chosen
 * target are rebuilt by a new store. A country entry with a value in its second argument is
 * refused as a favourite. The dedicated IP repository is a stub that knows no addresses.
 */
package de.quavera.dravelio.repositories.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo;
import dravelio.cgapi2.model.servers.Country;
import dravelio.vpnmanager.model.VpnTarget;

import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites and the chosen target, kept in the "favorites" and "preferences.targets" files RepositoriesModule provides. */
@RunWith(RobolectricTestRunner.class)
public class TargetSelectionStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stub with no stored infos: getInfo gives null, the list is empty, and writes are dropped.
     */
    private final DedicatedIpInfoRepository noDedicatedIps = new DedicatedIpInfoRepository() {
        @Override public DedicatedIPInfo getInfo(UUID id) { return null; }
        @Override public void putInfo(DedicatedIPInfo info) { }
        @Override public void clear() { }
        @Override public UUID newUUID() { return UUID.randomUUID(); }
        @Override public List<DedicatedIPInfo> getInfoList() { return Collections.emptyList(); }
    };

    /**
     * Each call builds a new store over the same two files, so a second call shows only what the
     * first store wrote out.
     */
    private TargetSelectionStore newStore() {
        return new TargetSelectionStore(new Gson(), noDedicatedIps,
                app.getSharedPreferences("favorites", Context.MODE_PRIVATE),
                app.getSharedPreferences("preferences.targets", Context.MODE_PRIVATE));
    }

    @Test
    public void favoriteAndTargetSurviveANewStoreInstance() {
        Country germany = new Country("DE", null, "Germany", false, 10L, 5L, 100L, true);
        TargetSelectionStore store = newStore();
        // A store with nothing stored starts on the smart location target.
        assertEquals(VpnTarget.Type.SMART_LOCATION, store.getVpnTarget().getType());

        // setFavoriteCountry returns whether it took the country: true here, false for the
        // streaming entry below.
        assertTrue(store.setFavoriteCountry(germany, true));
        store.setVpnTargetCountry(germany);

        TargetSelectionStore reopened = newStore();
        assertTrue(reopened.isFavoriteCountry(germany));
        assertEquals(1, reopened.getFavoriteCountryList().size());
        assertEquals("DE", reopened.getFavoriteCountryList().get(0).getCountryCode());
        // Both the target's type and its country come back, so the country is kept along with the
        // target type.
        assertEquals(VpnTarget.Type.COUNTRY, reopened.getVpnTarget().getType());
        assertEquals("DE", reopened.getVpnTarget().getCountry().getCountryCode());
    }

    @Test
    public void streamingEntryIsNoFavoriteCountry() {
        Country streaming = new Country("US", 7L, "Streaming", false, 3L, 1L, 50L, true);
        TargetSelectionStore store = newStore();

        // Refused and nothing written: the favourites list stays empty.
        assertFalse(store.setFavoriteCountry(streaming, true));
        assertTrue(store.getFavoriteCountryList().isEmpty());
    }
}
