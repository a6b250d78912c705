package dravelio.cgapi2.model.products

/**
 * The subscription of a user: its product, dates and last billing.
 */
class Subscription(
    val usersId: Long,
    val type: String,
    val active: Int,
    val cancelDate: String,
    val lastBilling: Billing?,
    val startDate: String,
    val endDate: String,
    val daysLeft: Long,
    val product: Product?
)
