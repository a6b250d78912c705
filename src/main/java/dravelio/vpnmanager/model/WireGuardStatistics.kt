package dravelio.vpnmanager.model

/**
 * One sample of a WireGuard tunnel's state; a failed sample carries only the error.
 */
data class WireGuardStatistics(
    val tunnelConfig: WireGuardConfig?,
    val lastHandShakeMillis: Long?,
    val keepAlive: Int?,
    val txBytes: Long?,
    val rxBytes: Long?,
    val error: Throwable?
)
