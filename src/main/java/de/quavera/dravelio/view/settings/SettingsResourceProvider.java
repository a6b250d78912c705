/*
 * Supplies the display text for the settings screen: section titles, titles and descriptions for
 * individual settings, account and about entries, and labels that depend on a chosen backend
 * system or hotspot action. SettingsModule binds this interface to MySettingsResourceProvider,
 * built from a Context and a VersionHelper. SettingsPresenter receives it in its mProvider field.
 */
package de.quavera.dravelio.view.settings;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;

import de.quavera.dravelio.model.CgHotspot;

public interface SettingsResourceProvider {
    String getSettingsAppSectionTitle();
    String getSettingsVpnSectionTitle();
    String getSettingsHotspotSecuritySectionTitle();
    String getSettingsAccountSectionTitle();
    String getSettingsAboutSectionTitle();

    String getSettingsRandomPort();
    String getSettingsRandomPortDescription();
    String getSettingPreferTcpTitle();
    String getSettingPreferTcpDescription();

    String getSettingHotspotProtectionTitle();
    String getSettingHotspotProtectionDescription();
    String getSettingsUnencryptedWifiBehaviourName();
    String getSettingsEncryptedWifiBehaviourName();

    String getSettingsSaveDebugLog();
    String getSettingsMixpanelTrackingTitle();
    String getSettingsMixpanelTrackingDescription();
    String getSettingsInstabugTrackingTitle();
    String getSettingsInstabugTrackingDescription();

    String getSettingsUsername();
    String getSettingsPlan();
    String getSettingsActiveDevices();
    String getSettingsExpiryDate();
    String getSettingsLoginServer();
    String getSettingsOpenAccount();

    String getSettingsPrivacyPolicy();
    String getSettingsImprint();
    String getSettingsTermsOfUse();
    String getSettingsShowIntroAgain();

    String getSettingsVersion();

    /**
     * The annotation requires a non-null system. The text returned differs per system value rather
     * than being fixed like the other getters.
     */
    String getServiceVersionName(@NonNull CgApiCommunicator.System system);

    String getSettingVersionString();

    /**
     * Takes a hotspot action and, unlike getServiceVersionName, carries no non-null annotation on
     * its argument.
     */
    String getShortHotspotActionText(CgHotspot.Action action);

    String getSettingsHotspotsSeeMore();
}
