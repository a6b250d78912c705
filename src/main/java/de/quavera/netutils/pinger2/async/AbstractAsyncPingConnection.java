/*
 * Runs one timed probe against a PingInstance through the readiness events a selector loop
 * delivers. onStarted opens and connects a channel and stamps the start time. onWritable sends the
 * packet once, and onReadable reads the reply once and stamps the finish time.
 * onFinishedConnection records an entry and reports the outcome. Subclasses supply only the
 * transport: creating the channel, the raw write and the raw read. The state field, the bit flags
 * and the outcome booleans are the shared state. onStarted resets them, and the write and read
 * handlers check them so repeated readiness events are ignored.
 */
package de.quavera.netutils.pinger2.async;

import de.quavera.netutils.data.PingInstance;
import de.quavera.netutils.pinger2.PingManager;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;

abstract class AbstractAsyncPingConnection implements PingConnection {

    private final long session;
    private final PingInstance instance;

    private SelectableChannel channel = null;
    private PingState state;

    /**
     * Holds one-shot markers, one bit per *_OFFSET constant (masks 1, 2 and 4); every start clears
     * it to 0.
     */
    private int connectionFlags;

    /**
     * Holds System.nanoTime stamps, where 0 means not stamped yet; isTimedout relies on that to
     * skip connections that never started.
     */
    private long started = 0L;
    private long finished = 0L;

    private static final int CONNECTED_OFFSET = 0;
    private static final int WRITTEN_OFFSET = 1;
    private static final int READ_OFFSET = 2;

    private boolean successful;
    private boolean error;
    private boolean timedOut;

    public AbstractAsyncPingConnection(long session, PingInstance instance) {
        this.session = session;
        this.instance = instance;
        this.state = PingState.ready;
        this.connectionFlags = 0;
    }

    @Override
    public final long getSession() {
        return this.session;
    }

    @Override
    public long getStarted() {
        return started;
    }

    @Override
    public long getFinished() {
        return finished;
    }

    @Override
    public int compareTo(PingConnection o) {
        // Orders by start stamp using comparisons rather than subtraction, so large nanoTime
        // values cannot overflow; for example, 100 against 200 gives -1 and equal stamps give 0.
        return (started < o.getStarted()) ? -1 : ((started == o.getStarted()) ? 0 : 1);
    }

    @Override
    public boolean hasState(PingState state) {
        return this.state == state;
    }

    @Override
    public void onStarted() throws IOException {
        // only a connection in the ready state can be started
        if (this.state != PingState.ready) {
            // Only the constructor sets ready, so each object can get past this check at most
            // once.
            return;
        }
        // These are cleared before the channel is opened, so if createAndConnectChannel throws,
        // the stamps stay 0 and the state stays ready.
        started = 0L;
        finished = 0L;

        channel = createAndConnectChannel(instance);

        // The stamp is taken after the connect call returns, so the measured time begins once the
        // connect has been initiated.
        started = System.nanoTime();

        // reset flags
        connectionFlags = 0;

        successful = false;
        error = false;
        timedOut = false;

        state = PingState.connecting;
    }

    @Override
    public SelectableChannel getChannel() {
        return channel;
    }

    @Override
    public void onWritable(SelectableChannel selectableChannel, ByteBuffer buffer) throws IOException {
        // write data only once
        if (getFlag(WRITTEN_OFFSET)) {
            // already written - just return
            return;
        }

        // The buffer must arrive cleared, with room for the whole packet. After put and flip,
        // position is 0 and limit is the packet length, so write sends exactly these bytes.
        buffer.put(getPingPacketData());
        ((Buffer) buffer).flip();
        write(instance, channel, buffer);

        // The packet is marked written even if the subclass write sent nothing, so later writable
        // events never resend it.
        setFlag(WRITTEN_OFFSET, true);

        state = PingState.waitForReply;
    }

    @Override
    public void onReadable(SelectableChannel selectableChannel, ByteBuffer buffer) throws IOException {
        if (getFlag(READ_OFFSET) || state != PingState.waitForReply) {
            // already read data and / or no write operation was requested
            return;
        }

        // The stamp is taken before reading, so the round trip does not include the time spent
        // draining the reply.
        finished = System.nanoTime();

        read(instance, channel, buffer);

        // Success needs at least one byte read (position moved from 0) and an elapsed time within
        // the limit. For example, start 1,000,000 and finish 3,000,000 give 2,000,000 ns, which
        // passes only if MAX_TIMEOUT_IN_NANOS is at least that.
        successful = buffer.position() != 0 && (finished - started <= PingManager.MAX_TIMEOUT_IN_NANOS);
        setFlag(READ_OFFSET, true);

        state = PingState.finished;
    }

    @Override
    public void enableTimedout() {
        timedOut = true;
    }

    @Override
    public boolean isTimedout() {
        if (started == 0L || timedOut) {
            // not started yet or value already set
            return timedOut;
        }

        // check if we exceeded the timeout
        long now = System.nanoTime();
        // Example: with started 10,000 and a limit of 5,000, a check at 15,001 marks the timeout
        // and records 15,001 as the finish stamp.
        if (now > started + PingManager.MAX_TIMEOUT_IN_NANOS) {
            timedOut = true;
            finished = now;
        }
        return timedOut;
    }

    @Override
    public void onTimeout() {
        successful = false;
        state = PingState.finished;
    }

    @Override
    public void onConnectionError() {
        successful = false;
        state = PingState.finished;
        error = true;
    }

    @Override
    public void onFinishedConnection(PingManagerInternal pingManagerInternal) {
        if (state != PingState.finished) {
            // not really finished...
            return;
        }

        // An entry is recorded for every finished connection, whatever its outcome, before the
        // manager is told.
        instance.addPingEntry(new PingInstance.PingEntry(started, finished, successful));

        if (error) {
            pingManagerInternal.onFailedPing(instance);
        } else if (successful) {
            pingManagerInternal.onSuccessfulPing(instance);
        } else {
            pingManagerInternal.onFailedPing(instance);
        }
    }

    private boolean getFlag(int offset) {
        // Tests one bit; for example, offset 2 gives mask 4, so flags 0b110 yield true.
        return (((1 << offset) & connectionFlags) != 0);
    }

    /**
     * Sets or clears one bit and leaves the others alone; for example, 0b010 with offset 2 set
     * becomes 0b110, and then clearing offset 1 gives 0b100.
     */
    private void setFlag(int offset, boolean value) {
        int flag = (1 << offset);
        if (value) {
            connectionFlags = flag | connectionFlags;
        } else {
            connectionFlags = (~flag) & connectionFlags;
        }
    }

    /**
     * Must return a non-blocking channel that has begun connecting to the instance's host and
     * port; it is called on each successful start.
     */
    protected abstract SelectableChannel createAndConnectChannel(PingInstance pingInstance) throws IOException;

    protected abstract void write(PingInstance pingInstance, SelectableChannel channel, ByteBuffer buffer) throws IOException;

    /**
     * onReadable judges success by the buffer position afterwards, so a read that stores nothing
     * leaves the ping unsuccessful.
     */
    protected abstract void read(PingInstance pingInstance, SelectableChannel channel, ByteBuffer buffer) throws IOException;

}
