/*
 * Declares the text a settings screen needs as ready Strings: item titles and descriptions,
 * section headings, and labels for plan, account, legal, log, intro and tracking entries. Two
 * lookups take an argument: the version name for a given CgApiCommunicator.System, and a short
 * text for a CgHotspot.Action. The interface holds no state, so each implementation decides where
 * every string comes from and whether it is localized.
 */
package de.quavera.dravelio.view.settings;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;

import de.quavera.dravelio.model.CgHotspot;

interface SettingResourceProvider {
    String getSettingVersionString();
    String getSettingPreferTcpTitle();
    String getSettingPreferTcpDescription();

    String getSettingsPlan();
    String getSettingsExpiryDate();
    String getSettingsUsername();
    String getSettingsLoginServer();
    String getSettingsActiveDevices();
    String getSettingsImprint();
    String getSettingsTermsOfUse();
    String getSettingsPrivacyPolicy();
    String getSettingsSaveDebugLog();
    String getSettingsOpenAccount();
    String getSettingsShowIntroAgain();
    String getSettingsVersion();

    String getServiceVersionName(@NonNull CgApiCommunicator.System type);

    String getSettingsEncryptedWifiBehaviourName();
    String getSettingsUnencryptedWifiBehaviourName();
    String getSettingsRandomPort();
    String getSettingsRandomPortDescription();

    String getSettingsVpnSectionTitle();
    String getSettingsHotspotSecuritySectionTitle();
    String getSettingsAccountSectionTitle();
    String getSettingsAppSectionTitle();
    String getSettingsAboutSectionTitle();

    String getSettingHotspotProtectionTitle();
    String getSettingHotspotProtectionDescription();
    String getSettingsHotspotsSeeMore();
    String getShortHotspotActionText(CgHotspot.Action action);

    String getSettingsMixpanelTrackingTitle();
    String getSettingsMixpanelTrackingDescription();
    String getSettingsInstabugTrackingTitle();
    String getSettingsInstabugTrackingDescription();
}
