/*
 * Replaces LocalSocket under Robolectric with a java.nio channel to a Unix domain socket at the
 * path given by the address name. The channel is set by connect, and isConnected, the streams and
 * close all go through it, so the streams work only after connect. Reads and writes block like the
 * platform socket.
 */
package de.quavera.openvpn.service3.impl;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no working LocalSocket ("socket not created"); this one connects to a
 * filesystem socket through java.nio. File descriptors are not passed.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    private SocketChannel channel;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        // The address name is used as a filesystem path; its namespace is not looked at.
        channel = SocketChannel.open(UnixDomainSocketAddress.of(endpoint.getName()));
    }

    @Implementation
    protected boolean isConnected() {
        // False before connect as well as after the channel closes.
        return channel != null && channel.isConnected();
    }

    @Implementation
    protected InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // Masks to 0 to 255 so a byte such as 0xff is not mistaken for the end-of-stream
                // -1.
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] bytes, int offset, int length) throws IOException {
                // The channel is blocking, so this waits for at least one byte and returns -1 once
                // the peer has closed.
                return channel.read(ByteBuffer.wrap(bytes, offset, length));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int oneByte) throws IOException {
                write(new byte[] {(byte) oneByte}, 0, 1);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, length);
                // A channel write may take only part of the buffer, so it loops until all of it is
                // sent.
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        };
    }

    @Implementation
    protected FileDescriptor[] getAncillaryFileDescriptors() {
        // No descriptors are ever received.
        return null;
    }

    /**
     * Descriptors to send are dropped.
     */
    @Implementation
    protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
    }

    @Implementation
    protected void close() throws IOException {
        // Closing before connect does nothing.
        if (channel != null) {
            channel.close();
        }
    }
}
