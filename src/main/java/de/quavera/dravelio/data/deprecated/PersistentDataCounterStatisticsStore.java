/*
 * Fulfils the statistics repository for the counter operations only. It forwards increment, read
 * and reset for each CounterType straight to PersistentDataManager, which owns the stored values.
 */
package de.quavera.dravelio.data.deprecated;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.dravelio.data.StatisticsRepository;
import de.quavera.openvpn.enums.ConnectionStatus;

/**
 * {@link StatisticsRepository} implementation
 * stores using {@link PersistentDataManager}
 * Deprecated.
 */

@Deprecated
public class PersistentDataCounterStatisticsStore implements StatisticsRepository {

    /**
     * Held for the store's lifetime; every counter call goes through this one manager, so counters
     * changed here are the same ones any other code using that manager instance reads.
     */
    private final PersistentDataManager pdm;

    public PersistentDataCounterStatisticsStore(PersistentDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public void incrementCounter(CounterType type) {
        pdm.increaseCounter(type);
    }

    @Override
    public long getCounter(CounterType type) {
        // Returns the manager's stored value unchanged; this class adds no caching or default of
        // its own.
        return pdm.getCounter(type);
    }

    @Override
    public void resetCounter(CounterType type) {
        // Resetting and reading share the same manager, so getCounter afterwards reflects whatever
        // value the manager stores on reset.
        pdm.resetCounter(type);
    }

    @Override
    @Deprecated
    public void saveFeatureStatistic(CgApiFeature.Feature feature, long time) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    @Deprecated
    public long getFeatureStatistic(CgApiFeature.Feature feature) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    @Deprecated
    public void saveConnectionEstablishedTime(long time) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    @Deprecated
    public long getConnectionEstablishedTime() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    @Deprecated
    public ConnectionStatus getSufficientlyAccurateConnectionStatus() {
        throw new RuntimeException("Not implemented");
    }

    @Override
    @Deprecated
    public void setSufficientlyAccurateConnectionStatus(ConnectionStatus status) {
        throw new RuntimeException("Not implemented");
    }

}
