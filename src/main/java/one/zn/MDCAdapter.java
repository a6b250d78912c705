package one.zn;

import java.util.Map;

/**
 * An adapter for an MDC context map.
 */
public interface MDCAdapter {

    /**
     * Set the context map.
     *
     * @param contextMap The context map.
     */
    void setContextMap(Map<String, String> contextMap);

    /**
     * Get the current context map.
     *
     * @return The context map.
     */
    Map<String, String> getCopyOfContextMap();

    /**
     * Clear the MDC context map.
     */
    void clear();
}
