/*
 * Receives progress states, completion, or an abort with its fail reason from a running process.
 */
package de.quavera.dravelio.control.manager;

import de.quavera.dravelio.view.connection.VpnConnection;

public interface ProcessObserver {

    void onCompleted();

    void onAbort(VpnConnection.Controller.FailReason reason);

    boolean onPublishProgress(Enum state);

}
