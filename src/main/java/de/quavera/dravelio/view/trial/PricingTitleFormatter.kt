package de.quavera.dravelio.view.trial

import com.android.billingclient.api.SkuDetails
import de.quavera.dravelio.R
import kotlin.jvm.functions.Function2

/**
 * Builds the localized pricing title for a subscription period, e.g. one week or three months.
 * Returns "<?>" when no SKU is available or the period is not supported.
 */
internal class PricingTitleFormatter(private val sku: SkuDetails?, private val fragment: TrialFragment): Function2<Int,String,String> {
    override fun invoke(
        numberOfPeriods: Int,
        periodUnit: String
    ): String {
        // No SKU gives the same "<?>" marker as an unsupported period, so callers check for a
        // single placeholder.
        if (sku == null) return "<?>"

        // A zero price in micros, or a missing or blank currency code, leaves price as an empty string,
        // so the title is still formatted, only without an amount.
        val price = if (sku.priceAmountMicros != 0L) {
            sku.priceCurrencyCode?.let { currencyCode ->
                if (currencyCode.isNotBlank()) {
                    fragment.stringHelper.getLocalizedCurrencyString(sku.priceAmountMicros / 1_000_000.0, currencyCode)
                } else ""
            } ?: ""
        } else ""

        // Only these five unit and count pairs are matched, and the unit letters are
        // case-sensitive, so two weeks or "M" fall through to "<?>".
        return when {
            periodUnit == "w" && numberOfPeriods == 1 -> {
                // Each template receives the price as its one format argument.
                String.format(
                    fragment.getString(R.string.paid_trial_entry_title_pricing_per_period_one_week),
                    price
                )
            }
            periodUnit == "m" && numberOfPeriods == 1 -> {
                String.format(
                    fragment.getString(R.string.paid_trial_entry_title_pricing_per_period_one_month),
                    price
                )
            }
            periodUnit == "m" && numberOfPeriods == 3 -> {
                String.format(
                    fragment.getString(R.string.paid_trial_entry_title_pricing_per_period_three_months),
                    price
                )
            }
            periodUnit == "m" && numberOfPeriods == 6 -> {
                String.format(
                    fragment.getString(R.string.paid_trial_entry_title_pricing_per_period_six_months),
                    price
                )
            }
            periodUnit == "y" && numberOfPeriods == 1 -> {
                String.format(
                    fragment.getString(R.string.paid_trial_entry_title_pricing_per_period_one_year),
                    price
                )
            }
            else -> "<?>"
        }
    }
}
