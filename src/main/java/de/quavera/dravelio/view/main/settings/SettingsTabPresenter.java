package de.quavera.dravelio.view.main.settings;

/**
 * Presenter of the settings tab.
 */
public class SettingsTabPresenter {

    /**
     * One known Wi-Fi network as the settings list shows it.
     */
    public static class WifiInfo {
        public final String ssid;
        public final String security;
        public final String action;

        public WifiInfo(String ssid, String security, String action) {
            this.ssid = ssid;
            this.security = security;
            this.action = action;
        }
    }
}
