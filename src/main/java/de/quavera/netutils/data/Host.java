/*
 * Immutable IPv4 address and port pair that can be parceled, tested for equality and ordered.
 * Equality and hashing use both fields, and ordering sorts by address first with the port breaking
 * ties. The Parcel constructor reads the address and then the port, matching writeToParcel.
 */
package de.quavera.netutils.data;

import com.dravelio.netutils.model.IPv4;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Host implements Parcelable, Comparable<de.quavera.netutils.data.Host> {
    private final IPv4 host;
    private final int port;

    public Host(IPv4 host, int port) {
        this.host = host;
        this.port = port;
    }

    protected Host(Parcel in) {
        host = in.readParcelable(IPv4.class.getClassLoader());
        port = in.readInt();
    }

    public static final Creator<Host> CREATOR = new Creator<Host>() {
        @Override
        public Host createFromParcel(Parcel in) {
            return new Host(in);
        }

        @Override
        public Host[] newArray(int size) {
            return new Host[size];
        }
    };

    public IPv4 getHost(){
        return host;
    }

    public int getPort(){
        return port;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof de.quavera.netutils.data.Host)){
            return false;
        }
        de.quavera.netutils.data.Host other = (de.quavera.netutils.data.Host)obj;
        // Arrays.equals compares element by element with equals, so the port is boxed and compared
        // by value and the addresses use IPv4.equals; a null address only matches another null
        // address.
        return Arrays.equals(new Object[]{host, port}, new Object[]{other.host, other.port});
    }

    @Override
    public int hashCode() {
        // Mixes Host.class into the hash and calls host.hashCode() directly, so the address must
        // be non-null here.
        return Arrays.hashCode(new Object[]{Host.class, host.hashCode(), port});
    }

    @Override
    public int compareTo(de.quavera.netutils.data.Host o) {
        int result = host.compareTo(o.host);

        switch(result){
            case -1:
                return -1;
            case 0:
                // Equal addresses fall back to port order, so ports 80 and 443 give a negative
                // result.
                return Integer.valueOf(port).compareTo(o.port);
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: address first, then port.
        dest.writeParcelable(host, flags);
        dest.writeInt(port);
    }
}
