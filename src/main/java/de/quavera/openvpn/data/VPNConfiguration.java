/*
 * Carries what is needed to launch one OpenVPN process (the command line, credentials, session
 * name, destination and per-app deny or allow list) as a Parcelable, so it can travel inside a
 * Bundle or Intent. writeToParcel and the Parcel constructor must keep the same field order. The
 * public constructor takes its arguments in a different order, which has no effect on parceling.
 */
package de.quavera.openvpn.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.quavera.netutils.data.Destination;

import java.util.ArrayList;
import java.util.List;

public class VPNConfiguration implements Parcelable {

    private final ArrayList<String> command;
    private final String sessionName;
    private final String username;
    private final String password;
    private final Destination destination;
    private final boolean mUseBlacklist;
    private final ArrayList<String> mAppList;

    public VPNConfiguration(ArrayList<String> command, String username, String password, String sessionName, Destination destination, boolean useBlacklist, ArrayList<String> appList) {
        this.command = command;
        this.username = username;
        this.password = password;
        this.sessionName = sessionName;
        this.destination = destination;
        this.mUseBlacklist = useBlacklist;
        this.mAppList = appList;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: command, sessionName,
     * username, password, destination, the flag byte, then the app list.
     */
    protected VPNConfiguration(Parcel in) {
        command = in.createStringArrayList();
        sessionName = in.readString();
        username = in.readString();
        password = in.readString();
        destination = in.readParcelable(Destination.class.getClassLoader());
        // The boolean travels as one byte: 1 for true, 0 for false.
        mUseBlacklist = in.readByte() != 0;
        mAppList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(command);
        dest.writeString(sessionName);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeParcelable(destination, flags);
        dest.writeByte((byte) (mUseBlacklist ? 1 : 0));
        dest.writeStringList(mAppList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VPNConfiguration> CREATOR = new Creator<VPNConfiguration>() {
        @Override
        public VPNConfiguration createFromParcel(Parcel in) {
            return new VPNConfiguration(in);
        }

        @Override
        public VPNConfiguration[] newArray(int size) {
            return new VPNConfiguration[size];
        }
    };

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionName() {
        return sessionName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<String> getCommand() {
        return command;
    }

    public Destination getDestination() {
        return destination;
    }

    public boolean useBlacklist() {
        return mUseBlacklist;
    }

    public List<String> getAppList() {
        return mAppList;
    }


}
