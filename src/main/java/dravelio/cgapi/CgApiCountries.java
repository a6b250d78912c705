/*
 * Loads all server countries from the "servers/" endpoint and holds them as CgApiCountry items.
 * fetchAll asks for OpenVPN servers with the country-selection filter and clears the list when the
 * reply arrives. On an OK or CACHED reply it parses each element of the "array" field into a
 * country, then passes the final response to the handler. Parceling carries the items and the base
 * id, cached and initialized flags.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Contains all countries
public class CgApiCountries extends CgApiCollection<CgApiCountry> implements Parcelable {

    public CgApiCountries(CgApiCommunicator comm) {
        super(comm);
    }

    public void fetchAll(final OnCompletionHandler handler) {
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("protocol", "openvpn");
                // The filter value is turned into a string by concatenating it with "".
                put("filter", CgApiServers.CgApiServerFilter.CountrySelection.getValue() + "");
            }
        };

        getCommunicator().makeRequest("servers/", params, (response, root) -> {
            // The list is cleared before the response is checked, so a failed fetch leaves no
            // countries.
            items.clear();
            CgApiResponse cgApiResponse = getResponse(response);
            FirebaseCrash.logcat(Log.DEBUG, "CgApiCountries", "fetch finished with " + cgApiResponse.getDescription(getCommunicator().useContext()));
            if (cgApiResponse == CgApiResponse.OK || cgApiResponse == CgApiResponse.CACHED) {
                JSONArray array = null;

                try {
                    array = root.getJSONArray("array");

                    items.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        CgApiCountry item = new CgApiCountry(getCommunicator());
                        item.parseJSON(jsonObject);
                        items.add(item);
                    }

                    FirebaseCrash.logcat(Log.DEBUG, TAG, "Parsing finished");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is passed on as UNKNOWN, and countries added before it
                    // remain in the list.
                    cgApiResponse = CgApiResponse.UNKNOWN;
                }
            }

            handler.onCompletion(cgApiResponse);
        }, 0, true);
    }

    public static final Parcelable.Creator<CgApiCountries> CREATOR = new Parcelable.Creator<CgApiCountries>() {
        @Override
        public CgApiCountries createFromParcel(Parcel source) {
            return new CgApiCountries(source);
        }

        @Override
        public CgApiCountries[] newArray(int size) {
            return new CgApiCountries[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below: items, id, cached, initialized.
        dest.writeList(this.items);
        dest.writeString(this.getId());
        dest.writeByte(this.isCached() ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInitialized() ? (byte) 1 : (byte) 0);
    }

    protected CgApiCountries(Parcel in) {
        super(CgApiCommunicator.getInstance());
        this.items = new ArrayList<CgApiCountry>();
        // The CgApiCountry class loader lets readList rebuild each country through its CREATOR.
        in.readList(this.items, CgApiCountry.class.getClassLoader());
        this.setId(in.readString());
        this.setCached(in.readByte() != 0);
        this.setInitialized(in.readByte() != 0);
    }
}
