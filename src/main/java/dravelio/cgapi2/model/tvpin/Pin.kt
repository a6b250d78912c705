package dravelio.cgapi2.model.tvpin

/**
 * A PIN to pair a TV with an account, and the user it was given for.
 */
class Pin(
    val pin: String,
    val userId: Long,
    val resetDevices: Boolean
)
