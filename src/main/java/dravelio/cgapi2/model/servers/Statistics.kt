package dravelio.cgapi2.model.servers

/**
 * The user count and capacity of a server.
 */
class Statistics(
    val totalUsers: Long?,
    val maxUsers: Long?
)
