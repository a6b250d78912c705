package de.quavera.dravelio.control.application;

import android.content.Context;

import com.dravelio.logging.Logger;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.helper.BrowserHelper;
import de.quavera.dravelio.helper.HelperModule;
import de.quavera.dravelio.helper.HelperModule_Provide$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule;
import de.quavera.dravelio.repositories.implementation.RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.view.CgViewModelFactory;
import de.quavera.dravelio.view.FragmentSubComponent;
import de.quavera.dravelio.view.app.BackgroundFragment;
import de.quavera.dravelio.view.app.BackgroundFragment_MembersInjector;
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment;
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment_MembersInjector;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountFragment;
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountFragment_MembersInjector;
import de.quavera.dravelio.view.countdown.CountDownFragment;
import de.quavera.dravelio.view.countdown.CountDownFragment_MembersInjector;
import de.quavera.dravelio.view.launch.ActualLaunchFragment;
import de.quavera.dravelio.view.launch.ActualLaunchFragment_MembersInjector;
import de.quavera.dravelio.view.launch.LaunchFragment;
import de.quavera.dravelio.view.launch.LaunchFragment_MembersInjector;
import de.quavera.dravelio.view.login.LoginFragment;
import de.quavera.dravelio.view.login.LoginFragment_MembersInjector;
import de.quavera.dravelio.view.main.ConnectionInformationFragment;
import de.quavera.dravelio.view.main.ConnectionInformationFragment_MembersInjector;
import de.quavera.dravelio.view.main.LocationControlFragment;
import de.quavera.dravelio.view.main.LocationControlFragment_MembersInjector;
import de.quavera.dravelio.view.main.MainFragment;
import de.quavera.dravelio.view.main.MainFragment_MembersInjector;
import de.quavera.dravelio.view.privacy.PrivacyFragment;
import de.quavera.dravelio.view.privacy.PrivacyFragment_MembersInjector;
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment;
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment_MembersInjector;
import de.quavera.dravelio.view.signup.SignUpFragment;
import de.quavera.dravelio.view.signup.SignUpFragment_MembersInjector;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment;
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment_MembersInjector;
import de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialog;
import de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialog_MembersInjector;
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment;
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment_MembersInjector;
import de.quavera.dravelio.view.trial.TrialFragment;
import de.quavera.dravelio.view.trial.TrialFragment_MembersInjector;
import de.quavera.dravelio.view.welcome.WelcomeFragment;
import de.quavera.dravelio.view.welcome.WelcomeFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Dagger-style root component: holds the modules and one Provider per shared dependency, and hands
 * those providers to the fragment subcomponent so every fragment resolves its fields against the
 * same bindings.
 */
public final class DaggerAppComponent implements AppComponent {
    private final RepositoriesModule repositoriesModule;

    private final HelperModule helperModule;

    private Provider<IVpnManager3> vpnManager3$app_googleDravelioReleaseProvider;

    private Provider<TelemetryRepository> telemetryRepository$app_googleDravelioReleaseProvider;

    private Provider<CgViewModelFactory> viewModelFactoryProvider;

    private Provider<SettingsRepository> provideSettingsRepository$app_googleDravelioReleaseProvider;

    private Provider<InstabugInvokeHelper> instabugInvokeHelper$app_googleDravelioReleaseProvider;

    private Provider<IShortcutManager> provideShortcutManager$app_googleDravelioReleaseProvider;

    private Provider<DedicatedIpInfoRepository> provideDedicatedIpRepositoryProvider;

    private Provider<BrowserHelper> provideBrowserHelperProvider;

    private Provider<Context> provideContextProvider;

    private Provider<Logger> provideLogger$app_googleDravelioReleaseProvider;

    private Provider<ITrackingManager> trackingManager$app_googleDravelioReleaseProvider;


    /**
     * Inner (non-static) class so each inject method can read the enclosing component's providers
     * and modules directly; it keeps no state of its own, so one instance can serve any number of
     * fragments.
     */
    private final class FragmentSubComponentImpl implements FragmentSubComponent {

        /**
         * Fills every injectable field of the dialog and returns the same instance, so callers can
         * chain it. Each field is set from its Provider at call time, so calling this again
         * re-reads every provider.
         */
        private OptionsDialog injectOptionsDialog(OptionsDialog instance) {
            OptionsDialog_MembersInjector.injectMContext(instance, provideContextProvider.get());
            OptionsDialog_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            // Target selection repository is obtained through a component method rather than a
            // Provider field; the same accessor is used by every fragment below that needs it, so
            // changing how it is built changes all of them at once.
            OptionsDialog_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
            OptionsDialog_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * The spinner dialog needs nothing but the view model factory.
         */
        private SpinnerAlertDialogFragment injectSpinnerAlertDialogFragment(SpinnerAlertDialogFragment instance) {
            SpinnerAlertDialogFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        /**
         * Sets the view model factory before the context; injection order matters only if a setter
         * reads another field, which member injectors of this kind do not do.
         */
        private BackgroundFragment injectBackgroundFragment(BackgroundFragment instance) {
            BackgroundFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            BackgroundFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            return instance;
        }

        /**
         * Only the view model factory and logger are supplied to this fragment.
         */
        private ActualLaunchFragment injectActualLaunchFragment(ActualLaunchFragment instance) {
            ActualLaunchFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            ActualLaunchFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * Launch fragment takes the widest set of dependencies here, including the VPN manager,
         * shortcut manager and telemetry repository, which no other fragment in this subcomponent
         * receives; removing a binding from the component breaks this method first.
         */
        private LaunchFragment injectLaunchFragment(LaunchFragment instance) {
            LaunchFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            LaunchFragment_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
            LaunchFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            LaunchFragment_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
            // The only injection of the telemetry repository in this subcomponent.
            LaunchFragment_MembersInjector.injectTelemetryRepository(instance, telemetryRepository$app_googleDravelioReleaseProvider.get());
            LaunchFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            // The only injection of the shortcut manager in this subcomponent.
            LaunchFragment_MembersInjector.injectShortcutManager(instance, provideShortcutManager$app_googleDravelioReleaseProvider.get());
            // The only injection of the VPN manager in this subcomponent.
            LaunchFragment_MembersInjector.injectMVpnManger(instance, vpnManager3$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        private PrivacyFragment injectPrivacyFragment(PrivacyFragment instance) {
            PrivacyFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            PrivacyFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            PrivacyFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            PrivacyFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        private LoginFragment injectLoginFragment(LoginFragment instance) {
            LoginFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            LoginFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            LoginFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            LoginFragment_MembersInjector.injectMTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            LoginFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
            SignUpFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            SignUpFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            SignUpFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            // Browser helper is shared only by the sign-up and account recovery screens.
            SignUpFragment_MembersInjector.injectBrowserHelper(instance, provideBrowserHelperProvider.get());
            SignUpFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        private RecoverAccountFragment injectRecoverAccountFragment(RecoverAccountFragment instance) {
            RecoverAccountFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            RecoverAccountFragment_MembersInjector.injectBrowserHelper(instance, provideBrowserHelperProvider.get());
            RecoverAccountFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            RecoverAccountFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            RecoverAccountFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * Main fragment receives the target repository under the name mTargets, the same object
         * other fragments receive as targetSelectionRepository.
         */
        private MainFragment injectMainFragment(MainFragment instance) {
            MainFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            MainFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            MainFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            MainFragment_MembersInjector.injectTracker(instance, trackingManager$app_googleDravelioReleaseProvider.get());
            // The Gson instance is built by calling the module factory on every injection rather
            // than through a cached Provider, so each MainFragment gets whatever that module
            // method returns per call, not a value shared through this component.
            MainFragment_MembersInjector.injectGson(instance, RepositoriesModule_NormalGson$app_googleDravelioReleaseFactory.normalGson$app_googleDravelioRelease(repositoriesModule));
            MainFragment_MembersInjector.injectMTargets(instance, getTargetSelectionRepository());
            MainFragment_MembersInjector.injectMSettingsRepository(instance, provideSettingsRepository$app_googleDravelioReleaseProvider.get());
            MainFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        private LocationControlFragment injectLocationControlFragment(LocationControlFragment instance) {
            LocationControlFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            LocationControlFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            // The country helper is also taken from a component accessor, shared with
            // TargetSelectionFragment, rather than from a Provider field.
            LocationControlFragment_MembersInjector.injectMCountryHelper(instance, getCountryHelper());
            LocationControlFragment_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
            // The dedicated IP repository is injected only into this fragment here.
            LocationControlFragment_MembersInjector.injectDipRepository(instance, provideDedicatedIpRepositoryProvider.get());
            return instance;
        }

        /**
         * Receives the target selection repository alongside the view model factory and context.
         */
        private ConnectionInformationFragment injectConnectionInformationFragment(
                ConnectionInformationFragment instance) {
            ConnectionInformationFragment_MembersInjector.injectTargetSelectionRepository(instance, getTargetSelectionRepository());
            ConnectionInformationFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            ConnectionInformationFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            return instance;
        }

        private TargetSelectionFragment injectTargetSelectionFragment(TargetSelectionFragment instance) {
            TargetSelectionFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            TargetSelectionFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            TargetSelectionFragment_MembersInjector.injectMCountryHelper(instance, getCountryHelper());
            TargetSelectionFragment_MembersInjector.injectMTargetSelectionRepository(instance, getTargetSelectionRepository());
            TargetSelectionFragment_MembersInjector.injectMLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            TargetSelectionFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * The tab fragment needs only context and view model factory; it gets no repository of its
         * own.
         */
        private TargetTabFragment injectTargetTabFragment(TargetTabFragment instance) {
            TargetTabFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            TargetTabFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            return instance;
        }

        private CountDownFragment injectCountDownFragment(CountDownFragment instance) {
            CountDownFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            CountDownFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            CountDownFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            // String helper comes from a component accessor used by the countdown, trial, welcome
            // and confirm-account fragments alike.
            CountDownFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
            CountDownFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        private TrialFragment injectTrialFragment(TrialFragment instance) {
            TrialFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            TrialFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            TrialFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            TrialFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
            TrialFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
            WelcomeFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            WelcomeFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            WelcomeFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            WelcomeFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
            WelcomeFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }

        /**
         * Besides the shared helpers, this is the only fragment here given the input helper.
         */
        private ConfirmAccountFragment injectConfirmAccountFragment(ConfirmAccountFragment instance) {
            ConfirmAccountFragment_MembersInjector.injectMContext(instance, provideContextProvider.get());
            ConfirmAccountFragment_MembersInjector.injectLogger(instance, provideLogger$app_googleDravelioReleaseProvider.get());
            ConfirmAccountFragment_MembersInjector.injectVmFactory(instance, viewModelFactoryProvider.get());
            ConfirmAccountFragment_MembersInjector.injectStringHelper(instance, getStringHelper());
            // The input helper comes straight from the HelperModule factory method on each call,
            // with no Provider in between, so no instance is held or reused by this component
            // between ConfirmAccountFragment injections.
            ConfirmAccountFragment_MembersInjector.injectInputHelper(instance, HelperModule_Provide$app_googleDravelioReleaseFactory.provide$app_googleDravelioRelease(helperModule));
            ConfirmAccountFragment_MembersInjector.injectInstabugInvokeHelper(instance, instabugInvokeHelper$app_googleDravelioReleaseProvider.get());
            return instance;
        }
    }
}
