package de.quavera.dravelio.experiments

/**
 * The experiment values the app reads, by key. The app holds no experiments service, so the
 * values are the keys' defaults and the state is INITIALIZED from the start.
 */
class Experiments {

    /**
     * Always INITIALIZED, so a caller that waits for values never has to wait.
     */
    fun getLdState(): LdState = LdState.INITIALIZED

    /**
     * The values never change, so the listener is never called.
     */
    fun setOnChangedListener(listener: () -> Unit) {
    }

    fun intValue(key: ExperimentKey): Int = key.ldDefault.intValue()

    fun booleanValue(key: ExperimentKey): Boolean = key.ldDefault.booleanValue()

    /**
     * LDValue.stringValue gives null for a value that is not a string. That null becomes "".
     */
    fun stringValue(key: ExperimentKey): String = key.ldDefault.stringValue() ?: ""
}
