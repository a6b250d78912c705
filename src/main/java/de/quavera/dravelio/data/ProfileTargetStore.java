/*
 * Persists VPN connection targets (servers, countries, content groups and content-country groups)
 * in six private SharedPreferences files, with keys that mix in the profile and a SituationType.
 * Servers kept by id go into two files, one for full and one for light servers, written with Gson
 * and shared by every profile. The four situation files hold strings from each object's getJsonRaw
 * or toJSON and are read back through the private helpers, which rebuild objects with parseJSON.
 * getKey adds the profile prefix to every situation key, and getConnectionTypeBySituation and
 * getConnectionTargetData turn the stored selections into the profile's current target.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.repositories.model.SituationType;
import android.content.Context;
import android.content.SharedPreferences;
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
import de.quavera.dravelio.view.connection.VpnConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTargetStore implements ConnectionTargetRepository<SituationType> {
    /**
     * File names of the four stores whose keys come from getKey, so each profile's entries live
     * side by side in the same file under different prefixes.
     */
    private static final String SERVERS_BY_SITUATION_PREFERENCES_NAME = "server_situation_store";
    private static final String COUNTRIES_BY_SITUATION_PREFERENCES_NAME = "countries_situation_store";
    private static final String CONTENTS_BY_SITUATION_PREFERENCES_NAME = "contents_situation_store";
    private static final String CONTENT_GROUPS_BY_SITUATION_PREFERENCES_NAME = "content_groups_situation_store";

    /**
     * File names of the two stores keyed by bare server id; these keys carry no profile prefix, so
     * every ProfileTargetStore instance reads and writes the same entries.
     */
    private static final String FULL_SERVERS_BY_ID_PREFERENCES_NAME = "full_server_id_store";
    private static final String LIGHT_SERVERS_BY_ID_PREFERENCES_NAME = "light_server_id_store";

    /**
     * May be null, in which case getKey drops the prefix; it also decides which branch
     * getConnectionTargetData and getConnectionTypeBySituation take.
     */
    private final CgProfile mProfile;

    /**
     * The situation server file holds both plain situation keys and keys with a country code
     * appended, so the two kinds of entry must not be given matching names.
     */
    private final SharedPreferences mSituationServerPreferences;
    private final SharedPreferences mSituationCountryPreferences;
    private final SharedPreferences mSituationContentPreferences;
    private final SharedPreferences mSituationContentGroupPreferences;
    private final SharedPreferences mFullServerListPreferences;
    private final SharedPreferences mLightServerListPreferences;

    /**
     * Used only for the id-keyed server files; the situation files use org.json strings instead,
     * so the two formats are not interchangeable.
     */
    private final Gson mGson;

    /**
     * Stores profile dependent data
     * @param context context used to open the preference stores
     * @param profile profile whose name prefixes the situation keys
     */
    public ProfileTargetStore(Context context, CgProfile profile) {
        mGson = new GsonBuilder().create();
        mProfile = profile;
        // Every instance opens the same six file names, so stores for different profiles share
        // files and depend on key prefixes to stay apart.
        mSituationServerPreferences = context.getSharedPreferences(SERVERS_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSituationCountryPreferences = context.getSharedPreferences(COUNTRIES_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSituationContentPreferences = context.getSharedPreferences(CONTENTS_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mSituationContentGroupPreferences = context.getSharedPreferences(CONTENT_GROUPS_BY_SITUATION_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mFullServerListPreferences = context.getSharedPreferences(FULL_SERVERS_BY_ID_PREFERENCES_NAME, Context.MODE_PRIVATE);
        mLightServerListPreferences = context.getSharedPreferences(LIGHT_SERVERS_BY_ID_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns all servers by given class
     *
     * @param serverClass server class
     * @param <ServerClass> Class extending CgApiServer
     * @return List of servers by given class; null if given class not supported or no server stored
     */
    @Override
    public <ServerClass extends CgApiServer> List<ServerClass> getServers(Class<ServerClass> serverClass) {
        SharedPreferences sp = null;
        // The class is matched by identity, not with isAssignableFrom, so only exactly
        // CgApiServer_Full or CgApiServer_Light select a file; a subclass gets null.
        if(serverClass == CgApiServer_Full.class){
            sp = mFullServerListPreferences;
        }else if(serverClass == CgApiServer_Light.class){
            sp = mLightServerListPreferences;
        }

        if(sp == null)
            return null;

        List<ServerClass> servers = new ArrayList<>();
        // Walks every key in the chosen file and decodes each value with Gson into the requested
        // class, so the list order follows the map's key set, not insertion.
        Set<String> keys = sp.getAll().keySet();
        for(String key: keys){
            String json = sp.getString(key, null);
            ServerClass cls = mGson.fromJson(json, serverClass);
            servers.add(cls);
        }

        // An empty file yields null rather than an empty list, so callers must check for null in
        // both the unsupported and the empty case.
        if(servers.isEmpty())
            return null;

        return servers;
    }

    /**
     * Returns server by given class and id
     *
     * @param id server's id
     * @param serverClass server class
     * @param <ServerClass> Class extending CgApiServer
     * @return server by given settings; null if given class not supported
     */
    @Override
    public <ServerClass extends CgApiServer> ServerClass getServer(String id, Class<ServerClass> serverClass) {
        SharedPreferences sp = null;
        if(serverClass == CgApiServer_Full.class){
            sp = mFullServerListPreferences;
        }else if(serverClass == CgApiServer_Light.class){
            sp = mLightServerListPreferences;
        }

        if(sp == null)
            return null;

        // An unknown id gives a null string, and Gson returns null for null input, so a missing
        // server also ends as null.
        String json = sp.getString(id, null);
        return mGson.fromJson(json, serverClass);
    }

    /**
     * Saves server by its id.
     * If server is not supported or has no id, method does nothing.
     *
     * @param server server to save
     * @param <ServerClass> Class extending CgApiServer
     */
    @Override
    public <ServerClass extends CgApiServer> void saveServer(ServerClass server) {
        SharedPreferences sp = null;
        // Unlike the getters, this uses instanceof, so a subclass of either server type is stored
        // in that type's file.
        if (server instanceof CgApiServer_Full) {
            sp = mFullServerListPreferences;
        } else if (server instanceof CgApiServer_Light) {
            sp = mLightServerListPreferences;
        }

        String id = server.getId();

        // Servers without an id, or of any other type, are not written, since the id is the only
        // key.
        if (sp == null || TextUtils.isEmpty(id))
            return;

        String json = mGson.toJson(server);

        // Replaces any earlier entry with the same id; apply writes to disk in the background,
        // while the in-memory value is visible at once.
        sp.edit().putString(id, json).apply();
    }

    /**
     * Deletes server from store
     *
     * @param id server id
     * @param tClass server class
     * @param <ServerClass> Class extending CgApiServer
     */
    @Override
    public <ServerClass extends CgApiServer> void deleteServer(String id, Class<ServerClass> tClass) {
        SharedPreferences sp = null;
        if (tClass == CgApiServer_Full.class) {
            sp = mFullServerListPreferences;
        } else if (tClass == CgApiServer_Light.class) {
            sp = mLightServerListPreferences;
        }

        // Unsupported classes are ignored, and removing an id that is not present leaves the file
        // unchanged.
        if(sp != null){
            sp.edit().remove(id).apply();
        }
    }

    /**
     * Returns server by situation
     *
     * Looks in SharedPreferences for server Jsons by situation type.
     * If server is not found, returns null.
     *
     * Note: returned server class depends on situation:
     * 1. LAST_USED -> CgApiServer_Full
     * 2. CURRENT_CONNECTED -> CgApiServer_Full
     * 3. SELECTED_BY_USER -> CgApiServer_Light
     *
     * @param situationType situation type
     * @return Server instance by situation; null if not found
     */
    @Nullable
    @Override
    public CgApiServer getServerForSituation(SituationType situationType) {
        // For profile CustomProfile and SELECTED_BY_USER the key is
        // "CustomProfile_SELECTED_BY_USER".
        String prefsKey = getKey(situationType);
        // The situation decides which class is built from the stored JSON; any situation not
        // listed falls through to null.
        switch (situationType) {
            case LAST_USED:
            case CURRENT_CONNECTED:
                return getFullServer(prefsKey); //use getLightServer if you want to retrieve light server instead
            case SELECTED_BY_USER:
                return getLightServer(prefsKey);
        }
        return null;
    }

    /**
     * Saves server json string to SharedPreferences by situation type.
     * If server is null, data in SharedPreferences would be deleted.
     *
     * @param situationType situation type
     * @param server server to save
     */
    @Override
    public void saveServerForSituation(SituationType situationType, CgApiServer server) {
        String prefsKey = getKey(situationType);
        // A null server or one with no raw JSON leaves json null, and putString with null removes
        // the key, so saving null clears the situation.
        String json = null;
        if (server != null && server.getJsonRaw() != null) {
            json = server.getJsonRaw().toString();
        }

        // Writes to the same file that the country-suffixed server keys below use.
        mSituationServerPreferences.edit().putString(prefsKey, json).apply();
    }

    /**
     * Removes server from SharedPreferences by situation type if it exists
     *
     * @param situationType situation type
     */
    @Override
    public void removeServerFromSituation(SituationType situationType) {
        String prefsKey = getKey(situationType);
        // The contains check avoids starting an edit when nothing is stored.
        if (mSituationServerPreferences.contains(prefsKey)) {
            mSituationServerPreferences.edit().remove(prefsKey).apply();
        }
    }


    @Override
    public CgApiServer getServerForSituationForCountry(SituationType situationType, CgApiCountry country) {
        // Appends the country code to the situation key, e.g. "CustomProfile_LAST_USED_DE" for
        // country code DE, so each country keeps its own server per situation.
        String prefsKey = getKey(situationType) + "_" + country.getCountryCode();
        switch (situationType) {
            case LAST_USED:
            case CURRENT_CONNECTED:
                return getFullServer(prefsKey); //use getLightServer if you want to retrieve light server instead
            case SELECTED_BY_USER:
                return getLightServer(prefsKey);
        }
        return null;
    }

    /**
     * Takes only a full server, yet a SELECTED_BY_USER entry saved here is read back by
     * getLightServer in the method above.
     */
    @Override
    public void saveServerForCountryForSituation(SituationType situationType, CgApiCountry country, CgApiServer_Full server) {
        String prefsKey = getKey(situationType) + "_" + country.getCountryCode();
        String json = null;
        if (server != null && server.getJsonRaw() != null) {
            json = server.getJsonRaw().toString();
        }

        mSituationServerPreferences.edit().putString(prefsKey, json).apply();
    }

    @Override
    public void removeServerForSituationForCountry(SituationType situationType, CgApiCountry country) {
        String prefsKey = getKey(situationType) + "_" + country.getCountryCode();
        if (mSituationServerPreferences.contains(prefsKey)) {
            mSituationServerPreferences.edit().remove(prefsKey).apply();
        }
    }

    @Override
    public CgApiCountry getCountryForSituation(SituationType situationType) {
        String prefsKey = getKey(situationType);
        // Reads from the country file; a missing or empty entry gives null.
        return getCountry(prefsKey);
    }

    /**
     * Save country for situation in Pref store
     *
     * @param situationType situation type
     * @param country country to save
     */
    @Override
    public void saveCountryForSituation(SituationType situationType, CgApiCountry country) {
        String prefsKey = getKey(situationType);
        String json = null;
        // As with servers, a null country or missing raw JSON stores null and removes the entry.
        if (country != null && country.getJsonRaw() != null) {
            json = country.getJsonRaw().toString();
        }

        mSituationCountryPreferences.edit().putString(prefsKey, json).apply();
    }


    @Override
    public void removeCountryFromSituation(SituationType situationType) {
        String prefsKey = getKey(situationType);
        if (mSituationCountryPreferences.contains(prefsKey)) {
            mSituationCountryPreferences.edit().remove(prefsKey).apply();
        }
    }

    @Override
    public CgApiContentCountryGroup getContentForSituation(SituationType situationType) {
        String prefsKey = getKey(situationType);
        // Reads from the content file, the same one used by the per-content-group keys further
        // down.
        return getContentCountry(prefsKey);
    }

    @Override
    public void saveContentForSituation(SituationType situationType, CgApiContentCountryGroup content) {
        String prefsKey = getKey(situationType);
        String json = null;
        // toJSON can throw JSONException; then json stays null and the entry is removed instead of
        // keeping old data.
        if (content != null) {
            try {
                json = content.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mSituationContentPreferences.edit().putString(prefsKey, json).apply();
    }

    @Override
    public void removeContentFromSituation(SituationType situationType) {
        String prefsKey = getKey(situationType);
        if (mSituationContentPreferences.contains(prefsKey)) {
            mSituationContentPreferences.edit().remove(prefsKey).apply();
        }
    }

    @Override
    public CgApiContentGroup getContentGroupForSituation(SituationType situationType) {
        String prefsKey = getKey(situationType);
        return getContent(prefsKey);
    }

    @Override
    public void saveContentGroupForSituation(SituationType situationType, CgApiContentGroup group) {
        String prefsKey = getKey(situationType);
        String json = null;
        // A null getJsonRaw throws here; the catch leaves json null, so the putString below
        // removes the key.
        if (group != null) {
            try {
                json = group.getJsonRaw().toString();
            } catch (NullPointerException e) { e.printStackTrace(); }
        }
        mSituationContentGroupPreferences.edit().putString(prefsKey, json).apply();
    }

    @Override
    public void removeContentGroupForSituation(SituationType situationType) {
        String prefsKey = getKey(situationType);
        if (mSituationContentGroupPreferences.contains(prefsKey)) {
            mSituationContentGroupPreferences.edit().remove(prefsKey).apply();
        }
    }

    @Override
    public CgApiContentCountryGroup getCountryForContentForSituation(SituationType situationType, CgApiContentGroup group) {
        // Adds the content group's name to the situation key, e.g.
        // "UnblockContent_SELECTED_BY_USER_" followed by that name, in the same file as
        // getContentForSituation.
        String prefsKey = getKey(situationType)+"_"+group.getContentName();
        return getContentCountry(prefsKey);
    }

    @Override
    public void saveCountryForContentForSituation(SituationType situationType, CgApiContentGroup group, CgApiContentCountryGroup contentCountryGroup) {
        String prefsKey = getKey(situationType)+"_"+group.getContentName();
        String json = null;
        if (contentCountryGroup != null) {
            try {
                json = contentCountryGroup.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Null or an object that fails to serialize removes this group's entry.
        mSituationContentPreferences.edit().putString(prefsKey, json).apply();
    }

    @Override
    public void removeCountryForContentForSituation(SituationType situationType, CgApiContentGroup group) {
        String prefsKey = getKey(situationType)+"_"+group.getContentName();
        if (mSituationContentPreferences.contains(prefsKey)) {
            mSituationContentPreferences.edit().remove(prefsKey).apply();
        }
    }

    /**
     * Returns connection target type for customisation.
     * Always returns type for situation Selected by user
     *
     * @return ConnectionTargetType
     */
    @Override
    public VpnConnection.ConnectionTargetType getConnectionType() {
        return getConnectionTypeBySituation(SituationType.SELECTED_BY_USER);
    }


    /**
     * Returns connection target set by user for current profile
     *
     * @return CgApiContentCountryGroup for UnblockContent and AntiCensorship, CgApiCountry or CgApiServer
     * depending on the connection type for other profiles; null for WifiProtection, DataCompression and automatic targets
     */
    @Override
    public Object getConnectionTargetData() {
        // The type is worked out before the switch even for profiles whose branch never uses it.
        VpnConnection.ConnectionTargetType targetType = getConnectionType();
        switch (mProfile) {
            case UnblockContent:
            case AntiCensorship:
                // These profiles return the selected content-country group whatever the target
                // type is.
                return getContentForSituation(SituationType.SELECTED_BY_USER);

            // AnonymousBrowsing only ever gets COUNTRY or AUTOMATIC from
            // getConnectionTypeBySituation; for AUTOMATIC it breaks and returns null.
            case AnonymousBrowsing:
                if(targetType == VpnConnection.ConnectionTargetType.COUNTRY) {
                    return getCountryForSituation(SituationType.SELECTED_BY_USER);
                }
            break;

            case WifiProtection:
            case DataCompression:
            break;

            // Only CustomProfile can reach SERVER or COUNTRY here, since
            // getConnectionTypeBySituation gives AUTOMATIC to every other profile; for those the
            // result is null.
            default:
                if(targetType == VpnConnection.ConnectionTargetType.COUNTRY) {
                    return getCountryForSituation(SituationType.SELECTED_BY_USER);
                }else if(targetType == VpnConnection.ConnectionTargetType.SERVER) {
                    return getServerForSituation(SituationType.SELECTED_BY_USER);
                }
        }
        return null;
    }


    /**
     * Returns connection target type for current CgProfile and situation
     *
     * @return ConnectionTargetType for current situation under current CgProfile
     */
    public VpnConnection.ConnectionTargetType getConnectionTypeBySituation(SituationType situation){
        // The server is checked before the country, so when both are stored SERVER wins; with
        // neither stored the result is AUTOMATIC.
        if(mProfile == CgProfile.CustomProfile) {
            if(getServerForSituation(situation) != null){
                return VpnConnection.ConnectionTargetType.SERVER;
            }
            if(getCountryForSituation(situation) != null){
                return VpnConnection.ConnectionTargetType.COUNTRY;
            }
            return VpnConnection.ConnectionTargetType.AUTOMATIC;
        }else if(mProfile == CgProfile.AnonymousBrowsing) {
            if(getCountryForSituation(situation) != null){
                return VpnConnection.ConnectionTargetType.COUNTRY;
            }else{
                return VpnConnection.ConnectionTargetType.AUTOMATIC;
            }
        }else{
            //other profiles always use an automatic target
            return VpnConnection.ConnectionTargetType.AUTOMATIC;
        }
    }

    /**
     * Builds a full server from the situation server file; a null key or a missing or empty string
     * returns null.
     */
    private CgApiServer_Full getFullServer(String key) {
        CgApiServer_Full server = null;
        if (key != null) {
            String json = mSituationServerPreferences.getString(key, null);

            if (!TextUtils.isEmpty(json)) {
                server = new CgApiServer_Full(CgApiCommunicator.getInstance());
                // When the string is not valid JSON the error is only printed and the freshly
                // built server is still returned, not null.
                try {
                    server.parseJSON(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return server;
    }

    /**
     * Same steps as getFullServer, reading the same file but building a light server from it.
     */
    private CgApiServer_Light getLightServer(String key) {
        CgApiServer_Light server = null;
        if (key != null) {
            String server_light_json = mSituationServerPreferences.getString(key, null);

            if (!TextUtils.isEmpty(server_light_json)) {
                server = new CgApiServer_Light(CgApiCommunicator.getInstance());
                try {
                    server.parseJSON(new JSONObject(server_light_json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return server;
    }

    /**
     * Reads the country file; as above, a parse failure still returns the constructed country.
     */
    private CgApiCountry getCountry(String key) {
        CgApiCountry country = null;
        if (key != null) {
            String json = mSituationCountryPreferences.getString(key, null);

            if (!TextUtils.isEmpty(json)) {
                country = new CgApiCountry(CgApiCommunicator.getInstance());
                try {
                    country.parseJSON(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return country;
    }

    /**
     * Reads the content file; shared by getContentForSituation and
     * getCountryForContentForSituation.
     */
    private CgApiContentCountryGroup getContentCountry(String key) {
        CgApiContentCountryGroup content = null;
        if (key != null) {
            String json = mSituationContentPreferences.getString(key, null);

            if (!TextUtils.isEmpty(json)) {
                content = new CgApiContentCountryGroup(CgApiCommunicator.getInstance());
                try {
                    content.parseJSON(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    /**
     * Reads the content group file; the same parse-failure behaviour as the other helpers applies.
     */
    private CgApiContentGroup getContent(String key) {
        CgApiContentGroup group = null;
        if (key != null) {
            String json = mSituationContentGroupPreferences.getString(key, null);

            if (!TextUtils.isEmpty(json)) {
                group = new CgApiContentGroup(CgApiCommunicator.getInstance());
                try {
                    group.parseJSON(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return group;
    }

    //add prefix for profile sensitive stores
    private String getKey(SituationType situationType) {
        // The enum names are joined with an underscore, e.g. WifiProtection and LAST_USED give
        // "WifiProtection_LAST_USED"; without a profile it is just "LAST_USED".
        if (mProfile != null) {
            return mProfile.name() + "_" + situationType.name();
        } else {
            return situationType.name();
        }
    }

    public CgProfile getProfile() {
        return mProfile;
    }
}
