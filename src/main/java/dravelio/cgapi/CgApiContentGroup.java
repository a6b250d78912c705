/*
 * Models a named content group with an icon and a sort position, and holds the country entries
 * that belong to it. parseJSON reads the group's own fields first. It then builds one
 * CgApiContentCountryGroup per element of the "countries" or "items" array and stamps each one
 * with the group's name and icon URL. toJSON writes the three group fields over the base result,
 * and the Parcelable members carry those fields plus the item list.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiContentGroup extends CgApiCollection<CgApiContentCountryGroup> implements Parcelable {

    private String contentName = "";
    private String iconUrl = "";
    private int position = 0;

    public CgApiContentGroup(CgApiCommunicator comm) {
        super(comm);
    }

    public String getContentName() {
        return contentName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public static final Parcelable.Creator<CgApiContentGroup> CREATOR = new Parcelable.Creator<CgApiContentGroup>() {
        public CgApiContentGroup createFromParcel(Parcel in) {
            return new CgApiContentGroup(in);
        }

        public CgApiContentGroup[] newArray(int size) {
            return new CgApiContentGroup[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CgApiContentGroup)) {
            return false;
        }
        CgApiContentGroup second = (CgApiContentGroup) obj;
        // Groups are equal when name, icon URL and position match; the contained items are not
        // compared.
        return Arrays.equals(new Object[]{this.contentName, this.iconUrl, this.position}, new Object[]{second.contentName, second.iconUrl, second.position});
    }

    @Override
    public void parseJSON(JSONObject obj) {
        super.parseJSON(obj);

        try {
            // Name and icon are read before the array so that the values copied into each item
            // below are already the group's.
            if (obj.has("name"))
                contentName = obj.getString("name");

            if (obj.has("position"))
                position = getIntegerFromJson(obj, "position");

            if (obj.has("iconurl"))
                iconUrl = obj.getString("iconurl");

            JSONArray array = null;

            // When both keys are present, "countries" wins and "items" is ignored; with neither
            // key, no items are added.
            if (obj.has("countries"))
                array = obj.getJSONArray("countries");
            else if (obj.has("items"))
                array = obj.getJSONArray("items");

            // Items are appended to the inherited list. Each item parses its own entry, and then
            // the setters overwrite its name and icon. For example, an entry with contentName "A"
            // inside a group named "B" ends up with "B".
            if (array != null)
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    CgApiContentCountryGroup item = new CgApiContentCountryGroup(getCommunicator());
                    item.parseJSON(jsonObject);
                    item.setContentName(contentName);
                    item.setIconUrl(iconUrl);
                    items.add(item);
                }

            // Reached only when every read succeeded; a JSONException midway keeps the items
            // already added, and this call does not mark the group initialized.
            setInitialized(true);
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put("name", contentName)
                .put("position", position)
                .put("iconurl", iconUrl);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: name, icon, position, then items.
        dest.writeString(this.contentName);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.position);
        dest.writeList(this.items);
    }

    protected CgApiContentGroup(Parcel in) {
        super(CgApiCommunicator.getInstance());
        this.contentName = in.readString();
        this.iconUrl = in.readString();
        this.position = in.readInt();
        this.items = new ArrayList<CgApiContentCountryGroup>();
        // The item class loader lets readList rebuild the CgApiContentCountryGroup elements
        // through their CREATOR.
        in.readList(this.items, CgApiContentCountryGroup.class.getClassLoader());
    }

}
