/*
 * Formats user-facing text: currency amounts, dates and rounded countdowns. Currency formatting
 * first resolves a locale whose currency matches the requested code. It does this by scanning
 * NumberFormat's available locales and caching the answer per code. Durations are split into days,
 * hours and minutes. getTimeText rounds them to a single unit and renders that unit through string
 * resources, using the configuration's first locale.
 */
package de.quavera.dravelio.helper

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Date
import java.util.HashMap
import java.util.Locale

class StringHelper(private val mContext: Context, private val mLogger: Logger) {
    companion object {
        private val TAG: String = StringHelper::class.java.simpleName
    }

    /**
     * This default-locale formatter is only used to check whether the default currency already
     * matches the requested code.
     */
    private val mCurrencyInstance: NumberFormat = NumberFormat.getCurrencyInstance()
    private val mLocalesForCurrencyCodeCache: MutableMap<String, Locale> = HashMap()

    fun getLocalizedCurrencyString(amount: Double, currencyCode: String): String {
        return getLocalizedCurrencyString(amount, getLocaleForCurrencyCode(currencyCode))
    }

    fun getString(resID: Int): String{
        return mContext.getString(resID)
    }

    /**
     * A date as the app shows it elsewhere: the medium date style of the app's locale.
     */
    fun formatDate(millis: Long): String {
        val locale = ConfigurationCompat.getLocales(mContext.resources.configuration).get(0) ?: Locale.getDefault()
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(Date(millis))
    }

    /**
     * Hours and minutes are 0, so only the day texts apply, except a count of 0, which is rendered
     * as one minute.
     */
    fun getAmountOfDays(count: Int): String {
        return getTimeText(count, 0, 0)
    }

    fun getTimeLeft(timeLeftMillis: Long): String {
        val millis: Long = Math.max(timeLeftMillis, 0)

        // Example: 90,000,000 ms gives 1 day (86,400,000 ms). Then 25 total hours mod 24 gives 1
        // hour, and 1,500 total minutes mod 60 gives 0 minutes.
        val days = (millis/(1000 * 60 * 60 * 24)).toInt()
        val hours = ((millis / (1000 * 60 * 60)) % 24).toInt()
        val minutes = ((millis / (1000 * 60)) % 60).toInt()

        return getTimeText(days,hours,minutes)
    }

    private fun getTimeText(d: Int, h: Int, m: Int): String {
        var days = d; var h = h; var minutes = m
        // Zero becomes one minute. Thirty or more minutes round up to the next hour, carrying into
        // days, so 23h40m becomes one day. With fewer than 30 minutes, twelve or more hours round
        // up to an extra day, so 1d13h10m becomes two days.
        if (days == 0 && h == 0 && minutes == 0) {
            minutes = 1
        } else if (minutes >= 30) {
            minutes = 0
            h++
            days += (h/24)
            h %= 24
        } else if (h >= 12) {
            minutes = 0
            h = 0
            days += 1
        }

        val locale = ConfigurationCompat.getLocales(mContext.resources.configuration).get(0)
        var remaining: String

        // Only the largest nonzero unit is shown, so days hide any remaining hours.
        if (days == 1) {
            remaining = getString(R.string.one_day)
        } else if (days > 1) {
            remaining =
                String.format(locale, getString(R.string.time_unit_days), days)
        } else if (h == 1) {
            remaining = getString(R.string.one_hour)
        } else if (h > 1) {
            remaining =
                String.format(locale, getString(R.string.time_unit_hours), h)
        } else {
            if (minutes == 0) {
                // Reached only for negative days, such as getAmountOfDays(-1), because all-zero
                // input was raised to one minute above.
                remaining = getString(R.string.zero_minute)
            } else if (minutes == 1) {
                remaining = getString(R.string.one_minute)
            } else {
                remaining =
                    String.format(locale, getString(R.string.time_unit_minutes), minutes)
            }
        }

        return remaining
    }

    private fun getLocaleForCurrencyCode(currencyCode: String): Locale {
        var localeForCurrencyCode: Locale = Locale.getDefault()
        if (mLocalesForCurrencyCodeCache.containsKey(currencyCode)) {
            localeForCurrencyCode = mLocalesForCurrencyCodeCache[currencyCode]!!
        } else {
            // If the default formatter already uses this currency, the default locale is kept
            // without scanning. The !! throws if that formatter has no currency.
            if (mCurrencyInstance.currency!!.currencyCode != currencyCode) {
                val allLocales: Array<Locale> = NumberFormat.getAvailableLocales()
                // The first locale in the available-locales order that uses this currency wins, so
                // separators follow that locale rather than the user's.
                for (locale: Locale in allLocales) {
                    val numberFormat: NumberFormat = NumberFormat.getCurrencyInstance(locale)
                    if (numberFormat.currency!!.currencyCode == currencyCode) {
                        localeForCurrencyCode = locale
                        break
                    }
                }
            }
            //Put locale into cache.
            mLogger.debug.log(TAG, "Putting '$currencyCode' into Cache")
            // A code with no matching locale caches the default locale, so its amounts are
            // formatted in the default locale's own currency.
            mLocalesForCurrencyCodeCache[currencyCode] = localeForCurrencyCode
        }
        return localeForCurrencyCode
    }

    private fun getLocalizedCurrencyString(amount: Double, locale: Locale): String {
        return NumberFormat.getCurrencyInstance(locale).format(amount)
    }
}
