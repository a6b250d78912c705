package dravelio.cgapi2.model.tvpin

/**
 * A PIN and when it was received (elapsed realtime), so its age can be told.
 */
class PinResult(
    val requestTime: Long,
    val pin: Pin
)
