/*
 * Callback that is notified once something has been closed.
 */
package de.quavera.dravelio.view.components;

public interface CloseListener {
    void onClosed();
}
