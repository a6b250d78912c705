package de.quavera.dravelio.view.main.settings;

/**
 * The single settings the settings tab lists.
 */
public enum Setting {
    WIFI_AUTO_PROTECT
}
