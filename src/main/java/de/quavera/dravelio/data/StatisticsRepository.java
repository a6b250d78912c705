/*
 * Declares storage for app statistics: a resettable long counter per CounterType, a long time
 * value per CgApiFeature, the time the last connection was established, and a ConnectionStatus
 * judged accurate enough to keep. Implementations choose where these values live.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.repositories.model.CounterType;
import dravelio.cgapi.CgApiFeature;

import de.quavera.openvpn.enums.ConnectionStatus;

/**
 * Stores various statistics values.
 *
 * All {@link CgApiFeature.Feature CgApiFeature} based statistics go here.
 */

public interface StatisticsRepository {

    void resetCounter(CounterType type);

    void incrementCounter(CounterType type);

    long getCounter(CounterType type);


    void saveFeatureStatistic(CgApiFeature.Feature feature, long time);

    long getFeatureStatistic(CgApiFeature.Feature feature);


    long getConnectionEstablishedTime();

    void saveConnectionEstablishedTime(long time);


    void setSufficientlyAccurateConnectionStatus(ConnectionStatus status);

    ConnectionStatus getSufficientlyAccurateConnectionStatus();
}
