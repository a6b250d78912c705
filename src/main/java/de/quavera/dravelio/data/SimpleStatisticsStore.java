/*
 * Keeps feature statistics, the connection-established time and the last connection status in a
 * private SharedPreferences file. Each save writes one key and commits it asynchronously with
 * apply. Each read returns a fixed default when its key is absent.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.repositories.model.CounterType;
import android.content.Context;
import android.content.SharedPreferences;

import dravelio.cgapi.CgApiFeature;

import de.quavera.openvpn.enums.ConnectionStatus;

public class SimpleStatisticsStore implements StatisticsRepository {

    private final static String STATISTICS_PREFERENCE_NAME = "statistics_store";
    private final static String CONNECTION_ESTABLISHED_TIME = "connectionEstablishedTime";
    private final static String CONNECTION_STATUS = "connectionStatus";

    private final SharedPreferences mStatisticsPreferences;

    public SimpleStatisticsStore(Context context) {
        // The preferences are opened once here and reused by every method.
        this.mStatisticsPreferences = context.getSharedPreferences(STATISTICS_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    @Deprecated
    public void incrementCounter(CounterType type) {
        throw new RuntimeException("not implemented");
    }

    @Override
    @Deprecated
    public long getCounter(CounterType type) {
        throw new RuntimeException("not implemented");
    }

    @Override
    @Deprecated
    public void resetCounter(CounterType type) {
        throw new RuntimeException("not implemented");
    }

    @Override
    public void saveFeatureStatistic(CgApiFeature.Feature feature, long value) {
        String key = getKey(feature);
        mStatisticsPreferences.edit().putLong(key, value).apply();
    }

    private String getKey(CgApiFeature.Feature feature) {
        // The key is the enum constant's name with "value" appended, so a constant named ABC is
        // stored under ABCvalue. Renaming a constant orphans its saved value.
        return feature.name() + "value";
    }

    @Override
    public long getFeatureStatistic(CgApiFeature.Feature feature) {
        String key = getKey(feature);
        // Returns 0 when the feature was never saved, so a missing statistic reads the same as a
        // stored zero.
        return mStatisticsPreferences.getLong(key, 0);
    }

    @Override
    public void saveConnectionEstablishedTime(long connectionEstablishedTime) {
        mStatisticsPreferences.edit().putLong(CONNECTION_ESTABLISHED_TIME, connectionEstablishedTime).apply();
    }

    @Override
    public long getConnectionEstablishedTime() {
        // Returns -1 when nothing has been saved, which keeps the absent case apart from a stored
        // 0.
        return mStatisticsPreferences.getLong(CONNECTION_ESTABLISHED_TIME, -1);
    }

    @Override
    public ConnectionStatus getSufficientlyAccurateConnectionStatus() {
        String statusName = mStatisticsPreferences.getString(CONNECTION_STATUS, null);
        // No saved status yields null. A stored name that matches no ConnectionStatus constant
        // makes valueOf throw IllegalArgumentException.
        return statusName == null? null : ConnectionStatus.valueOf(statusName);
    }

    @Override
    public void setSufficientlyAccurateConnectionStatus(ConnectionStatus status) {
        // status must not be null, because name() is called on it.
        mStatisticsPreferences.edit().putString(CONNECTION_STATUS, status.name()).apply();
    }
}
