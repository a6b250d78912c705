/*
 * Declares one inject overload for each fragment and dialog type on this list, each taking an
 * instance of that type as the target. Overloads are picked at compile time from the argument's
 * static type. An unlisted subclass passed as itself binds to the overload of its nearest listed
 * supertype, if there is one, and otherwise does not compile. The view models these screens use
 * get their fields through a separate interface, ViewModelSubComponent, which CgViewModelFactory
 * calls.
 */
package de.quavera.dravelio.view

import de.quavera.dravelio.view.app.BackgroundFragment
import de.quavera.dravelio.view.appearance.AppearanceFragment
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment
import de.quavera.dravelio.view.components.rateme.RateMeDialog
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountFragment
import de.quavera.dravelio.view.connectionchecker.ConnectionCheckerFragment
import de.quavera.dravelio.view.connectionfeatures.ConnectionFeaturesFragment
import de.quavera.dravelio.view.countdown.CountDownFragment
import de.quavera.dravelio.view.crm.article.CrmArticleFragment
import de.quavera.dravelio.view.crm.article_list.CrmArticleListFragment
import de.quavera.dravelio.view.fix_location.FixLocationFragment
import de.quavera.dravelio.view.info.InfoFragment
import de.quavera.dravelio.view.launch.ActualLaunchFragment
import de.quavera.dravelio.view.launch.LaunchFragment
import de.quavera.dravelio.view.login.LoginFragment
import de.quavera.dravelio.view.main.ConnectionInformationFragment
import de.quavera.dravelio.view.main.LocationControlFragment
import de.quavera.dravelio.view.main.MainFragment
import de.quavera.dravelio.view.outdated.OutdatedFragment
import de.quavera.dravelio.view.privacy.PrivacyFragment
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.tabs.SettingsTabFragment
import de.quavera.dravelio.view.signup.SignUpFragment
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment
import de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialog
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment
import de.quavera.dravelio.view.trial.TrialFragment
import de.quavera.dravelio.view.tvpin.TVPINFragment
import de.quavera.dravelio.view.upgrade.ChoosePlanFragment
import de.quavera.dravelio.view.upgrade.MessageFragment
import de.quavera.dravelio.view.upgrade.UpgradeFragment
import de.quavera.dravelio.view.upgraderequired.PaywallFragment
import de.quavera.dravelio.view.vpnprofile.VpnProfileFragment
import de.quavera.dravelio.view.welcome.WelcomeFragment
import de.quavera.dravelio.view.wifi.WifiFragment

/**
 * There are 38 overloads, one per type, and a new fragment or dialog needs its own line here
 * before inject can take it as its own type.
 */
interface FragmentSubComponent {
    fun inject(target: BackgroundFragment)
    fun inject(target: AppearanceFragment)
    /**
     * This fragment is listed here, while SpinnerAlertDialogViewModel from the same package is
     * built by CgViewModelFactory without any inject call.
     */
    fun inject(target: SpinnerAlertDialogFragment)
    fun inject(target: RateMeDialog)
    fun inject(target: StickyDialog)
    fun inject(target: ConfirmAccountFragment)
    fun inject(target: ConnectionCheckerFragment)
    fun inject(target: ConnectionFeaturesFragment)
    fun inject(target: CountDownFragment)
    fun inject(target: CrmArticleFragment)
    fun inject(target: CrmArticleListFragment)
    fun inject(target: FixLocationFragment)
    fun inject(target: InfoFragment)
    /**
     * The two launch screens are separate overloads, and each call receives only its own target.
     */
    fun inject(target: ActualLaunchFragment)
    fun inject(target: LaunchFragment)
    fun inject(target: LoginFragment)
    fun inject(target: ConnectionInformationFragment)
    fun inject(target: LocationControlFragment)
    fun inject(target: MainFragment)
    fun inject(target: OutdatedFragment)
    fun inject(target: PrivacyFragment)
    fun inject(target: RecoverAccountFragment)
    fun inject(target: SettingsFragmentNew)
    /**
     * The tab fragment has its own overload apart from SettingsFragmentNew, so each instance has
     * to be passed to inject on its own.
     */
    fun inject(target: SettingsTabFragment)
    fun inject(target: SignUpFragment)
    fun inject(target: SplitTunnelFragment)
    fun inject(target: TargetSelectionFragment)
    /**
     * OptionsDialog and the other dialogs share this interface with fragments, whereas
     * WifiProtectionDialog is declared in ActivitySubComponent.
     */
    fun inject(target: OptionsDialog)
    fun inject(target: TargetTabFragment)
    fun inject(target: TrialFragment)
    fun inject(target: TVPINFragment)
    fun inject(target: ChoosePlanFragment)
    fun inject(target: MessageFragment)
    fun inject(target: UpgradeFragment)
    fun inject(target: PaywallFragment)
    fun inject(target: VpnProfileFragment)
    fun inject(target: WelcomeFragment)
    fun inject(target: WifiFragment)
}
