/*
 * Declares persisted connection statistics: when a connection was established, a stored connection
 * status, per-type counters that can be incremented or reset, and a byte count per feature.
 */
package de.quavera.dravelio.repositories.contracts;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.openvpn.enums.ConnectionStatus;

public interface StatisticsRepository {

    long getConnectionEstablishedTime();
    void saveConnectionEstablishedTime(long time);

    ConnectionStatus getSufficientlyAccurateConnectionStatus();
    void setSufficientlyAccurateConnectionStatus(ConnectionStatus status);

    long getCounter(CounterType type);
    void resetCounter(CounterType type);

    void incrementCounter(CounterType type);

    void saveFeatureStatistic(CgApiFeature.Feature feature, long bytes);

    long getFeatureStatistic(CgApiFeature.Feature feature);
}
