/*
 * Fetches lists of VPN servers from the API into the inherited items list, and lets the whole
 * collection be passed between Android components as a Parcelable. Each public fetch builds a
 * parameter map and passes it with a "servers/" path to the communicator's makeRequest. It also
 * supplies a JSONResponseHandler whose parse callback clears items, maps the status code to a
 * CgApiResponse, fills items from the body on OK or CACHED, and then reports the response to the
 * caller's handler. The filter, content and country fetches all go through the private
 * fetchByFilter, which adds the protocol restriction. Because each callback clears items first, a
 * later fetch replaces what an earlier one loaded.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServers extends CgApiCollection<CgApiServer>
        implements Parcelable
{
    /**
     * Maps each named server query to the integer the API expects in the "filter" parameter;
     * getValue supplies that number, for example CountrySelection sends 13 and WifiProtection
     * sends 25.
     */
    public enum CgApiServerFilter {
        UnblockContent(24),
        WifiProtection(25),
        PrivateSurfing(27),
        CountrySelection(13),
        AllServersLight(14),
        AntiCensorship(26),
        SMART_SERVERS_CANDIDATES(51),
        GENERAL_COUNTRIES_ALL(44),
        GENERAL_SERVERS_CANDIDATES_PER_COUNTRY(45),
        GENERAL_SERVERS_PER_COUNTRY(50),
        DOWNLOADING_COUNTRIES_ALL(46),
        DOWNLOADING_SERVERS_CANDIDATES_PER_COUNTRY(47),
        STREAMING_COUNTRIES_ALL(48),
        STREAMING_SERVERS_CANDIDATES_PER_COUNTRY(49);

        private int value;

        CgApiServerFilter(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Parcelable factory; createFromParcel rebuilds the collection through the protected Parcel
     * constructor, which must read fields in the order writeToParcel wrote them.
     */
    public static final Creator<CgApiServers> CREATOR = new Creator<CgApiServers>() {
        @Override
        public CgApiServers createFromParcel(Parcel in) {
            return new CgApiServers(in);
        }

        @Override
        public CgApiServers[] newArray(int size) {
            return new CgApiServers[size];
        }
    };

    public CgApiServers(CgApiCommunicator communicator) {
        super(communicator);
    }

    /**
     * Requests "servers/<id>" for the OpenVPN protocol; on OK or CACHED with a body, items ends up
     * holding exactly one CgApiServer_Full parsed from that body.
     */
    public void fetchById(String id, final CgApiItem.OnCompletionHandler completionHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("protocol", "openvpn");

        getCommunicator().makeRequest(
                "servers/" + id,
                params,
                new JSONResponseHandler() {
                    @Override
                    public void parse(@CgApiCommunicator.CgApiRequestStatus int statusCode, JSONObject jsonObject) {
                        // Clearing first means that on any non-success status the collection holds
                        // no servers from a previous fetch.
                        items.clear();
                        CgApiResponse response = getResponse(statusCode);
                        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                            if (jsonObject != null) {
                                CgApiServer server = new CgApiServer_Full(getCommunicator());
                                server.parseJSON(jsonObject);
                                items.add(server);
                            } else {
                                // A success status with no body is reported as UNKNOWN, so the
                                // caller never sees OK together with an empty items list from this
                                // call.
                                response = CgApiResponse.UNKNOWN;
                            }
                        }
                        completionHandler.onCompletion(response);
                    }
                },
                0,
                true
        );
    }

    public void fetchByFilter(CgApiServerFilter filter, CgApiItem.OnCompletionHandler handler) {
        Map<String, Object> params = new HashMap<>();
        // The filter number is sent as a String, so WifiProtection becomes "25"; fetchAll instead
        // puts the Integer itself into its map.
        params.put("filter", "" + filter.getValue());

        fetchByFilter(params, handler);
    }

    /**
     * Same as the filter fetch but also narrows results to servers matching the content group's
     * URL via "filter_contenturl".
     */
    public void fetchByContent(CgApiServerFilter filter, CgApiContentCountryGroup contentGroup, CgApiItem.OnCompletionHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("filter", "" + filter.getValue());
        params.put("filter_contenturl", contentGroup.getContentUrl());

        fetchByFilter(params, handler);
    }

    /**
     * Always uses the PrivateSurfing filter (27) and adds the country's code as "filter_country";
     * the caller cannot choose a different filter here.
     */
    public void fetchByCountry(CgApiCountry country, CgApiItem.OnCompletionHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("filter", "" + CgApiServerFilter.PrivateSurfing.getValue());
        params.put("filter_country", country.getCountryCode());

        fetchByFilter(params, handler);
    }

    /**
     * Shared request path for the three public filter fetches; it writes "filter_protocol" into
     * the caller's map, so that key always ends up as openvpn.
     */
    private void fetchByFilter(Map<String, Object> params, final CgApiItem.OnCompletionHandler completionHandler) {
        params.put("filter_protocol", "openvpn");

        getCommunicator().makeRequest(
                "servers/",
                params,
                new JSONResponseHandler() {
                    @Override
                    public void parse(@CgApiCommunicator.CgApiRequestStatus int statusCode, JSONObject jsonObject) {
                        items.clear();
                        CgApiResponse response = getResponse(statusCode);
                        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                            try {
                                // Throwing here routes a missing body into the catch below, so it
                                // is reported as UNKNOWN like malformed JSON.
                                if (jsonObject == null)
                                    throw new CgApiException(getCommunicator().useContext(), statusCode, 0);

                                // The body must carry its servers under the key "array"; a missing
                                // key throws JSONException and the call reports UNKNOWN.
                                JSONArray arr = jsonObject.getJSONArray("array");
                                CgApiServer tmpServer;
                                // If entry i fails to parse, entries 0 to i-1 stay in items while
                                // the response becomes UNKNOWN.
                                for (int i = 0; i < arr.length(); i++) {
                                    tmpServer = new CgApiServer_Full(getCommunicator());
                                    tmpServer.parseJSON(arr.getJSONObject(i));
                                    items.add(tmpServer);
                                }
                            } catch (JSONException | CgApiException e) {
                                e.printStackTrace();
                                response = CgApiResponse.UNKNOWN;
                            }

                        }
                        // Called once per response, after items has been updated, so the handler
                        // can read the collection directly.
                        completionHandler.onCompletion(response);
                    }
                },
                0,
                true
        );
    }

    /**
     * Gets all servers with their full details.
     * fetchAll() loads the lighter server records instead.
     *
     * @param completionHandler pass back the status of the call
     */
    private void fetchAllHeavy(final CgApiItem.OnCompletionHandler completionHandler) {
        Map<String, Object> params = new HashMap<>();
        params.put("protocol", "openvpn");

        // Start and finish are logged through Firebase crash logcat so the request duration can be
        // seen in device logs.
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Get all servers started");
        getCommunicator().makeRequest(
                "servers/",
                params,
                new JSONResponseHandler() {
                    @Override
                    public void parse(@CgApiCommunicator.CgApiRequestStatus int statusCode, JSONObject jsonObject) {
                        items.clear();
                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Get all servers finished " + statusCode);
                        CgApiResponse response = getResponse(statusCode);
                        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                            try {
                                // A missing body on success takes the same UNKNOWN path as
                                // malformed JSON.
                                if (jsonObject == null)
                                    throw new JSONException("Empty response body");
                                JSONArray arr = jsonObject.getJSONArray("array");
                                JSONObject tmpObj;
                                CgApiServer tmpServer;
                                for (int i = 0; i < arr.length(); i++) {
                                    tmpObj = arr.getJSONObject(i);
                                    // Each entry becomes a CgApiServer_Full, whereas fetchAll
                                    // builds CgApiServer_Light objects from its response.
                                    tmpServer = new CgApiServer_Full(getCommunicator());
                                    tmpServer.parseJSON(tmpObj);
                                    items.add(tmpServer);
                                }
                                FirebaseCrash.logcat(Log.DEBUG, TAG, "Parsing finished");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                response = CgApiResponse.UNKNOWN;
                            }

                        }
                        completionHandler.onCompletion(response);
                    }
                },
                0,
                true
        );
    }

    /**
     * Loads every server in the light form by sending the AllServersLight filter (14) and parsing
     * each entry into CgApiServer_Light; unlike the other fetches it calls the three-argument
     * makeRequest, without the trailing 0 and true.
     */
    public void fetchAll(final CgApiItem.OnCompletionHandler completionHandler) {
        // Double-brace initialisation creates an anonymous HashMap subclass filled in its instance
        // initializer.
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("protocol", "openvpn");
                put("filter", CgApiServerFilter.AllServersLight.value);
            }
        };

        FirebaseCrash.logcat(Log.DEBUG, TAG, "Get all servers started");
        getCommunicator().makeRequest(
                "servers/",
                params,
                new JSONResponseHandler() {
                    @Override
                    public void parse(@CgApiCommunicator.CgApiRequestStatus int statusCode, JSONObject jsonObject) {
                        items.clear();
                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Get all servers finished " + statusCode);
                        CgApiResponse response = getResponse(statusCode);
                        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                            try {
                                // A missing body on success takes the same UNKNOWN path as
                                // malformed JSON.
                                if (jsonObject == null)
                                    throw new JSONException("Empty response body");
                                JSONArray arr = jsonObject.getJSONArray("array");
                                JSONObject tmpObj;
                                CgApiServer tmpServer;
                                for (int i = 0; i < arr.length(); i++) {
                                    tmpObj = arr.getJSONObject(i);
                                    tmpServer = new CgApiServer_Light(getCommunicator());
                                    tmpServer.parseJSON(tmpObj);
                                    items.add(tmpServer);
                                }
                                FirebaseCrash.logcat(Log.DEBUG, TAG, "Parsing finished");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                response = CgApiResponse.UNKNOWN;
                            }

                        }
                        completionHandler.onCompletion(response);
                    }
                }
        );
    }

    //region Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order of items, id, cached flag, then initialized flag must match the reads in
        // the Parcel constructor; each boolean is stored as one byte, 1 or 0.
        parcel.writeList(items);
        parcel.writeString(getId());
        parcel.writeByte((byte)(isCached() ? 1 : 0));
        parcel.writeByte((byte)(isInitialized() ? 1 : 0));
    }

    protected CgApiServers(Parcel in) {
        // The communicator is not written to the parcel, so the rebuilt collection is attached to
        // the shared CgApiCommunicator instance.
        super(CgApiCommunicator.getInstance());
        items = new ArrayList<>();
        // Reads with CgApiServer's class loader so the parcelled server objects' classes can be
        // resolved.
        in.readList(items, CgApiServer.class.getClassLoader());
        setId(in.readString());
        setCached(in.readByte() != 0);
        setInitialized(in.readByte() != 0);
    }
    //endregion
}
