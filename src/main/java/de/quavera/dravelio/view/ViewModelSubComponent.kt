/*
 * Declares one inject overload per ViewModel type, which CgViewModelFactory calls right after
 * constructing each model. Every class listed here also has an explicit branch in the factory. The
 * factory's reflective fallback therefore finds a method here only for a class added to this
 * interface but not to the factory's list. That fallback uses getDeclaredMethod with the model's
 * exact class, so a new overload has to take the concrete ViewModel class as its parameter, not a
 * supertype, for the lookup to match.
 */
package de.quavera.dravelio.view

import de.quavera.dravelio.view.app.AppViewModel
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.appearance.AppearanceViewModel
import de.quavera.dravelio.view.components.debuginfo.DebugInfoViewModel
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
import de.quavera.dravelio.view.outdated.OutdatedViewModel
import de.quavera.dravelio.view.privacy.TrackingConsentViewModel
import de.quavera.dravelio.view.recover_account.RecoverAccountViewModel
import de.quavera.dravelio.view.settings.SettingsViewModelNew
import de.quavera.dravelio.view.signup.SignUpViewModel
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelViewModel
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
 * Silences a static-analysis warning about the number of functions, as the interface has 34
 * overloads.
 */
@Suppress("TooManyFunctions")
interface ViewModelSubComponent {
    /**
     * The parameter is the concrete class, as the factory's reflective lookup in its else branch
     * requires.
     */
    fun inject(target: AppViewModel)
    fun inject(target: BackgroundViewModel)
    fun inject(target: AppearanceViewModel)
    fun inject(target: DebugInfoViewModel)
    fun inject(target: RateMeViewModel)
    fun inject(target: StickyDialogViewModel)
    fun inject(target: ConfirmAccountViewModel)
    fun inject(target: ConnectionCheckerViewModel)
    fun inject(target: ConnectionFeaturesViewModel)
    fun inject(target: CountDownViewModel)
    fun inject(target: CrmArticleViewModel)
    fun inject(target: CrmArticleListViewModel)
    fun inject(target: DeepLinkViewModelV2)
    fun inject(target: FixLocationViewModel)
    /**
     * WifiProtectionViewModel is injected here, while WifiProtectionDialog from the same package
     * is injected through ActivitySubComponent.
     */
    fun inject(target: WifiProtectionViewModel)
    fun inject(target: InitialLaunchViewModel)
    fun inject(target: LaunchViewModel)
    fun inject(target: LoginViewModel)
    fun inject(target: HomeViewModel)
    fun inject(target: OutdatedViewModel)
    fun inject(target: TrackingConsentViewModel)
    fun inject(target: RecoverAccountViewModel)
    fun inject(target: SettingsViewModelNew)
    fun inject(target: SignUpViewModel)
    fun inject(target: SplitTunnelViewModel)
    fun inject(target: TargetSelectionViewModel)
    fun inject(target: TargetTabViewModel)
    fun inject(target: TrialViewModel)
    fun inject(target: TvLoginViewModel)
    fun inject(target: UpgradeViewModel)
    fun inject(target: PaywallViewModel)
    fun inject(target: VpnProfileViewModel)
    fun inject(target: WelcomeViewModel)
    /**
     * StartVpnViewModel, ArgumentViewModel, SpinnerAlertDialogViewModel and BackStackViewModel
     * have no overload here, which is why the factory returns them uninjected. Adding one here
     * also needs an inject call in that class's branch, since explicit branches skip the
     * reflective lookup.
     */
    fun inject(target: WifiViewModel)
}
