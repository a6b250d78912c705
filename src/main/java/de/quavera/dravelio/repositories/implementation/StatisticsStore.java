/*
 * Persists counters and connection statistics in two SharedPreferences files. Counters, keyed by
 * each CounterType's database_id, go to the application preferences, while per-feature values, the
 * connection established time and the last connection status go to the statistics preferences.
 * incrementCounter reads through getCounter, so a legacy int or a negative stored value is
 * normalised before the new count is written. Every write uses apply, which updates the in-memory
 * preferences at once and writes to disk in the background.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dravelio.cgapi.CgApiFeature;

import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.repositories.model.CounterType;
import de.quavera.openvpn.enums.ConnectionStatus;

class StatisticsStore implements StatisticsRepository {
	final SharedPreferences mApplicationPreference;
	final SharedPreferences mStatisticsPreferences;

	StatisticsStore(SharedPreferences applicationPreference,
		SharedPreferences statisticsPreferences) {
		this.mApplicationPreference = applicationPreference;
		mStatisticsPreferences = statisticsPreferences;
	}

	@Override
	public void incrementCounter(CounterType counterType) {
		long curValue = getCounter(counterType);
		// Example: a stored 41 becomes 42, while a stored -5 is first reset to 0 by getCounter, so
		// 1 is written.
		mApplicationPreference.edit().putLong(counterType.database_id, curValue + 1).apply();
	}

	@Override
	public long getCounter(CounterType counterType) {
		/* Support for legacy counters stored as int values. */
		long value;
		// getLong throws ClassCastException when the key holds an int. The int is then read and
		// written back under the same key as a long.
		try {
			value = mApplicationPreference.getLong(counterType.database_id, 0);
		} catch (ClassCastException cce) {
			// This int value is persisted as a long right away, so later reads keep the count.
			value = mApplicationPreference.getInt(counterType.database_id, 0);
			mApplicationPreference.edit().putLong(counterType.database_id, value).apply();
		}

		// A negative count is reset both in storage and in the returned value.
		if (value < 0) {
			mApplicationPreference.edit().putLong(counterType.database_id, 0).apply();
			value = 0;
		}
		return value;
	}

	@Override
	public void resetCounter(CounterType counterType) {
		mApplicationPreference.edit().putLong(counterType.database_id, 0).apply();
	}

	private static final String CONNECTION_ESTABLISHED_TIME = "connectionEstablishedTime";
	private static final String CONNECTION_STATUS = "connectionStatus";

	@Override
	public void saveFeatureStatistic(CgApiFeature.Feature feature, long value) {
		// The key is the enum constant's name with "value" appended; getFeatureStatistic must
		// build the key the same way to read the number back.
		String key = feature.name() + "value";
		mStatisticsPreferences.edit().putLong(key, value).apply();
	}

	@Override
	public long getFeatureStatistic(CgApiFeature.Feature feature) {
		String key = feature.name() + "value";
		return mStatisticsPreferences.getLong(key, 0);
	}

	@Override
	public void saveConnectionEstablishedTime(long time) {
		mStatisticsPreferences.edit().putLong(CONNECTION_ESTABLISHED_TIME, time).apply();
	}

	@Override
	public long getConnectionEstablishedTime() {
		// Returns -1 when no time has been saved, so callers can tell that case apart from a
		// stored time.
		return mStatisticsPreferences.getLong(CONNECTION_ESTABLISHED_TIME, -1);
	}

	@Override
	public ConnectionStatus getSufficientlyAccurateConnectionStatus() {
		String name = mStatisticsPreferences.getString(CONNECTION_STATUS, null);
		// valueOf throws IllegalArgumentException if the stored string names no ConnectionStatus
		// constant; null is returned only when nothing was saved.
		return name != null ? ConnectionStatus.valueOf(name) : null;
	}

	@Override
	public void setSufficientlyAccurateConnectionStatus(ConnectionStatus connectionStatus) {
		// The status is stored by its enum name so the getter can map it back with valueOf; a null
		// argument throws a NullPointerException at name().
		mStatisticsPreferences.edit().putString(CONNECTION_STATUS, connectionStatus.name()).apply();
	}
}
