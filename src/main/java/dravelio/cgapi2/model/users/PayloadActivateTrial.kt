package dravelio.cgapi2.model.users

/**
 * The answer to a trial activation: the user, whether a mail was sent and the trial days pending.
 */
class PayloadActivateTrial(
    val user: UserInfo?,
    val mailSent: Boolean,
    val pendingTrialDays: Int
)
