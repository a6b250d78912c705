package dravelio.cgapi2.model.products

/**
 * The last billing of a subscription.
 */
class Billing(
    val id: Long,
    val subscriptionsId: String,
    val productsId: String,
    val product: Product?,
    val active: Int,
    val startDate: String,
    val endDate: String,
    val gracePeriodUntil: String,
    val paymentsStatus: String,
    val daysLeft: Long,
    val activationKeysId: String,
    val lastUpdate: String
)
