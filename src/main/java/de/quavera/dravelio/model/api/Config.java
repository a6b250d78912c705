/*
 * Holds a connection setup (transport type, default port, allowed port range and a client data
 * string) and lets it pass between Android components as a Parcelable. Only the default port and
 * the client data string are written to a parcel and read back, in that order. writeToParcel and
 * the Parcel constructor must therefore change together.
 */
package de.quavera.dravelio.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Config implements Parcelable {

    private static final String TAG = Config.class.getSimpleName();

    /**
     * Parcel-side factory: createFromParcel hands the parcel to the protected constructor, which
     * reads the values in the same order writeToParcel wrote them.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    private Type type;
    private String clientData;
    private List<Short> portRange;
    private Short defaultPort;

    public Config(Type type, Short defaultPort, List<Short> portRange, String clientData) {
        this.type = type;
        this.defaultPort = defaultPort;
        this.portRange = portRange;
        this.clientData = clientData;
    }

    protected Config(Parcel in) {
        int port = in.readInt();
        // Integer.MAX_VALUE marks a missing default port
        if( port == Integer.MAX_VALUE)
            this.defaultPort = null;
        else
            this.defaultPort = (short)port;
        this.clientData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A short never reaches Integer.MAX_VALUE, so the marker cannot clash with a real port.
        // For example, port 443 is written as 443 and a null port as 2147483647.
        dest.writeInt(defaultPort != null ? (int)defaultPort : Integer.MAX_VALUE);
        dest.writeString(clientData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Type getType() {
        return this.type;
    }

    public int getDefaultPort() {
        return this.defaultPort;
    }

    public String getClientData() {
        return clientData;
    }

    public List<Short> getPortRange() {
        return portRange;
    }

    public enum Type { UDP, TCP }

}
