/*
 * Describes one connection configuration of a server: client data, two DNS entries, name, port,
 * port range and type. parseJSON fills it from a JSON object with lower-case keys such as
 * "clientdata" and "portrange", and leaves a field unchanged when its key is absent. It is
 * Parcelable so it can travel between Android components, both on its own and as the typed list
 * inside CgApiServer_Full's parcel.
 */
package dravelio.cgapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServerConfiguration extends CgApiItem implements Parcelable {

    private String clientData;
    private String dns1;
    private String dns2;
    private String name;
    private int port;
    private String portRange;
    private String type;

    public CgApiServerConfiguration(CgApiCommunicator communicator) {
        super(communicator);

        clientData = "";
        dns1 = "";
        dns2 = "";
        name = "";
        port = 0;
        portRange = "";
        type = "";
    }

    @Override
    public void reset() {
        super.reset();

        clientData = "";
        dns1 = "";
        dns2 = "";
        name = "";
        port = 0;
        portRange = "";
        type = "";
    }

    @Override
    public void parseJSON(JSONObject jsonObject) {
        // Reads stop at the first unusable value; a non-numeric "port", for instance, leaves
        // portrange and type at their earlier values. The JSONException is logged and reported,
        // not rethrown.
        try {
            if (jsonObject.has("clientdata")) {
                clientData = jsonObject.getString("clientdata");
            }
            if (jsonObject.has("dns2")) {
                dns2 = jsonObject.getString("dns2");
            }
            if (jsonObject.has("dns1")) {
                dns1 = jsonObject.getString("dns1");
            }
            if (jsonObject.has("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("port")) {
                port = jsonObject.getInt("port");
            }
            if (jsonObject.has("portrange")) {
                portRange = jsonObject.getString("portrange");
            }
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    public String getClientData() {
        return clientData;
    }

    public String getDns1() {
        return dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public String getPortRange() {
        return portRange;
    }

    public String getType() {
        return type;
    }

    /**
    * Implementation for Parcelable
    */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: seven own fields, then id, then cached and
        // initialized as bytes 1 or 0. The Parcel constructor reads in exactly this order, so
        // adding or moving a field on one side only misaligns every value after it.
        dest.writeString(this.clientData);
        dest.writeString(this.dns1);
        dest.writeString(this.dns2);
        dest.writeString(this.name);
        dest.writeInt(this.port);
        dest.writeString(this.portRange);
        dest.writeString(this.type);
        dest.writeString(this.getId());
        dest.writeByte(isCached() ? (byte)1 : (byte)0);
        dest.writeByte(isInitialized() ? (byte)1 : (byte)0);
    }

    protected CgApiServerConfiguration(Parcel in) {
        // A parcel carries no communicator, so the restored object is bound to the
        // CgApiCommunicator singleton.
        super(CgApiCommunicator.getInstance());

        this.clientData = in.readString();
        this.dns1 = in.readString();
        this.dns2 = in.readString();
        this.name = in.readString();
        this.port = in.readInt();
        this.portRange = in.readString();
        this.type = in.readString();
        this.setId(in.readString());
        this.setCached(in.readByte() != 0);
        this.setInitialized(in.readByte() != 0);
    }

    /**
     * Android looks up a Parcelable's static field by the name CREATOR when unparcelling.
     * CgApiServer_Full also passes it to createTypedArrayList to rebuild its configuration list.
     */
    public static final Creator<CgApiServerConfiguration> CREATOR = new Creator<CgApiServerConfiguration>() {
        @Override
        public CgApiServerConfiguration createFromParcel(Parcel source) {
            return new CgApiServerConfiguration(source);
        }

        @Override
        public CgApiServerConfiguration[] newArray(int size) {
            return new CgApiServerConfiguration[size];
        }
    };
}
