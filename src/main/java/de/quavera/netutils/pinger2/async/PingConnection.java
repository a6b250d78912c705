/*
 * Sets the contract between a selector loop and one ping probe. The loop starts the probe,
 * registers its channel with getInterestSet and forwards connect, write and read readiness to the
 * matching handlers. It also checks or forces timeouts and finally asks the probe to report to a
 * PingManagerInternal. Probes compare by start stamp.
 */
package de.quavera.netutils.pinger2.async;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;

public interface PingConnection extends Comparable<PingConnection> {

    /**
     * These are the stages a probe moves through; the abstract base goes ready, connecting,
     * waitForReply, finished and never assigns connected.
     */
    enum PingState {
        ready,
        connecting,
        connected,
        waitForReply,
        finished
    }

    long getSession();

    long getStarted();

    long getFinished();

    int compareTo(PingConnection o);

    void onStarted() throws IOException;

    boolean hasState(PingState state);

    SelectableChannel getChannel();

    /**
     * get ping packet
     *
     * @return the data that shall be written when this ping channel becomes writable
     */
    byte[] getPingPacketData();

    int getInterestSet();

    void onConnectable(SelectableChannel channel) throws IOException;

    void onWritable(SelectableChannel channel, ByteBuffer buffer) throws IOException;

    void onReadable(SelectableChannel channel, ByteBuffer buffer) throws IOException;

    void enableTimedout();

    boolean isTimedout();

    void onTimeout();

    void onConnectionError();

    void onFinishedConnection(PingManagerInternal pingManagerInternal);
}
