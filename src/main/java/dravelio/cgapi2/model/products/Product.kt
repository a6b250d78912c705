package dravelio.cgapi2.model.products

import dravelio.cgapi2.model.LocalizationStrings

/**
 * A product that can be bought: its store ids, runtime, prices by currency and plan.
 */
class Product(
    val productId: Long,
    val internalName: String,
    val plan: Plan?,
    val planId: Long,
    val months: Int,
    val days: Long,
    trialPeriodDays: Int,
    val hasPaidTrial: Boolean,
    val visible: Int,
    val enabled: Int,
    val googleProductId: String,
    val cbProductId: String,
    val amazonProductId: String,
    val recurring: Int,
    val prices: Map<String, String>?,
    val displayNameLocalization: LocalizationStrings?
) {
    /**
     * The constructor takes trialPeriodDays, but the property is trialperiodDays with a lower-case
     * p; callers use this spelling.
     */
    val trialperiodDays: Int = trialPeriodDays
}
