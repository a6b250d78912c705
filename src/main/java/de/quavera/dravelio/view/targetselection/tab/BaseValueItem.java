/*
 * Models the rows of the target-selection list as parcelable value items: headlines, smart
 * locations, countries and servers. Each subclass reports an item type, a view-holder type and a
 * 64-bit ID. The ID's top byte holds a small tag: 1 for headlines, 2 for smart locations, 3 for
 * countries and servers. Its lower bits come from the item's own data. Titles, icons and info text
 * are fetched on demand through a Context via the WithTitle, WithIcon and WithInfo interfaces, and
 * country flags are resolved by drawable name and cached in the item. Every subclass writes and
 * reads its fields through a Parcel in one fixed order.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.R;

import java.util.Locale;

public abstract class BaseValueItem implements Parcelable {

    /**
     * Values returned by getItemType; they are separate from the view-holder constants in
     * BaseViewHolder because three of these four types share the simple holder.
     */
    public static final int VALUE_ITEM_TYPE_HEADLINE = 1;
    public static final int VALUE_ITEM_TYPE_SMART_LOCATION = 2;
    public static final int VALUE_ITEM_TYPE_COUNTRY = 3;
    public static final int VALUE_ITEM_TYPE_SERVER = 4;

    public abstract long getItemID();
    public abstract int getItemType();
    /**
     * Returns a BaseViewHolder.VIEW_HOLDER_TYPE_* constant; several item types may return the same
     * one.
     */
    public abstract int getViewHolderType();

    /**
     * An item offers a title, icon or info text only if it implements the matching interface; each
     * method takes a Context because the value may come from app resources.
     */
    interface WithTitle {
        String getTitle(Context context);
    }

    interface WithIcon {
        @DrawableRes int getIcon(Context context);
    }

    interface WithInfo {
        String getInfo(Context context);
    }

    public static class Headline extends BaseValueItem implements WithTitle {
        private final int mTitleRes;
        private final String mTitle;

        /**
         * With this form getTitle always reads the string resource; the two-argument form lets a
         * literal title take precedence.
         */
        public Headline(@StringRes int titleRes) {
            mTitle = null;
            mTitleRes = titleRes;
        }

        public Headline(@StringRes int titleRes, String title) {
            mTitleRes = titleRes;
            mTitle = title;
        }

        @Override
        public String getTitle(Context context) {
            // A non-null literal title wins, so a Headline built with res 0 and a title never
            // calls getString.
            return mTitle != null ? mTitle : context.getString(mTitleRes);
        }

        @Override
        public long getItemID() {
            // Tag 1 in the top byte and titleRes as an unsigned 32-bit value below it, e.g.
            // titleRes 0x7f0e0012 gives 0x010000007f0e0012; the literal title plays no part, so
            // headlines with the same res share an ID.
            return 0x100000000000000L | (0xffffffffL & mTitleRes);
        }

        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Headline)) return false;

            Headline headline = (Headline) o;

            // Null-safe title comparison: two null titles are equal, a null and a non-null title
            // are not.
            return mTitleRes == headline.mTitleRes &&
                    (mTitle == headline.mTitle || (mTitle != null && mTitle.equals(headline.mTitle)));
        }

        @Override public int getItemType() {
            return VALUE_ITEM_TYPE_HEADLINE;
        }

        @Override
        public int getViewHolderType() {
            return BaseViewHolder.VIEW_HOLDER_TYPE_HEADLINE;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Res is written before title, and the Parcel constructor must read them in that same
         * order.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mTitleRes);
            dest.writeString(this.mTitle);
        }

        public static final Creator<Headline> CREATOR = new Creator<Headline>() {
            @Override public Headline createFromParcel(Parcel source) {
                return new Headline(source);
            }

            @Override public Headline[] newArray(int size) {
                return new Headline[size];
            }
        };

        /**
         * Reads in writeToParcel order; a title written as null comes back as null, so getTitle
         * falls back to the resource again.
         */
        public Headline(Parcel in) {
            mTitleRes = in.readInt();
            mTitle = in.readString();
        }
    }

    public static class SmartLocation extends BaseValueItem implements WithTitle, WithIcon {
        private final int mTitleRes;
        private final String mTitle;

        public SmartLocation(@StringRes int titleRes) {
            mTitle = null;
            mTitleRes = titleRes;
        }

        public SmartLocation(@StringRes int titleRes, String title) {
            mTitleRes = titleRes;
            mTitle = title;
        }

        @Override public String getTitle(Context context) {
            return mTitle != null ? mTitle : context.getString(mTitleRes);
        }

        @Override public int getIcon(Context context) {
            // Every smart location shows the same favorites icon, whatever its title.
            return R.drawable.ic_favorites;
        }

        @Override public long getItemID() {
            // Tag 2 in the top byte, titleRes in the low 32 bits, built the same way as the
            // Headline ID.
            return 0x200000000000000L | (0xffffffffL & mTitleRes);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SmartLocation)) return false;

            SmartLocation that = (SmartLocation) o;

            return mTitleRes == that.mTitleRes &&
                    (mTitle == that.mTitle || (mTitle != null && mTitle.equals(that.mTitle)));
        }

        @Override public int getItemType() {
            return VALUE_ITEM_TYPE_SMART_LOCATION;
        }

        @Override
        public int getViewHolderType() {
            return BaseViewHolder.VIEW_HOLDER_TYPE_SIMPLE;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mTitleRes);
            dest.writeString(this.mTitle);
        }

        public static final Creator<SmartLocation> CREATOR = new Creator<SmartLocation>() {
            @Override public SmartLocation createFromParcel(Parcel source) {
                return new SmartLocation(source);
            }

            @Override public SmartLocation[] newArray(int size) {
                return new SmartLocation[size];
            }
        };

        public SmartLocation(Parcel in) {
            mTitleRes = in.readInt();
            mTitle = in.readString();
        }
    }

    public static class Country extends BaseValueItem implements WithTitle, WithIcon {
        private static final String TAG = "BaseValueItem$Country";
        /**
         * mImageRes caches the resolved flag drawable; 0 means no flag has been resolved yet.
         */
        private String mCountryCode;
        private int mImageRes;
        private int mId;

        /**
         * The flag is resolved later in getIcon, so construction needs no Context.
         */
        public Country(int id, String countryCode) {
            mId = id;
            mCountryCode = countryCode;
            mImageRes = 0;
        }

        @Override public String getTitle(Context context) {
            if (mCountryCode == null || mCountryCode.isEmpty()) {
                return "";
            }
            // Builds a country-only Locale and returns its name in the device language, e.g. "de"
            // becomes "DE" and shows as "Germany" under an English default; Locale.ENGLISH keeps
            // the upper-casing independent of the device locale.
            return new Locale("", mCountryCode.toUpperCase(Locale.ENGLISH)).getDisplayCountry(Locale.getDefault());
        }

        /**
         * Get country icon from country code.
         */
        @Override
        public int getIcon(Context context) {
            if(mImageRes != 0) {
                return mImageRes;
            }
            if(mCountryCode == null || mCountryCode.isEmpty()) {
                return R.drawable.ic_default;
            }

            try {
                // Looks up a drawable named like "de_flag"; when none exists getIdentifier returns
                // 0, which is returned as is and leaves the cache empty, so the lookup repeats on
                // the next call.
                mImageRes = context.getResources().getIdentifier(
                        mCountryCode.toLowerCase(Locale.ENGLISH) + "_flag", "drawable", context.getPackageName());
            } catch(Exception e) {
                // A lookup exception is logged and reported but not rethrown; the default icon is
                // returned and nothing is cached.
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
                return R.drawable.ic_default;
            }
            return mImageRes;
        }

        @Override
        public long getItemID() {
            // Tag 3 in the top byte, the low 24 bits of mId in bits 32 to 55, and the code's
            // hashCode in the low 32 bits; e.g. mId 5 and "de" (hashCode 3201) give
            // 0x0300000500000c81.
            return 0x300000000000000L |
                    (((long)mId << 32) & 0x00ffffff00000000L) |
                    (0xffffffffL & mCountryCode.hashCode());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Country)) return false;

            Country country = (Country) o;

            // Equal only when both id and country code match; the codes are compared null-safely.
            return mId == country.mId &&
                    (mCountryCode == country.mCountryCode || (mCountryCode != null && mCountryCode.equals(country.mCountryCode)));
        }

        @Override public int getItemType() {
            return VALUE_ITEM_TYPE_COUNTRY;
        }

        @Override
        public int getViewHolderType() {
            return BaseViewHolder.VIEW_HOLDER_TYPE_SIMPLE;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // The cached icon res is parcelled too, so a restored item skips the flag lookup
            // unless the cache was 0.
            dest.writeInt(this.mId);
            dest.writeString(this.mCountryCode);
            dest.writeInt(this.mImageRes);
        }

        public static final Creator<Country> CREATOR = new Creator<Country>() {
            @Override public Country createFromParcel(Parcel source) {
                return new Country(source);
            }

            @Override public Country[] newArray(int size) {
                return new Country[size];
            }
        };

        /**
         * Reads id, code and icon in the order writeToParcel wrote them.
         */
        public Country(Parcel in) {
            mId = in.readInt();
            mCountryCode = in.readString();
            mImageRes = in.readInt();
        }
    }

    public static class Server extends BaseValueItem implements WithTitle, WithIcon, WithInfo {
        private static final String TAG = "BaseValueItem$Server";
        private int mId;
        private String mCountryCode;
        private String mServerName;
        private String mInfo;
        /**
         * Caches the flag drawable the same way as Country.mImageRes; 0 means it has not been
         * resolved.
         */
        private int imageRes;

        public Server(int id, String countryCode, String title, String info) {
            mId = id;
            mCountryCode = countryCode;
            mServerName = title;
            mInfo = info;
            imageRes = 0;
        }

        @Override public String getTitle(Context context) {
            // A null name becomes an empty string.
            return mServerName != null ? mServerName : "";
        }

        @Override public int getIcon(Context context) {
            // Same cached flag lookup as Country.getIcon, keyed on the server's country code.
            if(imageRes != 0) {
                return imageRes;
            }
            if(mCountryCode == null || mCountryCode.isEmpty()) {
                return R.drawable.ic_default;
            }

            try {
                imageRes = context.getResources().getIdentifier(mCountryCode.toLowerCase(Locale.ENGLISH) + "_flag", "drawable", context.getPackageName());
            } catch(Exception e) {
                FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                FirebaseCrash.report(e);
                return R.drawable.ic_default;
            }
            return imageRes;
        }

        @Override public String getInfo(Context context) {
            return mInfo != null ? mInfo : "";
        }

        @Override public long getItemID() {
            // Tag 3, as for Country, with the server id as an unsigned value in the low 32 bits,
            // e.g. id 42 gives 0x030000000000002a.
            return 0x300000000000000L | (0xffffffffL & mId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Server)) return false;

            Server server = (Server) o;

            // Servers compare by id alone; name, country code, info and cached icon are ignored.
            return mId == server.mId;
        }

        @Override public int getItemType() {
            return VALUE_ITEM_TYPE_SERVER;
        }

        @Override
        public int getViewHolderType() {
            return BaseViewHolder.VIEW_HOLDER_TYPE_SIMPLE;
        }

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            // Writes id, code, cached icon, name, then info; the Parcel constructor below must
            // read in exactly this order.
            dest.writeInt(this.mId);
            dest.writeString(this.mCountryCode);
            dest.writeInt(this.imageRes);
            dest.writeString(this.mServerName);
            dest.writeString(this.mInfo);
        }

        public static final Creator<Server> CREATOR = new Creator<Server>() {
            @Override public Server createFromParcel(Parcel source) {
                return new Server(source);
            }

            @Override public Server[] newArray(int size) {
                return new Server[size];
            }
        };

        public Server(Parcel in) {
            mId = in.readInt();
            mCountryCode = in.readString();
            imageRes = in.readInt();
            mServerName = in.readString();
            mInfo = in.readString();
        }
    }
}
