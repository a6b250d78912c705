/*
 * Callback that reports an action's outcome: success, or failure with its cause.
 */
package de.quavera.dravelio.control;

public interface ActionCallback {

    void onSucceeded();

    void onFailed(Throwable error);
}
