/*
 * Enumerates the tracked usage counters, and each constant carries a storage id built from its
 * name.
 */
package de.quavera.dravelio.repositories.model;

public enum CounterType {

    ApplicationLaunches,
    SuccessfulConnections,
    UnsuccessfulConnections,
    ConnectionAttempts,
    AutomaticRetriesOfLastConnection,
    TotalUpgrades,
    ShowConversionScreen,
    ShowSettingsScreen,
    ShowProfileOptionsWiFi,
    ShowProfileOptionsUnblockContent,
    ShowProfileOptionsAnonymous,
    ShowProfileOptionsCustom;

    /**
     * For example, ApplicationLaunches gets "counter.ApplicationLaunches", so renaming a constant
     * changes its id.
     */
    public final String database_id = String.format("counter.%s", name());

}
