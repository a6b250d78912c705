package de.quavera.dravelio.repositories.model

/**
 * An in-app promotion, named by the dashboard group it belongs to.
 */
class Promotion(private val groupId: String?) {
    /**
     * Can be null; callers must handle a promotion that has no group.
     */
    fun getGroupId(): String? = groupId
}
