/*
 * Answers the experiments contract from two sources: the intro flow variant from the experiments
 * object, everything else from one SharedPreferences file read on each call. A key never written
 * gives the default passed to getInt or getBoolean, which is 0 or false. Each setter opens an
 * editor and saves with apply(), which updates the in-memory preferences at once and writes to
 * disk in the background, so a read right after a set already sees the new value.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import de.quavera.dravelio.experiments.ExperimentKey
import de.quavera.dravelio.experiments.Experiments
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository

/**
 * Keeps the funnel progress in SharedPreferences. The intro flow variant comes from the
 * experiments; the variants no experiment key gives are read from the same preferences and are 0
 * (no experiment) until stored there.
 */
class ExperimentsSettingsStore(
    private val experiments: Experiments,
    private val preferences: SharedPreferences
) : ExperimentsSettingsRepository {

    override val introFlowVariant: Int
        get() = experiments.intValue(ExperimentKey.INTRO_FLOW)

    override val experimentGroup: Int
        get() = preferences.getInt("experiment.group", 0)

    override val isExperimentOverridden: Boolean
        get() = preferences.getBoolean("experiment.overridden", false)

    /**
     * Not cached: both this and introFlowVariant ask the experiments object on every call.
     */
    override fun getIntroFlow(): Int = introFlowVariant

    override fun registrationFlow(): Int = preferences.getInt("registration.flow", 0)

    override fun getLoginVariant(): Int = preferences.getInt("login.variant", 0)

    override fun getOnboardingFlow(): Int = preferences.getInt("onboarding.flow", 0)

    override fun isWebAppActivationEnabled(): Boolean = preferences.getBoolean("web_app_activation.enabled", false)

    override fun isLoggedIn(): Boolean = preferences.getBoolean("logged_in", false)

    override fun setLoggedIn(loggedIn: Boolean) {
        preferences.edit().putBoolean("logged_in", loggedIn).apply()
    }

    override fun setRecoveryCompleted(completed: Boolean) {
        preferences.edit().putBoolean("recovery.completed", completed).apply()
    }

    override fun markIntroFlowClosed(closed: Boolean) {
        preferences.edit().putBoolean("intro_flow.closed", closed).apply()
    }

    override fun markIntroFlowFinished(finished: Boolean) {
        preferences.edit().putBoolean("intro_flow.finished", finished).apply()
    }

    /**
     * Reads the key markIntroFlowClosed writes, so skipped means closed; the two must keep the
     * same key.
     */
    override fun isIntroFlowSkipped(): Boolean = preferences.getBoolean("intro_flow.closed", false)

    override fun isIntroFlowFinished(): Boolean = preferences.getBoolean("intro_flow.finished", false)
}
