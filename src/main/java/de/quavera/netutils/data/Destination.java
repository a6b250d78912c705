package de.quavera.netutils.data;

import com.dravelio.netutils.model.IPv4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class Destination implements Parcelable {
    private final Protocol protocol;
    private final de.quavera.netutils.data.Host host;

    public Destination(Protocol protocol, de.quavera.netutils.data.Host host) {
        this.protocol = protocol;
        this.host = host;
    }

    protected Destination(Parcel in) {
        // Strips the class-name prefix by its length and resolves the rest with valueOf, which
        // throws IllegalArgumentException if it is not a Protocol constant.
        protocol = Protocol.valueOf(in.readString().substring((Protocol.class.getCanonicalName() + "#").length()));
        host = in.readParcelable(de.quavera.netutils.data.Host.class.getClassLoader());
    }

    public static final Creator<Destination> CREATOR = new Creator<Destination>() {
        @Override
        public Destination createFromParcel(Parcel in) {
            return new Destination(in);
        }

        @Override
        public Destination[] newArray(int size) {
            return new Destination[size];
        }
    };

    public Protocol getProtocol() {
        return protocol;
    }

    public IPv4 getHost(){
        return host.getHost();
    }

    public int getPort(){
        return host.getPort();
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s://%s:%d", protocol.name(), host.getHost().toString(), host.getPort());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Protocol.class.getCanonicalName()+"#"+protocol.name());
        dest.writeParcelable(host, flags);
    }
}
