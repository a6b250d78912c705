/*
 * Builds ViewModel instances for ViewModelProvider and fills their dependencies through a
 * ViewModelSubComponent obtained from the application's component. create matches the requested
 * class against a fixed list, builds it with its no-argument constructor and passes it to the
 * matching inject overload. Four classes are returned without injection. Classes not in the list
 * fall back to reflective construction and a reflective lookup of an inject method, and the
 * supplied Logger records the outcome whether the lookup succeeds or fails.
 */
package de.quavera.dravelio.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables

import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.view.app.AppViewModel
import de.quavera.dravelio.view.app.BackStackViewModel
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.appearance.AppearanceViewModel
import de.quavera.dravelio.view.components.debuginfo.DebugInfoViewModel
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogViewModel
import de.quavera.dravelio.view.components.rateme.RateMeViewModel
import de.quavera.dravelio.view.components.stickydialog.StickyDialogViewModel
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerViewModel
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesViewModel
import de.quavera.dravelio.view.countdown.CountDownViewModel
import de.quavera.dravelio.view.crm.article.CrmArticleViewModel
import de.quavera.dravelio.view.crm.article_list.CrmArticleListViewModel
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2
import de.quavera.dravelio.view.fix_location.FixLocationViewModel
import de.quavera.dravelio.view.hotspot.WifiProtectionViewModel
import de.quavera.dravelio.view.launch.InitialLaunchViewModel
import de.quavera.dravelio.view.launch.LaunchViewModel
import de.quavera.dravelio.view.login.LoginViewModel
import de.quavera.dravelio.view.main.HomeViewModel
import de.quavera.dravelio.view.main.StartVpnViewModel
import de.quavera.dravelio.view.outdated.OutdatedViewModel
import de.quavera.dravelio.view.privacy.TrackingConsentViewModel
import de.quavera.dravelio.view.recover_account.RecoverAccountViewModel
import de.quavera.dravelio.view.settings.SettingsViewModelNew
import de.quavera.dravelio.view.signup.SignUpViewModel
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelViewModel
import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel
import de.quavera.dravelio.view.trial.TrialViewModel
import de.quavera.dravelio.view.tvpin.TvLoginViewModel
import de.quavera.dravelio.view.upgrade.UpgradeViewModel
import de.quavera.dravelio.view.upgraderequired.PaywallViewModel
import de.quavera.dravelio.view.vpnprofile.VpnProfileViewModel
import de.quavera.dravelio.view.welcome.WelcomeViewModel
import de.quavera.dravelio.view.wifi.WifiViewModel

/**
 * Holds the application, to reach its appComponent on every create call, and the logger, which
 * only the fallback branch uses.
 */
class CgViewModelFactory(
    private val app: CgApp,
    private val logger: Logger
) : ViewModelProvider.Factory {
    companion object {
        /**
         * Simple class name, used as the log tag for the fallback messages.
         */
        private val TAG = CgViewModelFactory::class.java.simpleName
    }

    /**
     * Needed for the final cast to T, which the compiler cannot check because T is erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // A new sub-component is requested on each call, before the class is matched, so one is
        // created even for the branches below that never use it.
        val component = app.appComponent.newViewModelSubComponent()
        // Matching uses Class equality, so only the exact class hits a branch. A subclass of, say,
        // HomeViewModel falls through to else.
        val model: ViewModel = when (modelClass) {
            // Each injecting branch calls inject inside also, so the fields are filled before the
            // instance is returned to ViewModelProvider.
            AppViewModel::class.java -> {
                AppViewModel().also { component.inject(it) }
            }
            BackgroundViewModel::class.java -> BackgroundViewModel().also { component.inject(it) }
            InitialLaunchViewModel::class.java -> InitialLaunchViewModel().also {
                component.inject(it)
            }
            WifiViewModel::class.java -> WifiViewModel().also { component.inject(it) }
            LaunchViewModel::class.java -> LaunchViewModel().also { component.inject(it) }
            LoginViewModel::class.java -> LoginViewModel().also { component.inject(it) }
            SignUpViewModel::class.java -> SignUpViewModel().also { component.inject(it) }
            RecoverAccountViewModel::class.java -> RecoverAccountViewModel().also {
                component.inject(it)
            }
            HomeViewModel::class.java -> HomeViewModel().also { component.inject(it) }
            DebugInfoViewModel::class.java -> DebugInfoViewModel().also { component.inject(it) }
            RateMeViewModel::class.java -> RateMeViewModel().also { component.inject(it) }
            TargetSelectionViewModel::class.java -> TargetSelectionViewModel().also {
                component.inject(it)
            }
            TargetTabViewModel::class.java -> TargetTabViewModel().also {
                component.inject(it)
            }
            CountDownViewModel::class.java -> CountDownViewModel().also { component.inject(it) }
            TrialViewModel::class.java -> TrialViewModel().also { component.inject(it) }
            WelcomeViewModel::class.java -> WelcomeViewModel().also { component.inject(it) }
            ConfirmAccountViewModel::class.java -> ConfirmAccountViewModel().also {
                component.inject(it)
            }
            PaywallViewModel::class.java -> PaywallViewModel().also { component.inject(it) }
            VpnProfileViewModel::class.java -> VpnProfileViewModel().also { component.inject(it) }
            OutdatedViewModel::class.java -> OutdatedViewModel().also { component.inject(it) }
            FixLocationViewModel::class.java -> FixLocationViewModel().also { component.inject(it) }
            UpgradeViewModel::class.java -> UpgradeViewModel().also { component.inject(it) }
            TrackingConsentViewModel::class.java -> TrackingConsentViewModel().also {
                component.inject(it)
            }
            SplitTunnelViewModel::class.java -> SplitTunnelViewModel().also {
                component.inject(it)
            }
            WifiProtectionViewModel::class.java -> WifiProtectionViewModel().also {
                component.inject(it)
            }
            TvLoginViewModel::class.java -> TvLoginViewModel().also {
                component.inject(it)
            }
            SettingsViewModelNew::class.java -> SettingsViewModelNew().also {
                component.inject(it)
            }
            ConnectionFeaturesViewModel::class.java -> ConnectionFeaturesViewModel().also {
                component.inject(it)
            }
            AppearanceViewModel::class.java -> AppearanceViewModel().also {
                component.inject(it)
            }
            // StartVpnViewModel and ArgumentViewModel have no overload in ViewModelSubComponent,
            // so they are returned without injection.
            StartVpnViewModel::class.java -> StartVpnViewModel()
            ArgumentViewModel::class.java -> ArgumentViewModel()
            StickyDialogViewModel::class.java -> StickyDialogViewModel().also { component.inject(it) }
            ConnectionCheckerViewModel::class.java -> ConnectionCheckerViewModel().also {
                component.inject(
                    it
                )
            }
            DeepLinkViewModelV2::class.java -> DeepLinkViewModelV2().also { component.inject(it) }
            CrmArticleListViewModel::class.java -> CrmArticleListViewModel().also {
                component.inject(
                    it
                )
            }
            CrmArticleViewModel::class.java -> CrmArticleViewModel().also { component.inject(it) }
            // These two are also built without injection, as ViewModelSubComponent declares no
            // inject for either class.
            SpinnerAlertDialogViewModel::class.java -> SpinnerAlertDialogViewModel()
            BackStackViewModel::class.java -> BackStackViewModel()
            // Unlisted classes: instantiate reflectively and look up a matching inject method
            else -> modelClass.newInstance().also {
                // newInstance runs before this try, so a class without an accessible no-argument
                // constructor throws out of create. Failures inside the try are only logged, and
                // the uninjected instance is still returned.
                try {
                    // The lookup needs a parameter type equal to modelClass. A subclass of
                    // LoginViewModel finds no inject taking the subclass, even though
                    // inject(LoginViewModel) exists, and ends in NoSuchMethodException.
                    val injectMethod =
                        ViewModelSubComponent::class.java.getDeclaredMethod("inject", modelClass)
                    // Turns off Java access checks for the invoke call below.
                    injectMethod.isAccessible = true
                    // The method is looked up on the interface but invoked on the component
                    // instance, so the call dispatches to the implementation's method. An
                    // exception thrown inside inject arrives wrapped in InvocationTargetException
                    // and lands in the Throwable catch.
                    injectMethod.invoke(component, it)
                    // Logged after a successful reflective injection, to flag that the class has
                    // no explicit branch above.
                    logger.warn.log(TAG, "todo - add to factory: '${modelClass.name}'")
                } catch (e: NoSuchMethodException) {
                    // With no matching overload, the instance stays uninjected and is still
                    // returned.
                    logger.warn.log(TAG, "ViewModelSubComponent: inject method missing for :${modelClass.name}")
                } catch (e: NullPointerException) {
                    // invoke throws this when its receiver is null.
                    logger.error.log(TAG, Throwables.getStackTraceString(e))
                } catch (e: SecurityException) {
                    // Thrown by getDeclaredMethod or setAccessible when a security manager denies
                    // reflective access.
                    logger.error.log(TAG, Throwables.getStackTraceString(e))
                } catch (t: Throwable) {
                    // Catches everything else, including InvocationTargetException from a failing
                    // inject and IllegalAccessException.
                    logger.error.log(TAG, Throwables.getStackTraceString(t))
                }
            }
        }
        // The cast holds for every branch because each one builds an instance of exactly
        // modelClass, and the else branch builds it through modelClass itself.
        return model as T
    }
}
