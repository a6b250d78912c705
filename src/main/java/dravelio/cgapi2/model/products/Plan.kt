package dravelio.cgapi2.model.products

/**
 * The plan a product grants: free or paid (isFree 1 or 0), devices, features and trial days.
 */
class Plan(
    val id: Long,
    val name: String,
    val isFree: Int,
    val maxDevices: Int,
    val features: List<ApiFeature>,
    val featureIds: List<Long>,
    val trialPeriodDays: Int,
    val promo: Int,
    val upgradable: Int,
    val planType: String
)
