package de.quavera.dravelio.utils;

import dravelio.cgapi.CgApiResponse;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Formats, parses and validates strings for currency values, value lists and linker links.
 */
public class StringHelper {

    /**
     * Parse a currency string to double by creating a currency instance for a locale which in turn
     * was created using a currency code.
     *
     * @param currencyString a currency formatted string, e.g. 199,95€
     * @param currencyCode   a ISO 4217 currency code, e.g. EUR
     * @return a double value parsed from the currency string
     * @throws ParseException
     */
    public double parseCurrencyString(final String currencyString, final String currencyCode) throws ParseException {
        return parseCurrencyString(currencyString, getLocaleForCurrencyCode(currencyCode));
    }

    /**
     * Parse a currency string to double by creating a currency instance for a locale.
     *
     * @param currencyString a currency formatted string, e.g. 199,95€
     * @param locale         a currency instance used to parse
     * @return a double value parsed from the currency string.
     * @throws ParseException
     */
    public double parseCurrencyString(final String currencyString, final Locale locale) throws ParseException {
        // The result depends on the locale's currency pattern. For example, the Locale.US instance
        // parses "$5.95" as 5.95, while a string with a different symbol throws ParseException.
        return NumberFormat.getCurrencyInstance(locale).parse(currencyString).doubleValue();
    }

    private Locale getLocaleForCurrencyCode(final String code) {
        // Scans locales in platform order and takes the first whose currency matches. An unknown
        // code falls back to the default locale.
        final Locale[] locales = NumberFormat.getAvailableLocales();
        Locale currentLocale = Locale.getDefault();
        for (final Locale locale : locales) {
            final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
            if (currencyFormat.getCurrency().getCurrencyCode().equals(code)) {
                currentLocale = locale;
                break;
            }
        }
        return currentLocale;
    }

    /**
     * Convert a double value to a currency formatted string.
     *
     * @param value        a double value, e.g. 5.95
     * @param currencyCode a currency code, e.g. EUR
     * @return a currency formatted string, e.g. 5,95€
     */
    public String getLocalizedCurrencyString(final double value, final String currencyCode) {
        return getLocalizedCurrencyString(value, getLocaleForCurrencyCode(currencyCode));
    }

    /**
     * Convert a double value to a currency formatted string.
     *
     * @param value  a double value, e.g. 5.95
     * @param locale a currency instance used to format.
     * @return a currency formatted string, e.g. 5,95€
     */
    public String getLocalizedCurrencyString(final double value, final Locale locale) {
        final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
        return currencyFormat.format(value);
    }

    /**
     * Extracts a currency symbol from a currency formatted string.
     *
     * @param currency a currency formatted string, e.g. €5,95
     * @return a currency symbol as string, e.g. €
     */
    public String getCurrencySymbol(final String currency) {
        // Removes digits, dots and commas only. Spaces and signs stay, so "5,95 €" gives " €".
        return currency.replaceAll("[0-9]|\\.|,", "");
    }

    /**
     * Convert a double value to a default localized currency string.
     *
     * @param value a double value, e.g. 5.95
     * @return a currency string in default locale.
     */
    public String getCurrencyString(final double value) {
        // Uses the device default locale and its currency.
        final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        return currencyFormat.format(value);
    }

    /**
     * Finds a given needle in a string haystack.
     *
     * @param string a String to search in.
     * @param values one or more values to search for.
     * @return -1 if nothing found or the index of the first found needle.
     */
    public final int contains(final String string, final String... values) {
        // A null or empty values list returns -1 without touching string.
        if (values == null || values.length == 0)
            return -1;
        int index = 0;
        for (final String value : values) {
            // This is exact equality, not substring search. contains("b", "a", "b") returns 1, and
            // a null string throws.
            if (string.equals(value))
                return index;
            ++index;
        }
        return -1;
    }

    /**
     * This method is used for the validation of all linker response data. Only OK and CACHED
     * responses are accepted; http addresses are rewritten to https. It will return null if the
     * response data is not of type String or not an http(s) address.
     *
     * @param response a CgApiResponse object to check for valid response data.
     * @param data     a Object containing response data to check for errors and to cast to a String.
     * @return a valid string representing a link address. May be null.
     */
    public String validateLinkerResponse(final CgApiResponse response, final Object data) {
        String link = null;
        // Any other response status gives null, even when data holds a valid link.
        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
            if (data instanceof String) {
                link = (String) data;
                if (link.startsWith("http://")) {
                    link = link.replaceFirst("http://", "https://");
                } else if (!link.startsWith("https://")) {
                    link = null;
                }
            }
        }
        return link;
    }
}
