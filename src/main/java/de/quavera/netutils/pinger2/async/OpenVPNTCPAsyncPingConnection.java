/*
 * Probes an OpenVPN endpoint over TCP: it opens a non-blocking socket, sends a fixed packet and
 * counts any bytes that come back as a reply. The connect starts in createAndConnectChannel and is
 * completed in onConnectable once the selector reports OP_CONNECT. After that, the base class
 * drives the write and read through the methods here.
 */
package de.quavera.netutils.pinger2.async;

import de.quavera.netutils.data.PingInstance;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public final class OpenVPNTCPAsyncPingConnection extends AbstractAsyncPingConnection {

    /**
     * The same fixed bytes are sent on every probe; getPingPacketData hands this array out
     * directly.
     */
    private static final byte[] INITIAL_OPENVPN_PACKET = new byte[]{
            (byte) 0x0, (byte) 0x0E,    // length
            (byte) 0x38,                // P_CONTROL_HARD_RESET_CLIENT_V2
            (byte) 0xF0, (byte) 0x2D,   // Session ID
            (byte) 0xC8, (byte) 0x59,
            (byte) 0x9D, (byte) 0xB3,
            (byte) 0xC6, (byte) 0xB8,
            (byte) 0x00,                // ACK array
            (byte) 0x00, (byte) 0x00,   // Message ID
            (byte) 0x00, (byte) 0x00
    };

    @Override
    public byte[] getPingPacketData() {
        return INITIAL_OPENVPN_PACKET;
    }


    public OpenVPNTCPAsyncPingConnection(long session, PingInstance instance) {
        super(session, instance);
    }

    @Override
    protected SelectableChannel createAndConnectChannel(PingInstance pingInstance) throws IOException {
        SelectableChannel retval = SocketChannel.open();
        // Non-blocking mode is needed before the channel can be registered with a selector, and it
        // makes connect return without waiting.
        retval.configureBlocking(false);

        ((SocketChannel) retval).connect(new InetSocketAddress(pingInstance.getHost().toInetAddress(), pingInstance.getPort()));
        return retval;
    }

    @Override
    public void onConnectable(SelectableChannel selectableChannel) throws IOException {
        SocketChannel socketChannel = (SocketChannel) selectableChannel;
        // Completes the pending connect, throwing IOException if the attempt failed.
        socketChannel.finishConnect();
    }

    @Override
    protected void write(PingInstance pingInstance, SelectableChannel channel, ByteBuffer buffer) throws IOException {
        SocketChannel socketChannel = (SocketChannel) channel;
        // Loops until the socket has taken every byte, since a non-blocking write may accept only
        // part of the buffer.
        while (buffer.hasRemaining()) {
            socketChannel.write(buffer);
        }
    }

    @Override
    protected void read(PingInstance pingInstance, SelectableChannel channel, ByteBuffer buffer) throws IOException {
        SocketChannel socketChannel = (SocketChannel) channel;
        // Starts at 1 so the loop is entered; it stops when the buffer is full, no bytes are ready
        // (0), or the peer closed the stream (-1).
        int r = 1;
        while (buffer.hasRemaining() && r > 0) {
            r = socketChannel.read(buffer);
        }
    }

    @Override
    public int getInterestSet() {
        return SelectionKey.OP_CONNECT | SelectionKey.OP_WRITE | SelectionKey.OP_READ;
    }
}
