/*
 * Declares the contract for controlling an OpenVPN connection from reactive code:
 * startOpenVPNConnection takes a set of server candidates with a selection strategy, and
 * stopOpenVPNConnection ends the session, both as Completables. Startup progress, the server being
 * tried, failures, status changes and byte counts are published as RxJava streams. Two callbacks
 * report whether the system VPN profile was accepted or rejected.
 */
package de.quavera.openvpn.client;

import android.util.Pair;

import de.quavera.netutils.data.Protocol;
import de.quavera.netutils.destinationselector.ServerCandidate;
import de.quavera.netutils.destinationselector.ServerCandidateSelector;
import de.quavera.openvpn.data.VPNConfigurationCandidates;
import de.quavera.openvpn.enums.ConnectionStartFailReason;
import de.quavera.openvpn.enums.ConnectionStatus;
import de.quavera.openvpn.enums.Reason;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

public interface OpenVPNClient {
    /**
     * Typed as Subjects rather than plain Observables, so holders of the interface can emit into
     * these streams as well as observe them.
     */
    Subject<Boolean> getServiceSystemProfileAccepted();

    Subject<Boolean> getServiceSystemProfileRejected();

    Subject<Boolean> getServiceSystemProfileRevoked();

    Completable startOpenVPNConnection(VPNConfigurationCandidates configuration, ServerCandidateSelector.ConnectionStrategy strategy);

    Completable stopOpenVPNConnection();

    Maybe<de.quavera.netutils.data.Protocol> getConnectedVPNProtocol();

    Observable<ServerCandidate> getStartupTryingServerObservable();

    Observable<Boolean> getStartupOpenVPNServiceLost();

    Observable<ConnectionStartFailReason> getStartupConnectionErrorObservable();

    Observable<Reason> getConnectionErrorObservable();

    Observable<ConnectionStatus> getConnectionStatusObservable();

    Observable<ConnectionStatus> getStartupConnectionStatusObservable();

    /**
     * Also a Subject, so callers can both observe and push pairs of long counters.
     */
    Subject<Pair<Long, Long>> getVPNByteCountObservable();

    void onOpenVPNServiceSystemProfileAccepted();

    void onOpenVPNServiceSystemProfileRejected();

    ConnectionStatus getCurrentConnectionStatus();


}
