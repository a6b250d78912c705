/*
 * Models a Wi-Fi hotspot by SSID, a secure flag and an action to take for it, and makes it
 * Parcelable so it can pass between Android components. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package de.quavera.dravelio.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.quavera.dravelio.R;

public class CgHotspot implements Parcelable
{
    public static final Creator<CgHotspot> CREATOR = new Creator<CgHotspot>()
    {
        @Override
        public CgHotspot createFromParcel(Parcel in)
        {
            return new CgHotspot(in);
        }

        @Override
        public CgHotspot[] newArray(int size)
        {
            return new CgHotspot[size];
        }
    };
    private String mSSID;
    private boolean mSecure;
    private Action mAction;

    /**
     * The Boolean is unboxed into the primitive field.
     */
    public CgHotspot(String ssid, Boolean secure, Action action)
    {
        mSSID = ssid;
        mSecure = secure;
        mAction = action;
    }

    public CgHotspot(String ssid, boolean secure, Action action)
    {
        mSSID = ssid;
        mSecure = secure;
        mAction = action;
    }

    public String getSsid()
    {
        return mSSID;
    }

    public void setSsid(String value)
    {
        mSSID = value;
    }

    public boolean isSecure()
    {
        return mSecure;
    }

    public void setIsSecure(boolean value)
    {
        mSecure = value;
    }

    public Action getAction()
    {
        return mAction;
    }

    public void setAction(Action action)
    {
        mAction = action;
    }

    /**
     * Overloads rather than overrides equals(Object), so it is chosen only when the argument's
     * static type is CgHotspot; two hotspots match on SSID alone, ignoring security and action.
     */
    public boolean equals(CgHotspot hotspot)
    {
        return mSSID.equals(hotspot.getSsid());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mSSID);
        dest.writeByte((byte) (mSecure ? 1 : 0));
        // The action travels as its enum name, so a null action is written as an empty string.
        String actionName = "";
        if(mAction != null)
        {
            actionName = mAction.name();
        }
        dest.writeString(actionName);
    }

    protected CgHotspot(Parcel in)
    {
        mSSID = in.readString();
        mSecure = in.readByte() != 0;
        String actionName = in.readString();
        // An empty or missing name restores a null action; a name that matches no constant also
        // leaves mAction null.
        if(actionName == null || actionName.isEmpty())
        {
            mAction = null;
        }
        else
        {
            Action[] actions = Action.values();
            for(Action action : actions)
            {
                if(actionName.equals(action.name()))
                {
                    mAction = action;
                    break;
                }
            }
        }
    }

    public enum Type
    {
        SECURE,
        UNSECURE;
    }

    public enum Action
    {
        /**
         * Unknown carries 0 instead of a string resource id.
         */
        Unknown(0),
        Ignore(R.string.hotspot_action_name_ignore),
        Ask(R.string.hotspot_action_name_ask),
        Connect(R.string.hotspot_action_name_connect),
        Disconnect(R.string.hotspot_action_name_disconnect);

        /**
         * String resource id for the short label, resolved against a Context by getShortText.
         */
        private final int resShortText;

        Action(int resId)
        {
            resShortText = resId;
        }

        public String getShortText(Context context)
        {
            return context.getResources().getString(resShortText);
        }

        public int getShortTextRes()
        {
            return resShortText;
        }
    }
}
