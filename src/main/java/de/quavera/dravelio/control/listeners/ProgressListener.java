package de.quavera.dravelio.control.listeners;

/**
 * receives the current progress of a task as an enum value
 *
 */

public interface ProgressListener<E extends Enum> {
    /**
     * Receives one enum constant per progress step, not a numeric percentage.
     */
    void onPublishProgress(E values);
}
