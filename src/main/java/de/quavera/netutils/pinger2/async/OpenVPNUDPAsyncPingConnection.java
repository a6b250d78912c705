/*
 * Probes an OpenVPN endpoint over UDP: it sends a fixed datagram on a connected DatagramChannel
 * and counts any datagram that comes back as a reply. Connecting a datagram channel completes at
 * once, so onConnectable has nothing to do and the interest set covers only write and read. The
 * base class drives the send and receive through the methods here.
 */
package de.quavera.netutils.pinger2.async;

import de.quavera.netutils.data.PingInstance;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

public final class OpenVPNUDPAsyncPingConnection extends AbstractAsyncPingConnection {

    private static final byte[] INITIAL_OPENVPN_PACKET = new byte[] {
            (byte) 0x38,                // P_CONTROL_HARD_RESET_CLIENT_V2
            (byte) 0x1, (byte) 0x0, (byte) 0x0,   // Session ID
            (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0,
            (byte) 0x0
    };

    public OpenVPNUDPAsyncPingConnection(long session, PingInstance instance) {
        super(session, instance);
    }

    @Override
    public byte[] getPingPacketData() {
        return INITIAL_OPENVPN_PACKET;
    }

    @Override
    protected SelectableChannel createAndConnectChannel(PingInstance pingInstance) throws IOException {
        SelectableChannel retval = DatagramChannel.open();
        retval.configureBlocking(false);
        // UDP - bind socket
        ((DatagramChannel)retval).socket().bind(null);
        ((DatagramChannel)retval).connect(new InetSocketAddress(pingInstance.getHost().toInetAddress(), pingInstance.getPort()));
        return retval;
    }

    @Override
    protected void write(PingInstance pingInstance, SelectableChannel channel, ByteBuffer buffer) throws IOException {
        DatagramChannel datagramChannel = (DatagramChannel) channel;
        // When the channel is not connected nothing is sent, yet onWritable still marks the packet
        // written and waits for a reply.
        if (!datagramChannel.isConnected()) {
            return;
        }
        while (buffer.hasRemaining()) {
            datagramChannel.write(buffer);
        }
    }

    @Override
    protected void read(PingInstance pingInstance, SelectableChannel channel, ByteBuffer buffer) throws IOException {
        DatagramChannel datagramChannel = (DatagramChannel) channel;
        if (!datagramChannel.isConnected()) {
            return;
        }
        int r = 1;
        while (buffer.hasRemaining() && r > 0) {
            // Each read takes one datagram, so the loop keeps collecting until the buffer fills or
            // no datagram is waiting (0).
            r = datagramChannel.read(buffer);
        }
    }

    @Override
    public int getInterestSet() {
        // OP_CONNECT is left out because a DatagramChannel does not support it, and registering
        // with it would throw IllegalArgumentException.
        return SelectionKey.OP_WRITE | SelectionKey.OP_READ;
    }

    @Override
    public void onConnectable(SelectableChannel selectableChannel) throws IOException {
        // nothing to do for UDP
    }
}
