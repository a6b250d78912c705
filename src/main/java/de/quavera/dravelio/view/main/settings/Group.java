package de.quavera.dravelio.view.main.settings;

/**
 * The groups of the settings tab; MAIN is the tab's first page.
 */
public enum Group {
    MAIN,
    ACCOUNT,
    WIFI,
    APP,
    SUPPORT
}
