/*
 * Persists, per CgProfile, the connection targets remembered for each SituationType (servers,
 * countries, content groups and country-content pairs) in private SharedPreferences files, plus
 * lists of full and light servers keyed only by server id, with no profile in the key. Situation
 * entries use getKey's profile-and-situation key, sometimes with a country code or content name
 * appended. They are stored as each object's raw JSON and rebuilt through parseJSON by the private
 * get helpers, while the by-id server lists go through Gson instead. getConnectionType and
 * getConnectionTargetData read the SELECTED_BY_USER entries back and decide, by profile, which
 * stored target is the user's choice. Saving a null target for a situation removes its entry, and
 * every write uses apply, so it is asynchronous.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;
import dravelio.cgapi.CgApiServer_Light;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.connection.VpnConnection.ConnectionTargetType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores servers, countries and contents per situation for a given profile
 */
class ProfileTargetStore implements ConnectionTargetRepository<SituationType> {
    /**
     * The file names carry no profile, so stores for different profiles share these files; the
     * situation files are kept apart only by the profile prefix in getKey.
     */
    private static final String SERVERS_BY_SITUATION_PREFERENCES_NAME = "server_situation_store";
    private static final String FULL_SERVERS_BY_ID_PREFERENCES_NAME = "full_server_id_store";
    private static final String LIGHT_SERVERS_BY_ID_PREFERENCES_NAME = "light_server_id_store";
    private static final String COUNTRIES_BY_SITUATION_PREFERENCES_NAME = "countries_situation_store";
    private static final String CONTENTS_BY_SITUATION_PREFERENCES_NAME = "contents_situation_store";
    private static final String CONTENT_GROUPS_BY_SITUATION_PREFERENCES_NAME = "content_groups_situation_store";

    /**
     * Prefixes every situation key and picks the branches in getConnectionType and
     * getConnectionTargetData; when it is null, keys are just the situation name.
     */
    private final CgProfile mProfile;
    /**
     * Used only for the by-id server files; situation entries are written from getJsonRaw or
     * toJSON and read back with parseJSON, so the two kinds of file hold different JSON.
     */
    private final Gson mGson = new GsonBuilder().create();

    /**
     * Holds both plain situation keys and country-suffixed keys, and the same entry is parsed as a
     * full or a light server depending on the situation.
     */
    private final SharedPreferences mSituationServerPreferences;
    private final SharedPreferences mSituationCountryPreferences;
    /**
     * Shared by the per-situation content entries and the per-content-name entries, which are told
     * apart only by the appended content name.
     */
    private final SharedPreferences mSituationContentPreferences;
    private final SharedPreferences mSituationContentGroupPreferences;

    /**
     * Keyed by server id, with Gson JSON as values; the light file below follows the same layout.
     */
    private final SharedPreferences mFullServerListPreferences;
    private final SharedPreferences mLightServerListPreferences;

    /**
     * getSharedPreferences returns the same instance for the same name within a process, so all
     * stores built here read and write the same six files.
     */
    ProfileTargetStore(Context context, CgProfile profile) {
        mProfile = profile;
        mSituationServerPreferences = context.getSharedPreferences(SERVERS_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSituationCountryPreferences = context.getSharedPreferences(COUNTRIES_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSituationContentPreferences = context.getSharedPreferences(CONTENTS_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSituationContentGroupPreferences = context.getSharedPreferences(CONTENT_GROUPS_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);

        mFullServerListPreferences = context.getSharedPreferences(FULL_SERVERS_BY_ID_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mLightServerListPreferences = context.getSharedPreferences(LIGHT_SERVERS_BY_ID_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // List of all servers model

    @Override
    public <ServerClass extends CgApiServer> List<ServerClass> getServers(Class<ServerClass> serverClass) {
        // The class is matched with ==, so only exactly CgApiServer_Full or CgApiServer_Light
        // select a file; any other class makes the method return null.
        SharedPreferences preferences = null;
        if (serverClass == CgApiServer_Full.class) {
            preferences = mFullServerListPreferences;
        } else if (serverClass == CgApiServer_Light.class) {
            preferences = mLightServerListPreferences;
        }

        if (preferences == null) {
            return null;
        }

        List<ServerClass> servers = new ArrayList<>();
        // The keys come from a snapshot of the whole file and are iterated in no defined order, so
        // callers get no sorting.
        Set<String> ids = preferences.getAll().keySet();
        for (String id : ids) {
            String serverJsonString = preferences.getString(id, null);
            servers.add(mGson.fromJson(serverJsonString, serverClass));
        }
        // An empty file yields null rather than an empty list, so callers must null-check.
        return servers.isEmpty() ? null : servers;
    }

    @Override
    public <ServerClass extends CgApiServer> ServerClass getServer(@NonNull String serverId, Class<ServerClass> serverClass) {
        SharedPreferences preferences = null;
        if (serverClass == CgApiServer_Full.class) {
            preferences = mFullServerListPreferences;
        } else if (serverClass == CgApiServer_Light.class) {
            preferences = mLightServerListPreferences;
        }

        if (preferences == null) {
            return null;
        }

        // An unknown id gives a null string, for which Gson's fromJson returns null.
        String serverJsonString = preferences.getString(serverId, null);
        return mGson.fromJson(serverJsonString, serverClass);
    }

    @Override
    public <ServerClass extends CgApiServer> void saveServer(ServerClass server) {
        SharedPreferences preferences = null;
        // Uses instanceof, unlike the == checks in the readers, so any subclass instance is filed
        // under the Full or Light file.
        if (server instanceof CgApiServer_Full) {
            preferences = mFullServerListPreferences;
        } else if (server instanceof CgApiServer_Light) {
            preferences = mLightServerListPreferences;
        }

        // The id is the key, so saving a server with an existing id overwrites it; an unknown type
        // or a null or empty id makes the call a no-op.
        String id = server.getId();
        if (preferences != null && !TextUtils.isEmpty(id)) {
            String serverJsonString = mGson.toJson(server);
            preferences.edit().putString(id, serverJsonString).apply();
        }
    }

    @Override
    public <ServerClass extends CgApiServer> void deleteServer(String serverId, Class<ServerClass> serverClass) {
        SharedPreferences preferences = null;
        if (serverClass == CgApiServer_Full.class) {
            preferences = mFullServerListPreferences;
        } else if (serverClass == CgApiServer_Light.class) {
            preferences = mLightServerListPreferences;
        }

        // An unknown class does nothing, and removing an id that is not stored leaves the file
        // unchanged.
        if (preferences != null) {
            preferences.edit().remove(serverId).apply();
        }
    }


    // Specific servers situation wise model

    @Override
    @Nullable
    public CgApiServer getServerForSituation(@NonNull SituationType situationType) {
        CgApiServer server = null;
        // For example, CustomProfile with SELECTED_BY_USER gives the key
        // "CustomProfile_SELECTED_BY_USER".
        final String key = getKey(situationType);

        // The same stored JSON is parsed as a full server for CURRENT_CONNECTED and LAST_USED and
        // as a light server for SELECTED_BY_USER; any other situation returns null.
        switch (situationType) {
            case CURRENT_CONNECTED:
            case LAST_USED:
                server = getFullServer(key);
                break;
            case SELECTED_BY_USER:
                server = getLightServer(key);
                break;
            default:

        }
        return server;
    }

    @Override
    public void saveServerForSituation(@NonNull SituationType situationType, CgApiServer server) {
        final String key = getKey(situationType);
        // A null server, or one without raw JSON, writes null, which SharedPreferences treats as
        // removing the key, so saving null clears the situation.
        String jsonString = server != null && server.getJsonRaw() != null ? server.getJsonRaw().toString() : null;
        mSituationServerPreferences.edit().putString(key, jsonString).apply();
    }

    @Override
    public void removeServerFromSituation(@NonNull SituationType situationType) {
        final String key = getKey(situationType);
        // Checking first skips opening an editor and applying when there is nothing to remove.
        if (mSituationServerPreferences.contains(key)) {
            mSituationServerPreferences.edit().remove(key).apply();
        }
    }


    // Specific servers for country for situation wise model.

    @Override
    public CgApiServer getServerForSituationForCountry(@NonNull SituationType situationType, @NonNull CgApiCountry country) {
        CgApiServer server = null;
        // With country code "DE", CustomProfile and LAST_USED, the key is
        // "CustomProfile_LAST_USED_DE", which lives in the same file as the plain situation key
        // and differs only by the suffix.
        final String key = getKey(situationType) + "_" + country.getCountryCode();

        switch (situationType) {
            case CURRENT_CONNECTED:
            case LAST_USED:
                server = getFullServer(key);
                break;
            case SELECTED_BY_USER:
                server = getLightServer(key);
                break;
            default:

        }
        return server;
    }

    @Override
    public void saveServerForCountryForSituation(@NonNull SituationType situationType, @NonNull CgApiCountry country, CgApiServer_Full server) {
        // The key must match the one built in getServerForSituationForCountry, or the entry cannot
        // be read back.
        final String key = getKey(situationType) + "_" + country.getCountryCode();
        String jsonString = server != null && server.getJsonRaw() != null ? server.getJsonRaw().toString() : null;
        mSituationServerPreferences.edit().putString(key, jsonString).apply();
    }

    @Override
    public void removeServerForSituationForCountry(@NonNull SituationType situationType, @NonNull CgApiCountry country) {
        final String key = getKey(situationType) + "_" + country.getCountryCode();
        if (mSituationServerPreferences.contains(key)) {
            mSituationServerPreferences.edit().remove(key).apply();
        }
    }


    // Specific country wise model

    @Override
    public CgApiCountry getCountryForSituation(@NonNull SituationType situationType) {
        // Reads from the country file through getCountry, so a missing or empty entry gives null.
        final String key = getKey(situationType);
        return getCountry(key);
    }

    @Override
    public void saveCountryForSituation(@NonNull SituationType situationType, CgApiCountry country) {
        final String key = getKey(situationType);
        // As with servers, a null country or missing raw JSON stores null and so deletes the
        // entry.
        String jsonString = country != null && country.getJsonRaw() != null ? country.getJsonRaw().toString() : null;
        mSituationCountryPreferences.edit().putString(key, jsonString).apply();
    }

    @Override
    public void removeCountryFromSituation(@NonNull SituationType situationType) {
        final String key = getKey(situationType);
        if (mSituationCountryPreferences.contains(key)) {
            mSituationCountryPreferences.edit().remove(key).apply();
        }
    }


    // Specific content group wise model

    @Override
    public CgApiContentCountryGroup getContentForSituation(@NonNull SituationType situationType) {
        final String key = getKey(situationType);
        // This plain situation key shares the content file with the content-name keys used by
        // getCountryForContentForSituation.
        return getContentCountry(key);
    }

    @Override
    public void saveContentForSituation(@NonNull SituationType situationType, CgApiContentCountryGroup content) {
        final String key = getKey(situationType);
        String jsonString = null;

        // If toJSON throws, jsonString stays null and the existing entry is removed rather than
        // kept.
        if (content != null) {
            try {
                jsonString = content.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mSituationContentPreferences.edit().putString(key, jsonString).apply();
    }

    @Override
    public void removeContentFromSituation(@NonNull SituationType situationType) {
        final String key = getKey(situationType);
        if (mSituationContentPreferences.contains(key)) {
            mSituationContentPreferences.edit().remove(key).apply();
        }
    }


    // Specific content wise model

    @Override
    public CgApiContentGroup getContentGroupForSituation(@NonNull SituationType situationType){
        final String key = getKey(situationType);
        return getContent(key);
    }

    @Override
    public void saveContentGroupForSituation(@NonNull SituationType situationType, CgApiContentGroup contentGroup){
        final String key = getKey(situationType);
        String jsonString = null;

        // A missing raw JSON throws NullPointerException here; it is caught, so null is stored and
        // the entry is removed.
        if (contentGroup != null) {
            try {
                jsonString = contentGroup.getJsonRaw().toString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        mSituationContentGroupPreferences.edit().putString(key, jsonString).apply();
    }

    @Override
    public void removeContentGroupForSituation(@NonNull SituationType situationType){
        final String key = getKey(situationType);
        if (mSituationContentGroupPreferences.contains(key)){
            mSituationContentGroupPreferences.edit().remove(key).apply();
        }
    }


    // Specific country wise content model

    @Override
    public CgApiContentCountryGroup getCountryForContentForSituation(@NonNull SituationType situationType, @NonNull CgApiContentGroup contentGroup) {
        // For example, content name "X" gives "<profile>_<situation>_X", stored alongside the
        // plain key of getContentForSituation.
        final String key = getKey(situationType) + "_" + contentGroup.getContentName();
        return getContentCountry(key);
    }

    @Override
    public void saveCountryForContentForSituation(@NonNull SituationType situationType, @NonNull CgApiContentGroup contentGroup, CgApiContentCountryGroup countryWithContent) {
        final String key = getKey(situationType) + "_" + contentGroup.getContentName();
        String jsonString = null;

        if (countryWithContent != null) {
            try {
                jsonString = countryWithContent.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mSituationContentPreferences.edit().putString(key, jsonString).apply();
    }

    @Override
    public void removeCountryForContentForSituation(@NonNull SituationType situationType, @NonNull CgApiContentGroup contentGroup) {
        final String key = getKey(situationType) + "_" + contentGroup.getContentName();
        if (mSituationContentPreferences.contains(key)) {
            mSituationContentPreferences.edit().remove(key).apply();
        }
    }


    // Usual selecting connection model

    @Override
    public ConnectionTargetType getConnectionType() {
        // The usual connection type is always judged from the SELECTED_BY_USER entries.
        return getConnectionType(SituationType.SELECTED_BY_USER);
    }

    @Override
    public Object getConnectionTargetData() {
        // Returns the content group, country, server or null, according to the profile and the
        // stored connection type.
        Object connectionData = null;
        ConnectionTargetType connectionTargetType = getConnectionType();

        switch (mProfile) {
            case UnblockContent:
            case AntiCensorship:
                // Content profiles ignore the connection type, which is AUTOMATIC for them anyway,
                // and return the stored content-country group.
                connectionData = getContentForSituation(SituationType.SELECTED_BY_USER);
                break;
            case DataCompression:
            case WifiProtection:
                // profiles without target selecting ability
                break;
            case AnonymousBrowsing:
                // For AnonymousBrowsing the type is COUNTRY only when a country is stored, so this
                // returns that country or null.
                if (connectionTargetType == ConnectionTargetType.COUNTRY) {
                    connectionData = getCountryForSituation(SituationType.SELECTED_BY_USER);
                }
                break;
            default:
                // For CustomProfile a stored server takes precedence over a country; any other
                // profile falling through here has type AUTOMATIC and gets null.
                if (connectionTargetType == ConnectionTargetType.COUNTRY) {
                    connectionData = getCountryForSituation(SituationType.SELECTED_BY_USER);
                } else if (connectionTargetType == ConnectionTargetType.SERVER) {
                    connectionData = getServerForSituation(SituationType.SELECTED_BY_USER);
                }
                break;
        }

        return connectionData;
    }

    @Override
    public ConnectionTargetType getConnectionType(SituationType situationType) {
        // AUTOMATIC stays the result for every profile except CustomProfile and AnonymousBrowsing,
        // and whenever nothing is stored.
        ConnectionTargetType connectionTargetType = ConnectionTargetType.AUTOMATIC;

        if (mProfile == CgProfile.CustomProfile) {
            // The server is checked before the country, so if both are stored the type is SERVER.
            if (getServerForSituation(situationType) != null) {
                connectionTargetType = ConnectionTargetType.SERVER;
            } else if (getCountryForSituation(situationType) != null) {
                connectionTargetType = ConnectionTargetType.COUNTRY;
            }
        } else if (mProfile == CgProfile.AnonymousBrowsing) {
            if (getCountryForSituation(situationType) != null) {
                connectionTargetType = ConnectionTargetType.COUNTRY;
            }
        }

        return connectionTargetType;
    }

    /**
     * Reads a situation server entry: a null key or a missing or empty string gives null, while a
     * JSONException is printed and the partly parsed object is still returned.
     */
    @Nullable
    private CgApiServer_Full getFullServer(String key) {
        CgApiServer_Full server = null;
        if (key != null) {
            String jsonString = mSituationServerPreferences.getString(key, null);

            if (!TextUtils.isEmpty(jsonString)) {
                // Each read builds a new object bound to the CgApiCommunicator singleton before
                // parsing into it.
                server = new CgApiServer_Full(CgApiCommunicator.getInstance());
                try {
                    server.parseJSON(new JSONObject(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return server;
    }

    /**
     * Same as getFullServer, but it parses the same situation-server file into a light server.
     */
    @Nullable
    private CgApiServer_Light getLightServer(String key) {
        CgApiServer_Light server = null;
        if (key != null) {
            String jsonString = mSituationServerPreferences.getString(key, null);

            if (!TextUtils.isEmpty(jsonString)) {
                server = new CgApiServer_Light(CgApiCommunicator.getInstance());
                try {
                    server.parseJSON(new JSONObject(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return server;
    }

    /**
     * Same pattern, reading the country file.
     */
    @Nullable
    private CgApiCountry getCountry(String key) {
        CgApiCountry country = null;
        if (key != null) {
            String jsonString = mSituationCountryPreferences.getString(key, null);

            if (!TextUtils.isEmpty(jsonString)) {
                country = new CgApiCountry(CgApiCommunicator.getInstance());
                try {
                    country.parseJSON(new JSONObject(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return country;
    }

    /**
     * Reads the content file and serves both the per-situation and the per-content-name lookups.
     */
    @Nullable
    private CgApiContentCountryGroup getContentCountry(String key) {
        CgApiContentCountryGroup contentCountryGroup = null;
        if (key != null) {
            String jsonString = mSituationContentPreferences.getString(key, null);

            if (!TextUtils.isEmpty(jsonString)) {
                contentCountryGroup = new CgApiContentCountryGroup(CgApiCommunicator.getInstance());
                try {
                    contentCountryGroup.parseJSON(new JSONObject(jsonString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return contentCountryGroup;
    }

    /**
     * Same pattern, reading the content-group file.
     */
    @Nullable
    private CgApiContentGroup getContent(String key) {
        CgApiContentGroup contentGroup = null;

        if (key != null) {
            String jsonString = mSituationContentGroupPreferences.getString(key, null);

            if (!TextUtils.isEmpty(jsonString)) {
                contentGroup = new CgApiContentGroup(CgApiCommunicator.getInstance());
                try {
                    contentGroup.parseJSON((new JSONObject(jsonString)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return contentGroup;
    }

    /**
     * CustomProfile with LAST_USED gives "CustomProfile_LAST_USED"; a null profile gives just
     * "LAST_USED", which stores without a profile share.
     */
    private String getKey(@NonNull SituationType situationType) {
        return mProfile != null ? mProfile.name() + "_" + situationType.name() : situationType.name();
    }

    public CgProfile getProfile() {
        return mProfile;
    }
}
