/*
 * Fetches and holds the full list of content groups from the server's grouped content URL
 * endpoint. fetchAll sends the request through the shared communicator. In the callback it
 * rebuilds the item list with one parsed CgApiContentGroup per array element, then reports a
 * CgApiResponse to the caller's handler. The anti-censor flag, set at construction, changes the
 * request parameters and is parceled along with the items and the base state.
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

public class CgApiContentURLs extends CgApiCollection<CgApiContentGroup> implements Parcelable {

    private boolean isForAntiCensor;

    public CgApiContentURLs(CgApiCommunicator comm, boolean isForAntiCensor) {
        super(comm);
        this.isForAntiCensor = isForAntiCensor;
    }

    public void fetchAll(final OnCompletionHandler handler) {
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("filter_protocol", "openvpn");
            }
        };

        // The key is added only when the flag is set; otherwise the request carries just the
        // protocol filter.
        if (isForAntiCensor)
            params.put("isForAntiCensor", "1");

        getCommunicator().makeRequest("servercontenturl/grouped", params, new JSONResponseHandler() {
            @Override
            public void parse(int response, JSONObject root) {
                // The list is emptied before the response is checked, so any result other than OK
                // or CACHED leaves the collection empty.
                items.clear();
                FirebaseCrash.logcat(Log.DEBUG, TAG, "Get all Content URLs finished " + response);

                CgApiResponse cgApiResponse = CgApiContentURLs.this.getResponse(response);

                // A cached reply is parsed the same way as a fresh one.
                if (cgApiResponse == CgApiResponse.OK || cgApiResponse == CgApiResponse.CACHED) {
                    try {
                        JSONArray array = root.getJSONArray("array");
                        items.clear();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            CgApiContentGroup item = new CgApiContentGroup(getCommunicator());
                            item.parseJSON(jsonObject);
                            items.add(item);
                        }

                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Parsing finished");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body is reported as UNKNOWN, and groups parsed before the
                        // failure stay in the list.
                        cgApiResponse = CgApiResponse.UNKNOWN;
                    }
                }

                // The handler is called once per callback, whatever the outcome.
                handler.onCompletion(cgApiResponse);
            }
        });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: flag, items, id, cached, initialized.
        dest.writeByte(this.isForAntiCensor ? (byte) 1 : (byte) 0);
        dest.writeList(this.items);
        dest.writeString(this.getId());
        dest.writeByte(this.isCached() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInitialized() ? (byte) 1 : (byte) 0);
    }

    protected CgApiContentURLs(Parcel in) {
        super(CgApiCommunicator.getInstance());
        this.isForAntiCensor = in.readByte() != 0;
        this.items = new ArrayList<CgApiContentGroup>();
        in.readList(this.items, CgApiContentGroup.class.getClassLoader());
        this.setId(in.readString());
        this.setCached(in.readByte() != 0);
        this.setInitialized(in.readByte() != 0);
    }

    public static final Parcelable.Creator<CgApiContentURLs> CREATOR = new Parcelable.Creator<CgApiContentURLs>() {
        @Override
        public CgApiContentURLs createFromParcel(Parcel source) {
            return new CgApiContentURLs(source);
        }

        @Override
        public CgApiContentURLs[] newArray(int size) {
            return new CgApiContentURLs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
