/*
 * Drives the settings screen: it builds a sectioned list of setting rows, hands it to the bound
 * view, and turns row clicks, switch toggles and menu choices into repository writes, view
 * navigation or browser links. The row objects are created once, on the first list build, and
 * their getters read live values from the user manager, repository and resource provider, so
 * rebuilding the list shows current state without recreating rows. Clicks and toggles are matched
 * to rows by object identity. Five taps on the about section title flip a hidden mode that adds
 * VPN and internal rows. Every view call is skipped while no view is bound.
 */
package de.quavera.dravelio.view.settings;

import androidx.annotation.NonNull;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.instabug.library.Instabug;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiLinker.CgApiLinkTarget;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.manager.ApiManager;
import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.settings.SettingsScreen.CgSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public class SettingsPresenter implements SettingsScreen.Presenter{

    /**
     * Injected fields are filled by the dependency injector; every method below assumes they are
     * set before it runs.
     */
    @Inject
    ApiManager mApiManager;
    @Inject
    SettingsRepository mRepository;
    @Inject
    LinkFetcher mLinks;
    @Inject
    UserManager mUserManager;
    @Inject
    SettingsResourceProvider mProvider;
    @Inject
    InternetHelper mConnection;

    /**
     * Null while no view is bound; every view call checks it, so callbacks that arrive after
     * unbindView do nothing.
     */
    private SettingsScreen.View mView;

    /**
     * Rows stay null until initSettingObjects runs. After that they must keep the same instances,
     * because onSettingClicked and onSettingToggled match rows with ==.
     */
    private CgSettings.SettingSection accountSectionTitle,
            hotspotSectionTitle,
            vpnSectionTitle,
            appSectionTitle,
            aboutSectionTitle;
    private CgSettings.LinkSetting openAccountSetting,
            moreHotspotsSetting,
            termsOfUseSetting,
            privacyPolicySetting,
            imprintSetting,
            saveDebugLogSetting;
    private CgSettings.KeyValueSetting usernameSetting,
            planSetting,
            devicesAmountSetting,
            expirySetting,
            versionSetting;
    private CgSettings.SwitchSetting hotspotProtectionSetting,
            mixpanelSetting,
            instabugSetting,
            randomPortSetting,
            useTCPSetting;
    private CgSettings.ContextMenuSetting secureHotspotsSetting,
            unsecureHotspotsSetting,
            systemSelectionSetting;

    /**
     * Hidden mode starts off and is flipped only in onSettingClicked, after mGlitchCounter reaches
     * 5.
     */
    private boolean mHiddenSettingsMode = false;
    private int mGlitchCounter = 0;

    @Override
    public void loadSettings() {
        if (mView != null) {
            mView.showSettings(buildSettingsList());
        }
    }

    /**
     * Creates every row as an anonymous subclass whose getters compute text when the view asks for
     * it, not when the row is built. Link rows that open the browser also call mLinks.require from
     * an instance initializer, which runs once when the row is constructed.
     */
    private void initSettingObjects() {

        accountSectionTitle = new CgSettings.SettingSection() {
            @Override
            public String getKeyString() {
                return mProvider.getSettingsAccountSectionTitle();
            }
        };

        usernameSetting = new CgSettings.KeyValueSetting() {
            @Override
            public String getValueString() {
                // Dereferences the current user without a check; these account rows are only
                // listed when loadAccountSettings found a non-null user.
                return mUserManager.getCurrentUser().getUsername();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsUsername();
            }
        };

        planSetting = new CgSettings.KeyValueSetting() {
            @Override
            public String getValueString() {
                return mUserManager.getCurrentUser().getSubscription().getProduct().getDisplayName();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsPlan();
            }
        };

        devicesAmountSetting = new CgSettings.KeyValueSetting() {
            @Override
            public String getValueString() {
                // Shows activated devices against the plan maximum, for example 3 activated of 5
                // allowed gives "3 / 5"; the default locale controls how the digits are written.
                return String.format(Locale.getDefault(), "%d / %d",
                        mUserManager.getCurrentUser().getActivatedDevices(),
                        mUserManager.getCurrentUser().getSubscription().getProduct().getPlan().getMaxDevices());
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsActiveDevices();
            }
        };

        expirySetting = new CgSettings.KeyValueSetting() {
            @Override
            public String getValueString() {

                String time;
                // The end date is parsed as UTC with the pattern yyyy-MM-dd HH:mm:ss. It is then
                // shown as a medium date in the default locale, using the formatter's default time
                // zone, so the shown day can differ from the UTC day near midnight.
                String timeString = mUserManager.getCurrentUser().getSubscription().getEndDate();
                Locale locale = Locale.getDefault();
                TimeZone utc = TimeZone.getTimeZone("UTC");
                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
                f.setTimeZone(utc);
                try {
                    time = df.format(f.parse(timeString));
                } catch (Exception e) {
                    FirebaseCrash.logcat(Log.ERROR, "SettingsFragment_v2", "Unable to parse time string.");
                    time = String.format(Locale.US, "%s UTC", timeString);
                }
                return time;
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsExpiryDate();
            }
        };

        openAccountSetting = new CgSettings.LinkSetting() {
            {
                mLinks.require(CgApiLinkTarget.go_account_management);
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsOpenAccount();
            }
        };

        hotspotSectionTitle = new CgSettings.SettingSection() {
            @Override
            public String getKeyString() {
                return mProvider.getSettingsHotspotSecuritySectionTitle();
            }
        };

        hotspotProtectionSetting = new CgSettings.SwitchSetting() {
            @Override
            public boolean getOnValue() {
                return mRepository.isHotspotProtectionEnabled();
            }

            @Override
            public String getValueString() {
                return mProvider.getSettingHotspotProtectionDescription();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingHotspotProtectionTitle();
            }
        };

        secureHotspotsSetting = new CgSettings.ContextMenuSetting() {
            @Override
            public String getValueString() {
                return mProvider.getShortHotspotActionText(mRepository.getDefaultSecureHotspotAction());
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsEncryptedWifiBehaviourName();
            }
        };

        unsecureHotspotsSetting = new CgSettings.ContextMenuSetting() {
            @Override
            public String getValueString() {
                return mProvider.getShortHotspotActionText(mRepository.getDefaultUnsecureHotspotAction());
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsUnencryptedWifiBehaviourName();
            }
        };

        // Has no link requirement because a click opens the in-app hotspot list, not a browser.
        moreHotspotsSetting = new CgSettings.LinkSetting() {
            @Override
            public String getKeyString() {
                return mProvider.getSettingsHotspotsSeeMore();
            }
        };

        vpnSectionTitle = new CgSettings.SettingSection() {
            @Override
            public String getKeyString() {
                return mProvider.getSettingsVpnSectionTitle();
            }
        };

        randomPortSetting = new CgSettings.SwitchSetting() {
            @Override
            public boolean getOnValue() {
                return mRepository.getUseRandomPort();
            }

            @Override
            public String getValueString() {
                return mProvider.getSettingsRandomPortDescription();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsRandomPort();
            }
        };

        useTCPSetting = new CgSettings.SwitchSetting() {
            @Override
            public boolean getOnValue() {
                return mRepository.getUseTCP();
            }

            @Override
            public String getValueString() {
                return mProvider.getSettingPreferTcpDescription();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingPreferTcpTitle();
            }
        };

        appSectionTitle = new CgSettings.SettingSection() {
            @Override
            public String getKeyString() {
                return mProvider.getSettingsAppSectionTitle();
            }
        };

        systemSelectionSetting = new CgSettings.ContextMenuSetting() {
            @Override
            public String getValueString() {
                return mProvider.getServiceVersionName(mRepository.getServiceVersion());
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsLoginServer();
            }
        };

        saveDebugLogSetting = new CgSettings.LinkSetting() {
            @Override
            public String getKeyString() {
                return mProvider.getSettingsSaveDebugLog();
            }
        };

        mixpanelSetting = new CgSettings.SwitchSetting() {
            @Override
            public boolean getOnValue() {
                return mRepository.getMixpanelEnabled();
            }

            @Override
            public String getValueString() {
                return mProvider.getSettingsMixpanelTrackingDescription();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsMixpanelTrackingTitle();
            }
        };

        instabugSetting = new CgSettings.SwitchSetting() {
            @Override
            public boolean getOnValue() {
                return mRepository.getInstabugEnabled();
            }

            @Override
            public String getValueString() {
                return mProvider.getSettingsInstabugTrackingDescription();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsInstabugTrackingTitle();
            }
        };

        aboutSectionTitle = new CgSettings.SettingSection() {
            @Override
            public String getKeyString() {
                return mProvider.getSettingsAboutSectionTitle();
            }
        };

        versionSetting = new CgSettings.KeyValueSetting() {
            @Override
            public String getValueString() {
                return mProvider.getSettingsVersion();
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingVersionString();
            }
        };

        // Like the other browser rows, requests its link target when built; requireLinks requests
        // the same four targets again on each update.
        termsOfUseSetting = new CgSettings.LinkSetting() {

            {
                mLinks.require(CgApiLinkTarget.go_terms_of_service);
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsTermsOfUse();
            }
        };

        privacyPolicySetting = new CgSettings.LinkSetting() {
            {
                mLinks.require(CgApiLinkTarget.go_privacy_policy);
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsPrivacyPolicy();
            }
        };

        imprintSetting = new CgSettings.LinkSetting() {
            {
                mLinks.require(CgApiLinkTarget.go_imprint);
            }

            @Override
            public String getKeyString() {
                return mProvider.getSettingsImprint();
            }
        };
    }

    /**
     * A null accountSectionTitle marks rows that have not been created yet, so initialisation
     * happens once, on the first build. Sections are appended in a fixed order: account, hotspot,
     * VPN, internal, about.
     */
    private List<CgSettings.BaseSetting> buildSettingsList() {

        if (accountSectionTitle == null) {
            initSettingObjects();
        }

        List<CgSettings.BaseSetting> settingsToShow = new LinkedList<>();
        settingsToShow.addAll(loadAccountSettings());
        settingsToShow.addAll(loadHotspotSettings());
        settingsToShow.addAll(loadVpnSettings());
        settingsToShow.addAll(loadInternalSettings());
        settingsToShow.addAll(loadAboutSettings());

        return settingsToShow;
    }

    private List<CgSettings.BaseSetting> loadAccountSettings() {
        // Double-brace initialisation: the anonymous LinkedList subclass runs this block on
        // construction, so the list comes back already filled.
        return new LinkedList<CgSettings.BaseSetting>() {{
            CgApiUser user = mUserManager.getCurrentUser();
            // Account rows appear only when a user exists and is not both autocreated and free; an
            // autocreated free user gets an empty account section.
            if (user != null &&
                    (!user.isAutocreated() || !mUserManager.isFreeUser())) {

                add(accountSectionTitle);
                add(usernameSetting);
                add(planSetting);
                add(devicesAmountSetting);

                // The expiry row is skipped when the subscription end date is an empty string.
                if (!user.getSubscription().getEndDate().isEmpty()) {
                    add(expirySetting);
                }

                String googleSubId = user.getSubscription().getProduct().getGoogleProductId();
                // The open-account link is offered only when the product has no Google product id,
                // null or empty.
                if (googleSubId == null || googleSubId.isEmpty()) {
                    add(openAccountSetting);
                }
            }
        }};
    }

    private List<CgSettings.BaseSetting> loadHotspotSettings() {
        return new LinkedList<CgSettings.BaseSetting>() {{
            add(hotspotSectionTitle);
            add(hotspotProtectionSetting);
            // The action rows and the hotspot-list link appear only while protection is enabled;
            // onSettingToggled reloads the list when protection changes, so these rows appear or
            // disappear.
            if (mRepository.isHotspotProtectionEnabled()) {
                add(secureHotspotsSetting);
                add(unsecureHotspotsSetting);
                add(moreHotspotsSetting);
            }

        }};
    }

    private List<CgSettings.BaseSetting> loadVpnSettings() {
        return new LinkedList<CgSettings.BaseSetting>() {{
            add(vpnSectionTitle);
            add(randomPortSetting);

            // The TCP switch is visible only in hidden mode; the random-port switch is always
            // listed.
            if (mHiddenSettingsMode)
                add(useTCPSetting);
        }};
    }

    private List<CgSettings.BaseSetting> loadInternalSettings() {
        return new LinkedList<CgSettings.BaseSetting>() {{
            // Returns an empty list unless hidden mode is on, so the whole app section, title
            // included, is then absent.
            if (mHiddenSettingsMode) {
                add(appSectionTitle);
                add(systemSelectionSetting);
                add(mixpanelSetting);
                add(instabugSetting);
            }
        }};
    }

    private List<CgSettings.BaseSetting> loadAboutSettings() {
        return new LinkedList<CgSettings.BaseSetting>() {{
            add(aboutSectionTitle);
            add(versionSetting);
            add(termsOfUseSetting);
            add(privacyPolicySetting);
            add(imprintSetting);
        }};
    }

    @Override
    public void closeSettings() {
        if (mView != null) {
            mView.close();
        }
    }

    /**
     * Saves the chosen default action for the given hotspot type. Any type other than SECURE or
     * UNSECURE writes nothing, but the list is still reloaded.
     */
    @Override
    public void onSelectedHotspotBehaviour(@NonNull CgHotspot.Type hotspotType, @NonNull CgHotspot.Action action) {
        switch (hotspotType) {
            case SECURE:
                mRepository.setDefaultSecureHotspotAction(action);
                break;
            case UNSECURE:
                mRepository.setDefaultUnsecureHotspotAction(action);
                break;
        }

        loadSettings();
    }

    /**
     * The selection is stored before the environment change starts. The callback refreshes only
     * the system row, and only if a view is still bound when it runs.
     */
    @Override
    public void onSelectedSystem(@NonNull CgApiCommunicator.System system) {

        // Save selection
        mRepository.setServiceVersion(system);

        // Apply settings
        mApiManager.changeServiceEnvironment(system, new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updateSetting(systemSelectionSetting);
                }
            }
        });
    }

    /**
     * Rows are matched by identity against the fields, so a row object not created here matches no
     * branch. Nothing happens while unbound, not even counting taps on the about title.
     */
    @Override
    public void onSettingClicked(@NonNull CgSettings.BaseSetting setting, int listIndex, int positionInSection) {

        if (mView != null) {

             if (setting == openAccountSetting) {
                 showBrowser(CgApiLinkTarget.go_account_management);
             } else if (setting == termsOfUseSetting) {
                 showBrowser(CgApiLinkTarget.go_terms_of_service);
             } else if (setting == privacyPolicySetting) {
                 showBrowser(CgApiLinkTarget.go_privacy_policy);
             } else if (setting == imprintSetting) {
                 showBrowser(CgApiLinkTarget.go_imprint);
             } else if (setting == moreHotspotsSetting) {
                 mView.showHotspotList();
             } else if (setting == unsecureHotspotsSetting) {
                 mView.showUnsecureHotspotActionSelection();
             } else if (setting == secureHotspotsSetting) {
                 mView.showSecureHotspotActionSelection();
             } else if (setting == systemSelectionSetting) {
                 mView.showSystemSelection();
             } else if (setting == saveDebugLogSetting) {
                 mRepository.saveDebugLog();
             } else if (setting == aboutSectionTitle) {
                 // Each tap on the about title counts up. On the fifth tap, hidden mode flips, the
                 // counter resets to 0 and the list is rebuilt; five more taps flip it back.
                 mGlitchCounter++;

                 if (mGlitchCounter == 5) {
                     mHiddenSettingsMode = !mHiddenSettingsMode;
                     mGlitchCounter = 0;
                     loadSettings();
                 }
             }
        }
    }

    /**
     * Only the hotspot protection switch reloads the list, because it changes which rows are
     * visible; the other switches just persist the new value. Toggles are handled even without a
     * bound view.
     */
    @Override
    public void onSettingToggled(@NonNull CgSettings.SwitchSetting setting, boolean isOn) {
        if (setting == mixpanelSetting) {
            mRepository.setMixpanelEnabled(isOn);
        } else if (setting == hotspotProtectionSetting) {
            mRepository.setHotspotProtectionEnabled(isOn);
            loadSettings();
        } else if (setting == randomPortSetting) {
            mRepository.setUseRandomPort(isOn);
        } else if (setting == useTCPSetting) {
            mRepository.setUseTCP(isOn);
        } else if (setting == instabugSetting) {
            // Enabling or disabling Instabug is wrapped so that a NullPointerException is reported
            // to FirebaseCrash instead of ending the toggle.
            try {
                if (isOn) {
                    Instabug.enable();
                } else {
                    Instabug.disable();
                }
            } catch (NullPointerException e) {
                FirebaseCrash.report(e);
            }
            // The preference is stored whether or not the Instabug call succeeded.
            mRepository.setInstabugEnabled(isOn);
        }
    }

    /**
     * Requests the same four link targets as the browser rows, so update can ask for them again
     * without rebuilding the rows.
     */
    private void requireLinks() {
        mLinks.require(CgApiLinkTarget.go_account_management,
                CgApiLinkTarget.go_imprint,
                CgApiLinkTarget.go_privacy_policy,
                CgApiLinkTarget.go_terms_of_service);
    }

    /**
     * Resolves the link through a callback. A null link leads to one of two messages, chosen by
     * connectivity at callback time: a could-not-open error when online, a no-network message when
     * offline. A view unbound before the callback gets nothing.
     */
    private void showBrowser(CgApiLinkTarget target) {
        mLinks.resolve(target, new LinkFetcher.Result<String>() {
            @Override
            public void onSuccess(String link) {
                if (mView != null) {
                    if (link != null) {
                        mView.showBrowser(link);
                    } else {

                        if (mConnection.isConnected()) {
                            mView.showCouldNotOpenExternalLinkError();
                        } else {
                            mView.showNoNetworkMessage();
                        }
                    }
                }
            }
        });
    }

    /**
     * The cast throws ClassCastException if the view is not a SettingsScreen.View. Binding does
     * not build the list; loadSettings must be called for that.
     */
    @Override
    public void bindView(AbstractView view) {
        mView = (SettingsScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        // Dropping the reference makes later async callbacks skip their view updates.
        mView = null;
    }

    @Override
    public void update() {
        requireLinks();
    }

}
