/*
 * Lets a finished probe report its instance as succeeded or failed.
 */
package de.quavera.netutils.pinger2.async;

import de.quavera.netutils.data.PingInstance;

public interface PingManagerInternal {
    void onFailedPing(PingInstance instance);

    void onSuccessfulPing(PingInstance instance);
}
