/*
 * Declares three deprecated, argument-free calls that each record one side-menu action and return
 * nothing.
 */
package de.quavera.dravelio.data;

/**
 * Side menu tracking calls.
 */

@Deprecated
public interface TrackerSideMenuRepository {

    @Deprecated
    void trackUpgradeButtonClicked();

    @Deprecated
    void trackShareButtonClicked();

    @Deprecated
    void trackSettingsOpened();

}
