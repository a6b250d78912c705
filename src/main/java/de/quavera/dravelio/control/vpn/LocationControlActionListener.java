/*
 * Callback for two actions: a connect request tagged with its ConnectionSource, and opening
 * location selection.
 */
package de.quavera.dravelio.control.vpn;

import de.quavera.dravelio.tracking.ConnectionSource;

public interface LocationControlActionListener {
    void onConnectAction(ConnectionSource source);

    void onOpenLocationSelection();
}
