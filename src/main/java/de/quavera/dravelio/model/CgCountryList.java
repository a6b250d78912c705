/*
 * Resolves a two-letter country code to a localized country name and a flag drawable id for the
 * given Android context. A static map from upper-case codes to string resource ids is built once
 * when the class loads, and every call shares it. getCountryStub reads the name through that map.
 * It finds the flag by building a drawable name from the lower-cased code plus "_flag" and asking
 * the app's resources for its id. Both results are packed into a CountryStub for the caller.
 */
package de.quavera.dravelio.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so callers use the class without an instance.
 */
public abstract class CgCountryList {
    /**
     * Tag passed to FirebaseCrash.logcat when the flag lookup throws.
     */
    private static final String TAG = "CgCountryList";

    /**
     * Pairs a display name with a drawable resource id. An image of 0 means no flag drawable was
     * found, because getIdentifier returns 0 for an unknown name. The fields are public and can be
     * changed after construction.
     */
    public static class CountryStub{
            public int image = 0;
            public String name;

            public CountryStub(String name, int image) {
                this.name = name;
                this.image = image;
            }
    }

    /**
     * Maps a two-letter country code to the string resource of the country name
     */
    private static Map<String, Integer> codeToCountryNameResID = new HashMap<String, Integer>() {{
        // Filled by an instance initializer on an anonymous HashMap subclass, in the order the
        // puts appear. Keys must be upper case, because getCountryStub upper-cases its input
        // before the lookup. Each value must name an existing string resource. Putting the same
        // key twice would silently keep only the later value.
        put("AF", R.string.afghanistan);
        put("AL", R.string.albania);
        put("AS", R.string.american_samoa);
        put("AD", R.string.andorra);
        put("AO", R.string.angola);
        put("AI", R.string.anguilla);
        put("AQ", R.string.antarctica);
        put("AG", R.string.antigua_and_barbuda);
        put("AR", R.string.argentina);
        put("AM", R.string.armenia);
        put("AW", R.string.aruba);
        put("AT", R.string.austria);
        put("AU", R.string.australia);
        put("AZ", R.string.azerbaijan);
        put("BS", R.string.bahamas);
        put("BH", R.string.bahrain);
        put("BD", R.string.bangladesh);
        put("BB", R.string.barbados);
        put("BY", R.string.belarus);
        put("BE", R.string.belgium);
        put("BZ", R.string.belize);
        put("BJ", R.string.benin);
        put("BM", R.string.bermuda);
        put("BT", R.string.bhutan);
        put("BO", R.string.bolivia);
        put("BA", R.string.bosnia_and_herzegovina);
        put("BW", R.string.botswana);
        put("BV", R.string.bouvet_island);
        put("BR", R.string.brazil);
        put("BN", R.string.brunei_darussalam);
        put("BG", R.string.bulgaria);
        put("BF", R.string.burkina_faso);
        put("BI", R.string.burundi);
        put("KH", R.string.cambodia);
        put("CM", R.string.cameroon);
        put("CA", R.string.canada);
        put("CV", R.string.cape_verde);
        put("KY", R.string.cayman_islands);
        put("CF", R.string.central_african_republic);
        put("TD", R.string.chad);
        put("CL", R.string.chile);
        put("CN", R.string.china);
        put("CO", R.string.colombia);
        put("KM", R.string.comoros);
        put("CG", R.string.congo);
        put("CK", R.string.cook_islands);
        put("CR", R.string.costa_rica);
        put("CI", R.string.ivory_coast);
        put("HR", R.string.croatia);
        put("CU", R.string.cuba);
        put("CZ", R.string.czech_republic);
        put("DK", R.string.denmark);
        put("DJ", R.string.djibouti);
        put("DO", R.string.dominican_republic);
        put("TP", R.string.east_timor);
        put("EC", R.string.ecuador);
        put("EG", R.string.egypt);
        put("SV", R.string.el_salvador);
        put("GQ", R.string.equatorial_guinea);
        put("ER", R.string.eritrea);
        put("EE", R.string.estonia);
        put("ET", R.string.ethiopia);
        put("FK", R.string.falkland_islands);
        put("FO", R.string.faroe_islands);
        put("FJ", R.string.fiji);
        put("FI", R.string.finland);
        put("FR", R.string.france);
        put("GF", R.string.french_guiana);
        put("PF", R.string.french_polynesia);
        put("GA", R.string.gabon);
        put("GM", R.string.gambia);
        put("GE", R.string.georgia);
        put("DE", R.string.germany);
        put("GH", R.string.ghana);
        put("GI", R.string.gibraltar);
        put("GR", R.string.greece);
        put("GL", R.string.greenland);
        put("GD", R.string.grenada);
        put("GP", R.string.guadeloupe);
        put("GU", R.string.guam);
        put("GT", R.string.guatemala);
        put("GN", R.string.guinea);
        put("GY", R.string.guyana);
        put("HT", R.string.haiti);
        put("VA", R.string.vatican);
        put("HN", R.string.honduras);
        put("HU", R.string.hungary);
        put("IS", R.string.iceland);
        put("IN", R.string.india);
        put("ID", R.string.indonesia);
        put("IR", R.string.iran);
        put("IQ", R.string.iraq);
        put("IE", R.string.ireland);
        put("IL", R.string.israel);
        put("IT", R.string.italy);
        put("JM", R.string.jamaica);
        put("JP", R.string.japan);
        put("JO", R.string.jordan);
        put("KZ", R.string.kazakstan);
        put("KE", R.string.kenya);
        put("KI", R.string.kiribati);
        put("KW", R.string.kuwait);
        put("KG", R.string.kyrgystan);
        put("LA", R.string.lao);
        put("LV", R.string.latvia);
        put("LB", R.string.lebanon);
        put("LS", R.string.lesotho);
        put("LI", R.string.liechtenstein);
        put("LT", R.string.lithuania);
        put("LU", R.string.luxembourg);
        put("MO", R.string.macau);
        put("MK", R.string.macedonia);
        put("MG", R.string.madagascar);
        put("MW", R.string.malawi);
        put("MY", R.string.malaysia);
        put("MV", R.string.maldives);
        put("ML", R.string.mali);
        put("MT", R.string.malta);
        put("MR", R.string.mauritania);
        put("MU", R.string.mauritius);
        put("YT", R.string.mayotte);
        put("MX", R.string.mexico);
        put("FM", R.string.micronesia);
        put("MD", R.string.moldova);
        put("MC", R.string.monaco);
        put("MN", R.string.mongolia);
        put("MS", R.string.montserrat);
        put("MA", R.string.morocco);
        put("MZ", R.string.mozambique);
        put("MM", R.string.myanmar);
        put("NA", R.string.namibia);
        put("NR", R.string.nauru);
        put("NP", R.string.nepal);
        put("NL", R.string.netherlands);
        put("NZ", R.string.new_zealand);
        put("NI", R.string.nicaragua);
        put("NE", R.string.niger);
        put("NG", R.string.nigeria);
        put("NU", R.string.niue);
        put("NF", R.string.norfolk_island);
        put("KP", R.string.north_korea);
        put("NO", R.string.norway);
        put("OM", R.string.oman);
        put("PK", R.string.pakistan);
        put("PW", R.string.palau);
        put("PA", R.string.panama);
        put("PG", R.string.papua_new_guinea);
        put("PY", R.string.paraguay);
        put("PE", R.string.peru);
        put("PH", R.string.philippines);
        put("PL", R.string.poland);
        put("PT", R.string.portugal);
        put("PR", R.string.puerto_rico);
        put("RO", R.string.romania);
        put("RU", R.string.russia);
        put("RW", R.string.rwanda);
        put("WS", R.string.samoa);
        put("SM", R.string.san_marino);
        put("SA", R.string.saudi_arabia);
        put("SN", R.string.senegal);
        put("SC", R.string.seychelles);
        put("SL", R.string.sierra_leone);
        put("SG", R.string.singapore);
        put("SK", R.string.slovakia);
        put("SB", R.string.solomon_islands);
        put("SO", R.string.somalia);
        put("ZA", R.string.south_africa);
        put("KR", R.string.South_korea);
        put("ES", R.string.spain);
        put("LK", R.string.sri_lanka);
        put("SD", R.string.sudan);
        put("SR", R.string.suriname);
        put("SZ", R.string.swaziland);
        put("SE", R.string.sweden);
        put("CH", R.string.switzerland);
        put("SY", R.string.syria);
        put("TW", R.string.taiwan);
        put("TJ", R.string.tajikistan);
        put("TZ", R.string.tanzania);
        put("TH", R.string.thailand);
        put("TG", R.string.togo);
        put("TO", R.string.tonga);
        put("TT", R.string.trinidad_and_tobago);
        put("TN", R.string.tunisia);
        put("TR", R.string.turkey);
        put("TM", R.string.turkmenistan);
        put("TV", R.string.tuvalu);
        put("UG", R.string.uganda);
        put("UA", R.string.ukraine);
        put("AE", R.string.united_arab_emirates);
        put("GB", R.string.united_kingdom);
        put("US", R.string.united_states);
        put("UY", R.string.uruguay);
        put("UZ", R.string.uzbekistan);
        put("VU", R.string.vanuatu);
        put("VE", R.string.venezuela);
        put("VN", R.string.vietnam);
        put("VG", R.string.virgin_islands);
        put("EH", R.string.western_sahara);
        put("YE", R.string.yemen);
        put("YU", R.string.yugoslavia);
        put("ZR", R.string.zaire);
        put("ZM", R.string.zambia);
        put("ZW", R.string.zimbabwe);
        put("HK", R.string.hong_kong);
    }};

    /**
     * Builds the stub in two steps: the name lookup first, then the flag lookup. For "de", the map
     * key is "DE", which gives R.string.germany, and the drawable searched for is "de_flag" in the
     * app's own package. A null code throws NullPointerException at the case conversion. A code
     * missing from the map makes get return null, and unboxing that null for getString throws
     * NullPointerException before the flag is looked up. A code that is present but has no flag
     * drawable still yields a stub, with image 0.
     */
    public static CountryStub getCountryStub(Context context, String countryCode) {
        String countryName = context.getResources().getString(codeToCountryNameResID.get(countryCode.toUpperCase(Locale.ROOT)));

        // Stays 0 if the lookup finds nothing or throws, so the returned stub always carries a
        // usable int.
        int resId = 0;
        try {
            // getIdentifier searches by name at run time, so the flag files must be named exactly
            // as the lower-case code followed by "_flag".
            resId = context.getResources().getIdentifier(countryCode.toLowerCase(Locale.ROOT) + "_flag", "drawable", context.getPackageName());
        } catch (Resources.NotFoundException e) {
            // Logs a warning with only the exception class name, then reports the exception
            // itself. The method does not rethrow, so the caller still gets a stub with the name
            // and image 0.
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
        return new CountryStub(countryName, resId);
    }

}
