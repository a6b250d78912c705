package de.quavera.dravelio.repositories.contracts

/**
 * The experiment variants the user gets and how far the user went through the funnels they change.
 */
interface ExperimentsSettingsRepository {
    /**
     * Plain variant numbers. Any meaning for a value other than 0 comes from the experiment that
     * sets it.
     */
    val introFlowVariant: Int
    val experimentGroup: Int
    val isExperimentOverridden: Boolean
    fun getIntroFlow(): Int
    fun registrationFlow(): Int
    fun getLoginVariant(): Int
    fun getOnboardingFlow(): Int
    fun isWebAppActivationEnabled(): Boolean
    fun isLoggedIn(): Boolean
    /**
     * The value is persisted, and isLoggedIn reads it back.
     */
    fun setLoggedIn(loggedIn: Boolean)
    fun setRecoveryCompleted(completed: Boolean)
    /**
     * The intro flow counts as skipped once it was closed, and as finished once a purchase ended it.
     */
    fun markIntroFlowClosed(closed: Boolean)
    fun markIntroFlowFinished(finished: Boolean)
    /**
     * Both read false until the matching mark call has stored true.
     */
    fun isIntroFlowSkipped(): Boolean
    fun isIntroFlowFinished(): Boolean
}
