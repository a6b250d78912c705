/*
 * Supplies the settings screen's section titles, row labels and descriptions, mostly by resolving
 * one fixed Android string resource per getter through the stored Context. Three getters take
 * other routes. The version value comes from the injected VersionHelper. A service's version name
 * is the enum constant's own name. A hotspot action's short label is delegated to the action,
 * which gets the same Context. Apart from the two collaborators set at construction, the provider
 * keeps no state, so its getters may be called in any order and repeatedly.
 */
package de.quavera.dravelio.view.settings;

import android.content.Context;
import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;

import de.quavera.dravelio.R;
import de.quavera.dravelio.helper.VersionHelper;
import de.quavera.dravelio.model.CgHotspot;

public class MySettingsResourceProvider implements SettingsResourceProvider {

    /**
     * Context behind every resource lookup and passed to hotspot actions; holding it keeps that
     * Context reachable for as long as this provider lives.
     */
    private Context mContext;
    /**
     * Source of the version value; only getSettingsVersion reads it.
     */
    private VersionHelper versionHelper;

    /**
     * Stores both collaborators without null checks. A null context surfaces only later, as a
     * NullPointerException in the first getter that resolves a resource.
     */
    public MySettingsResourceProvider(Context context, VersionHelper versionHelper) {
        mContext = context;
        this.versionHelper = versionHelper;
    }

    /**
     * Each resource getter resolves its string at call time, so the text follows the stored
     * Context's current resource configuration, such as its locale.
     */
    @Override
    public String getSettingsAccountSectionTitle() {
        return mContext.getString(R.string.settings_account_section_title);
    }

    @Override
    public String getSettingsUsername() {
        return mContext.getString(R.string.settings_username);
    }

    @Override
    public String getSettingsPlan() {
        return mContext.getString(R.string.settings_plan);
    }

    @Override
    public String getSettingsActiveDevices() {
        return mContext.getString(R.string.settings_active_devices);
    }

    @Override
    public String getSettingsExpiryDate() {
        return mContext.getString(R.string.settings_expiry_date);
    }

    @Override
    public String getSettingsOpenAccount() {
        return mContext.getString(R.string.settings_open_account);
    }

    @Override
    public String getSettingsHotspotSecuritySectionTitle() {
        return mContext.getString(R.string.settings_hotspot_security_section_title);
    }

    @Override
    public String getSettingHotspotProtectionDescription() {
        return mContext.getString(R.string.setting_hotspot_protection_description);
    }

    @Override
    public String getSettingHotspotProtectionTitle() {
        return mContext.getString(R.string.setting_hotspot_protection_title);
    }

    /**
     * The action builds its own short label from the Context, so the wording lives with each
     * action rather than in this provider.
     */
    @Override
    public String getShortHotspotActionText(CgHotspot.Action action) {
        return action.getShortText(mContext);
    }

    @Override
    public String getSettingsEncryptedWifiBehaviourName() {
        return mContext.getString(R.string.settings_encrypted_wifi_behaviour);
    }

    @Override
    public String getSettingsUnencryptedWifiBehaviourName() {
        return mContext.getString(R.string.settings_unencrypted_wifi_behaviour);
    }

    @Override
    public String getSettingsHotspotsSeeMore() {
        return mContext.getString(R.string.settings_hotspots_see_more);
    }

    @Override
    public String getSettingsVpnSectionTitle() {
        return mContext.getString(R.string.settings_vpn_section_title);
    }

    @Override
    public String getSettingsRandomPortDescription() {
        return mContext.getString(R.string.settings_random_port_description);
    }

    @Override
    public String getSettingsRandomPort() {
        return mContext.getString(R.string.settings_random_port);
    }

    @Override
    public String getSettingPreferTcpDescription() {
        return mContext.getString(R.string.setting_prefer_tcp_description);
    }

    @Override
    public String getSettingPreferTcpTitle() {
        return mContext.getString(R.string.setting_prefer_tcp_title);
    }

    @Override
    public String getSettingsAppSectionTitle() {
        return  mContext.getString(R.string.settings_app_section_title);
    }

    @Override
    public String getServiceVersionName(@NonNull CgApiCommunicator.System system) {
        return system.name();
    }

    @Override
    public String getSettingsLoginServer() {
        return mContext.getString(R.string.settings_login_server);
    }

    @Override
    public String getSettingsSaveDebugLog() {
        return mContext.getString(R.string.settings_save_debug_log);
    }

    @Override
    public String getSettingsMixpanelTrackingDescription() {
        return mContext.getString(R.string.settings_mixpanel_tracking_description);
    }

    @Override
    public String getSettingsMixpanelTrackingTitle() {
        return mContext.getString(R.string.settings_mixpanel_tracking_title);
    }

    @Override
    public String getSettingsInstabugTrackingDescription() {
        return mContext.getString(R.string.settings_instabug_tracking_description);
    }

    @Override
    public String getSettingsInstabugTrackingTitle() {
        return mContext.getString(R.string.settings_instabug_tracking_title);
    }

    @Override
    public String getSettingsAboutSectionTitle() {
        return mContext.getString(R.string.settings_about_section_title);
    }

    /**
     * Label text for the version row; the value shown beside it comes from getSettingsVersion.
     */
    @Override
    public String getSettingVersionString() {
        return mContext.getString(R.string.settings_version);
    }

    /**
     * Not a resource lookup: whatever VersionHelper builds is returned unchanged, so its format is
     * set by that helper.
     */
    @Override
    public String getSettingsVersion() {
        return versionHelper.getVersionString();
    }

    @Override
    public String getSettingsTermsOfUse() {
        return mContext.getString(R.string.settings_terms_of_use);
    }

    @Override
    public String getSettingsImprint() {
        return mContext.getString(R.string.settings_imprint);
    }

    @Override
    public String getSettingsShowIntroAgain() {
        return mContext.getString(R.string.settings_show_intro_again);
    }

    @Override
    public String getSettingsPrivacyPolicy() {
        return mContext.getString(R.string.settings_privacy_policy);
    }
}
