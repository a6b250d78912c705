/*
 * Stand-in for the CSI (customer service information) diagnostics library, which no registry
 * serves: only the members the settings screen calls. It builds the app and device information
 * pages and the log page itself; it has no CSI server, so every report it is asked to send ends as
 * an error result.
 */
package one.csi;

/** A server a report is sent to (this stand-in knows none). */
public interface CsiEndpoint {

    String host();

    boolean isProxy();

    boolean usePinnedCertificate();

    String certificateCommonName();
}
