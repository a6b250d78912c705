/*
 * Carries one labelled debug value, a key and its text, that can be written to and rebuilt from an
 * Android Parcel.
 */
package de.quavera.dravelio.control.debug;

import android.os.Parcel;
import android.os.Parcelable;

public class DebugInfo implements Parcelable {
    DebugInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String key;
    public final String value;

    /**
     * Reads the strings in the same order writeToParcel writes them: key first, then value.
     * Changing only one of the two orders swaps the strings.
     */
    protected DebugInfo(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    public static final Creator<DebugInfo> CREATOR = new Creator<DebugInfo>() {
        @Override
        public DebugInfo createFromParcel(Parcel in) {
            return new DebugInfo(in);
        }

        @Override
        public DebugInfo[] newArray(int size) {
            return new DebugInfo[size];
        }
    };
}
