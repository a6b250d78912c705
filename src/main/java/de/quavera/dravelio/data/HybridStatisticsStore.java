/*
 * Implements StatisticsRepository by pure delegation to two stores supplied by the caller. Every
 * counter method is forwarded to the legacy persistent-data counter store. Every
 * feature-statistic, connection-time and connection-status method goes to the
 * SimpleStatisticsStore. The class holds no state of its own and adds no logic, so behaviour on
 * unset values or failures is that of the delegates.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.repositories.model.CounterType;
import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.data.deprecated.PersistentDataCounterStatisticsStore;
import de.quavera.openvpn.enums.ConnectionStatus;

public class HybridStatisticsStore implements StatisticsRepository {

    /**
     * Receives the feature statistics, the connection-established timestamp and the connection
     * status.
     */
    public final SimpleStatisticsStore mStats;
    /**
     * Receives every increment, read and reset of a CounterType counter.
     */
    public final PersistentDataCounterStatisticsStore mCounter;

    public HybridStatisticsStore(SimpleStatisticsStore stats, PersistentDataCounterStatisticsStore counter) {
        mStats = stats;
        mCounter = counter;
    }

    /**
     * Counter
     */
    @Override
    public void incrementCounter(CounterType counterType) {
        mCounter.incrementCounter(counterType);
    }

    @Override
    public long getCounter(CounterType counterType) {
        return mCounter.getCounter(counterType);
    }

    @Override
    public void resetCounter(CounterType counterType) {
        mCounter.resetCounter(counterType);
    }

    /**
     * Statistics
     */
    @Override
    public void saveFeatureStatistic(CgApiFeature.Feature feature, long ticks) {
        mStats.saveFeatureStatistic(feature, ticks);
    }

    @Override
    public long getFeatureStatistic(CgApiFeature.Feature feature) {
        return mStats.getFeatureStatistic(feature);
    }

    @Override
    public void saveConnectionEstablishedTime(long connectionEstablishedTimestamp) {
        mStats.saveConnectionEstablishedTime(connectionEstablishedTimestamp);
    }

    @Override
    public long getConnectionEstablishedTime() {
        return mStats.getConnectionEstablishedTime();
    }

    /**
     * Status
     */
    @Override
    public ConnectionStatus getSufficientlyAccurateConnectionStatus() {
        return mStats.getSufficientlyAccurateConnectionStatus();
    }

    @Override
    public void setSufficientlyAccurateConnectionStatus(ConnectionStatus status) {
        mStats.setSufficientlyAccurateConnectionStatus(status);
    }
}
