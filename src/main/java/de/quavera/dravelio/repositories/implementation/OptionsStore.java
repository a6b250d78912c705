/*
 * Answers per-profile connection option queries from SharedPreferences and from per-profile target
 * stores. Option toggles live in one preferences file per CgProfile, keyed by the option's enum
 * name and falling back to the option's default for that profile. getEnabledFeatures combines
 * these toggles with stock options and checks which ones the user may use. Country and connection
 * type, and for some profiles content and server, come from the ConnectionTargetRepository
 * registered for the profile in the SELECTED_BY_USER situation. Other profiles rebuild lightweight
 * API objects from stored strings, and the last connection source is read back as an enum by its
 * name.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Light;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OptionsStore implements OptionsRepository {
    private static final String TAG = OptionsStore.class.getSimpleName();

    /*
        ---------- Preferences Keys ----------
    */

    private static final String SELECTED_CONNECTION_TYPE = "selectedConnectionType";
    private static final String SELECTED_COUNTRY = "selectedCountry";
    /**
     * The three unblock-content keys live in unblockContentPreferences, a single file shared by
     * all profiles rather than one per profile.
     */
    private static final String SELECTED_UNBLOCK_COUNTRY = "selectedUnblockCountry";
    private static final String SELECTED_UNBLOCK_CONTENT_URL = "selectedUnblockContentUrl";
    private static final String SELECTED_UNBLOCK_CONTENT_NAME = "selectedUnblockContentName";
    private static final String SELECTED_SERVER_NAME = "selectedServerName";
    /**
     * Holds the server id in each profile's own preferences; SELECTED_SERVER_NAME holds its
     * display name.
     */
    private static final String SELECTED_SERVER = "selectedServer";
    private static final String LAST_CONNECTION_SOURCE = "lastConnectionSource";

    /*
        ---------- Fields ----------
    */

    private final CgApiCommunicator communicator;
    private final SharedPreferences applicationPreferences;
    private final SharedPreferences unblockContentPreferences;
    /**
     * One preferences file per profile, holding option toggles and the stored server; methods call
     * it directly, so each profile passed in needs an entry.
     */
    private final Map<CgProfile, SharedPreferences> preferencesMap;
    private final Map<CgProfile, ConnectionTargetRepository<SituationType>> mProfileTargetStoreMap;

    OptionsStore(CgApiCommunicator communicator,
                 SharedPreferences application,
                 SharedPreferences unblockContent,
                 Map<CgProfile, SharedPreferences> preferencesMap,
                 Map<CgProfile, ConnectionTargetRepository<SituationType>> profileTargetStoreMap) {
        this.communicator = communicator;
        this.applicationPreferences = application;
        this.unblockContentPreferences = unblockContent;
        this.preferencesMap = preferencesMap;
        this.mProfileTargetStoreMap = profileTargetStoreMap;
    }

    @Override
    public CgApiFeature.Feature[] getEnabledFeatures(CgProfile profile, CgApiUser user) {
        List<CgApiFeature.Feature> result = new ArrayList<>();
        // Features in CgProfile.ignorableFeatures are never returned, even when the option is
        // enabled. Stock options count whenever the user may use them.
        for (CgProfile.CgOption option : profile.getStockOptions()) {
            // Stock options need no user toggle; only ignorable features and the user's
            // availability exclude them.
            if (!CgProfile.ignorableFeatures.contains(option.getFeature()) && profile.isOptionAvailableForUser(user, option)) {
                result.add(option.getFeature());
            }
        }
        for (CgProfile.CgOption option : profile.getOptions()) {
            if (CgProfile.ignorableFeatures.contains(option.getFeature())) {
                continue;
            }
            boolean isOptionSelected = isOptionEnabled(profile, user, option);
            // Availability is checked only for selected options, so isOptionAvailableForUser is
            // never called for an option that is switched off.
            boolean isOptionAvailable = isOptionSelected && profile.isOptionAvailableForUser(user, option);
            if (isOptionSelected && isOptionAvailable) {
                result.add(option.getFeature());
            }
        }
        // Stock features come first, then selected options; with nothing enabled the result is an
        // empty array, not null.
        return result.toArray(new CgApiFeature.Feature[0]);
    }

    @Override
    public boolean isOptionEnabled(CgProfile profile, CgApiUser user, CgProfile.CgOption option) {
        SharedPreferences preferences = preferencesMap.get(profile);
        boolean defaultValue = option.getDefaultValueForProfile(profile);
        // The option's enum name is the preference key, and a missing key yields the option's
        // default for this profile.
        return preferences.getBoolean(option.name(), defaultValue);
    }

    @Override
    public void setOptionEnabled(CgProfile profile, CgProfile.CgOption option, boolean isEnabled) {
        // Writes under the same name-based key that isOptionEnabled reads; apply stores
        // asynchronously.
        preferencesMap.get(profile).edit().putBoolean(option.name(), isEnabled).apply();
    }

    @Override
    public CgApiContentCountryGroup getContent(CgProfile profile) {
        // UnblockContent and AntiCensorship delegate to their target store; every other profile
        // reads the shared unblock-content keys.
        if (profile == CgProfile.UnblockContent || profile == CgProfile.AntiCensorship) {
            return mProfileTargetStoreMap.get(profile).getContentForSituation(SituationType.SELECTED_BY_USER);
        } else {
            String url = unblockContentPreferences.getString(SELECTED_UNBLOCK_CONTENT_URL, null);
            String country = unblockContentPreferences.getString(SELECTED_UNBLOCK_COUNTRY, null);
            String name = unblockContentPreferences.getString(SELECTED_UNBLOCK_CONTENT_NAME, null);
            // If any of the three values is missing, all three are removed so no partial selection
            // is left behind, and null is returned.
            if (url == null || country == null || name == null) {
                unblockContentPreferences.edit()
                        .remove(SELECTED_UNBLOCK_COUNTRY)
                        .remove(SELECTED_UNBLOCK_CONTENT_URL)
                        .remove(SELECTED_UNBLOCK_CONTENT_NAME)
                        .apply();
                return null;
            } else {
                CgApiContentCountryGroup content = new CgApiContentCountryGroup(communicator);
                // Locale.US keeps case conversion independent of the device locale, e.g. "de"
                // becomes "DE" and "Example.COM" becomes "example.com".
                content.setCountryCode(country.toUpperCase(Locale.US));
                content.setContentUrl(url.toLowerCase(Locale.US));
                content.setContentName(name);
                return content;
            }
        }
    }

    @Override
    public VpnConnection.ConnectionTargetType getConnectionType(CgProfile profile) {
        return mProfileTargetStoreMap.get(profile).getConnectionType();
    }

    @Override
    public CgApiCountry getCountry(CgProfile profile) {
        return mProfileTargetStoreMap.get(profile).getCountryForSituation(SituationType.SELECTED_BY_USER);
    }

    @Override
    public CgApiServer getServer(CgProfile defaultProfile) {
        // CustomProfile takes its server from its target store; other profiles rebuild one from
        // the stored id and name.
        if (defaultProfile == CgProfile.CustomProfile) {
            return mProfileTargetStoreMap.get(defaultProfile).getServerForSituation(SituationType.SELECTED_BY_USER);
        } else {
            SharedPreferences pref = preferencesMap.get(defaultProfile);
            String serverId = pref.getString(SELECTED_SERVER, null);
            String serverName = pref.getString(SELECTED_SERVER_NAME, null);
            // Only the id is required; the returned server may carry a null name.
            if (serverId != null) {
                CgApiServer_Light server = new CgApiServer_Light(communicator);
                server.setId(serverId);
                server.setName(serverName);
                return server;
            } else {
                return null;
            }
        }
    }

    @Override
    public MixpanelConnectionSource getConnectionSource() {
        String source = applicationPreferences.getString(LAST_CONNECTION_SOURCE, null);
        // A missing, empty or unknown stored name yields null rather than an exception.
        return toEnum(MixpanelConnectionSource.class, source);
    }

    /*
        ----------- Helper Methods ----------
     */

    private <T extends Enum> T toEnum(Class<T> clazz, String name) {

        // Matches the name case-sensitively against the enum constants; no match, an empty name or
        // any reflection failure leaves the result null.
        @SuppressWarnings("unchecked") T value = null;

        if (name != null && !name.isEmpty()) {

            @SuppressWarnings("unchecked") T[] values = null;
            try {
                // Every enum declares a static values() method, so it is invoked below with a null
                // receiver to obtain all constants.
                Method method = clazz.getDeclaredMethod("values");
                method.setAccessible(true);
                values = (T[]) method.invoke(null);
            } catch (Exception ignore) {
            }

            if (values != null) {
                for (T current : values) {
                    if (name.equals(current.name())) {
                        value = current;
                        break;
                    }
                }
            }

        }

        return value;
    }
}
