package de.quavera.dravelio.view.privacy

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.view.base.AbstractView

import javax.inject.Inject

class PrivacyPresenter : PrivacyScreen.Presenter {
    companion object {
        private val TAG: String = PrivacyPresenter::class.java.simpleName
    }

    @Inject
    internal lateinit var mAppInternalRepository: AppInternalsRepository

    @Inject
    internal lateinit var mSettingsRepository: SettingsRepository

    @Inject
    internal lateinit var mTracker: ITrackingManager

    internal var mView: PrivacyScreen.View? = null

    override fun bindView(view: AbstractView) {
        mView = view as PrivacyScreen.View
    }

    override fun unbindView() {
        mView = null
    }

    override fun update() {}

    /**
     * Agreeing and opting out both store the choice and then close the view as OK.
     */
    override fun onClickAgree() {
        onPrivacyConsent(true)
        // The view may already be unbound, in which case only the repository is updated.
        mView?.closeOK()
    }

    override fun onClickOptOut() {
        onPrivacyConsent(false)
        mView?.closeOK()
    }

    /**
     * Records that the screen was shown and the choice made (2 = consent given, 1 = opted out),
     * then reinitialises tracking with it.
     */
    private fun onPrivacyConsent(consentGiven: Boolean) {
        mAppInternalRepository.setHasShownPrivacyScreen(true)
        mSettingsRepository.privacyConsent = if (consentGiven) 2 else 1
        mTracker.reinitTracking()
    }
}
