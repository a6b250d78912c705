/*
 * Models a user's favorite as either a server or a country, each tagged with a type string and
 * able to produce a long favorite id and a flag drawable. Ids are built by OR-ing a per-kind base
 * constant with a masked value. Both subclasses build a drawable name from the country code and
 * cache the first nonzero lookup in a field. They fall back to a default drawable when the code is
 * missing or the lookup throws.
 */
package de.quavera.dravelio.repositories.model;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.R;

import java.util.Locale;

public abstract class Favorite {

    private static final String TAG = "Favorite";
    /**
     * The two base values set different bits, so a country id (at most 0xFFFF above its base)
     * never equals a server id below 0x01000000.
     */
    private static final long BASE_FAVORITE_ID_COUNTRIES = 0x01000000L;
    private static final long BASE_FAVORITE_ID_SERVERS = 0x02000000L;
    /**
     * Keeps the low 56 bits and clears the top byte of the value before the base is OR-ed in.
     */
    private static final long BASE_FAVORITE_ID_MASK = 0x00FFFFFFFFFFFFFFL;

    public static final String TYPE_COUNTRIES = "country";
    public static final String TYPE_SERVERS = "server";

    /**
     * Type tag fixed at construction; the subclasses pass TYPE_SERVERS or TYPE_COUNTRIES.
     */
    private final String mType;

    public Favorite(final String type) {
        mType = type;
    }

    public final String getType() {
        return mType;
    }

    public abstract long getFavoriteId();

    public static class FavoriteServer extends Favorite {

        private int mId;
        private String mCountryCode;
        private String mServerName;
        /**
         * Cached drawable id; 0 means nothing is cached yet, so resolveImageRes performs the
         * lookup.
         */
        private int imageRes;

        public FavoriteServer(final int id, final String countryCode, final String serverName) {
            super(TYPE_SERVERS);
            mId = id;
            mCountryCode = countryCode;
            mServerName = serverName;
        }

        /**
         * Example: id 5 gives 0x02000005. A negative id is sign-extended before the mask is
         * applied.
         */
        public long getFavoriteId() {
            return BASE_FAVORITE_ID_SERVERS | ((long)mId & BASE_FAVORITE_ID_MASK);
        }

        public int getId() {
            return mId;
        }

        public String getCountryCode() {
            return mCountryCode;
        }

        public String getName() {
            return mServerName;
        }

        public int resolveImageRes(Context context) {
            if (imageRes != 0) {
                return imageRes;
            }
            // A null or empty code skips the lookup and yields the default drawable. Lowercasing
            // with Locale.ENGLISH keeps the resource name independent of the device locale, e.g.
            // code "DE" looks up drawable "de_flag".
            if (mCountryCode != null && !mCountryCode.isEmpty()) {
                try {
                    return imageRes = context.getResources().getIdentifier(mCountryCode.toLowerCase(Locale.ENGLISH) + "_flag",
                            "drawable", context.getPackageName());
                } catch (Exception e) {
                    // Any exception is logged and reported, then control falls through to the
                    // default drawable.
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }
            }

            return R.drawable.ic_default;
        }

    }

    public static class FavoriteCountry extends Favorite {

        private String mCountryCode;
        private int imageRes;

        public FavoriteCountry(final String countryCode) {
            super(TYPE_COUNTRIES);
            mCountryCode = countryCode;
            imageRes = 0;

        }

        public long getFavoriteId() {
            long v = 0L;
            // Packs the low bytes of the first two characters, the first one high: "DE" gives 0x44
            // << 8 | 0x45 = 0x4445, so the id is 0x01004445. The code must be non-null and have at
            // least two characters or charAt throws; any further characters are ignored.
            v |= (mCountryCode.charAt(0) & 0xFF);
            v <<= 8;
            v |= (mCountryCode.charAt(1) & 0xFF);
            return BASE_FAVORITE_ID_COUNTRIES | (v & BASE_FAVORITE_ID_MASK);
        }

        public String getCountryCode() {
            return mCountryCode;
        }

        public String resolveName() {
            if (mCountryCode != null && !mCountryCode.isEmpty()) {
                // The code is uppercased before a country-only Locale is built from it.
                // getDisplayCountry then names the country in the device's default language. A
                // null or empty code yields an empty string.
                final String countryParameter = mCountryCode.toUpperCase(Locale.ENGLISH);
                final Locale locale = new Locale("", countryParameter);
                return locale.getDisplayCountry(Locale.getDefault());
            }
            return "";
        }

        public int resolveImageRes(Context context) {
            if (imageRes != 0) {
                return imageRes;
            }
            if (mCountryCode != null && !mCountryCode.isEmpty()) {
                try {
                    return imageRes = context.getResources().getIdentifier(mCountryCode.toLowerCase(Locale.ENGLISH) + "_flag",
                            "drawable", context.getPackageName());
                } catch (Exception e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }
            }

            return R.drawable.ic_default;
        }
    }

}
