/*
 * Defines the contract between the trial screen's presenter and view, and the Dagger wiring that
 * supplies them. The presenter takes user actions such as opening the Play Store, restoring a
 * purchase, retrying or going back. The view exposes the matching error messages, two kinds of
 * progress indicator and cancel or OK closes. TrialSubComponent injects TrialFragment and
 * TrialPresenter from TrialModule.
 */
package de.quavera.dravelio.view.trial

import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import de.quavera.dravelio.control.billing.IPurchaseManager
import de.quavera.dravelio.view.base.AbstractPresenter
import de.quavera.dravelio.view.base.AbstractView
import de.quavera.dravelio.view.components.progress.ProgressComponent
import de.quavera.dravelio.view.components.progress.ProgressView

interface TrialScreen {

    interface Presenter: AbstractPresenter
    {
        fun onOpenPlayStoreClicked()
        fun onReturnedFromPlayStore()

        fun loadPaidTrialProduct()

        fun onRestorePurchaseClicked()

        // The caller passes in the ActivityProvider; it is not injected.
        fun startTrial(provider: IPurchaseManager.ActivityProvider)

        fun onGoBackClicked()

        fun onRetryClicked()

        fun returnToLogin()

        fun getMainTitleText(): String

        fun getFirstTitleText(): String

        fun getFourthTitleText(): String
    }

    interface View: AbstractView
    {
        fun showCouldNotRecoverError()

        fun showGooglePlayCommunicationError()

        fun showUnknownBillingError(error: String)

        fun showNoProductsAvailableError()

        fun showNoNetworkError()

        fun showPurchaseFailedMessage()

        fun showProgress()
        fun hideProgress()

        fun openPlayStore()

        fun closeWithCancel()

        fun closeWithOK()

        fun showRecoveryAvailableMessage()

        fun showRestoreButton()

        fun showBlockingProgress()

        fun hideBlockingProgress()
    }

    @Subcomponent(modules = [TrialModule::class])
    interface TrialSubComponent {
        fun inject(expiredFragment: TrialFragment)

        fun inject(mPresenter: TrialPresenter)
    }

    @Module
    class TrialModule
    {
        // Unscoped, so each injection request builds a new TrialPresenter.
        @Provides
        internal fun providePresenter(): Presenter {
            return TrialPresenter()
        }

        // Also unscoped: each request gets a new ProgressView.
        @Provides
        internal fun provideProgressView(): ProgressComponent.View {
            return ProgressView()
        }
    }
}
