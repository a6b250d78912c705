/*
 * Builds the first OpenVPN client packet for a session id and parses the server's reply. The
 * builder fills a fixed 16-byte big-endian buffer; the decoder reads length, opcode, key id and
 * the server's session id, skips the acknowledgment list and reads the echoed remote session id.
 * The decoder never throws: an unexpected opcode or any read failure sets isValid to false,
 * keeping whatever fields were already read.
 */
package de.quavera.netutils;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

class OpenVPN {
    private static final String TAG = OpenVPN.class.getSimpleName();


    /* The openVPN initial packet (client->server)
     *
     * 0x000E: packet size (2 bytes)
     * 0x38: openVPN header containing
     *  opcode = P_CONTROL_HARD_RESET_CLIENT_V2 = 7
     *  key id = 0
     * sessionID: locally generated session id (8 bytes)
     * 0x00: no ack packet is expected (1 byte)
     * packet_id: 0 (4 bytes)
     */
    public static byte[] createOpenVPNInitialPacket(long sessionID) {
        byte[] buf = new byte[16];
        java.util.Arrays.fill(buf, (byte)0);
        ByteBuffer bb =  ByteBuffer.wrap(buf)
                .order(java.nio.ByteOrder.BIG_ENDIAN);
        bb.putShort((short)0x000E);
        bb.put((byte)0x38);
        // The absolute put fills bytes 3 to 10; bytes 11 to 15 stay zero and form the zero ack
        // count and zero packet id, and 0x000E is the 14 bytes after the length field.
        bb.putLong(3, sessionID);
        return buf;
    }

    public static class OpenVPNResponse {
        public boolean isValid;
        public int length;
        public int opcode;
        public int keyId;
        public long sessionId;
        public long remoteSessionId;
    }
    /* The openVPN response packet (server->client)
     * opcode = P_CONTROL_HARD_RESET_SERVER_V2 = 8
     */
    public static OpenVPNResponse decodeOpenVPNResponsePacket(byte[] packet){
        return decodeOpenVPNResponsePacket(ByteBuffer.wrap(packet));
    }

    public static OpenVPNResponse decodeOpenVPNResponsePacket(ByteBuffer bb){
        // Changes the order on the caller's buffer, which stays big-endian afterwards; all reads
        // use absolute indexes from 0, ignoring the buffer's position.
        bb.order(java.nio.ByteOrder.BIG_ENDIAN);

        OpenVPNResponse response = new OpenVPNResponse();
        response.isValid = true;
        try {
            int pos = 0;
            response.length = bb.getShort(pos) & 0xFFFF;
            pos += 2;
            int c = bb.get(pos);
            pos += 1;
            c = c & 0xFF;
            // The high five bits are the opcode and the low three the key id; a header byte 0x40
            // gives opcode 8 and key id 0.
            response.opcode = c >> 3;
            response.keyId = c & 7;
            if (response.opcode!=8) {
                Log.e(TAG,
                        String.format("decodeOpenVPNResponsePacket(...): Unknown packet opcode %d",
                                response.opcode));
                response.isValid = false;
                return response;
            }
            response.sessionId = bb.getLong(pos);
            pos += 8;
            // number of acknowledged packet ids, each 4 bytes long
            c = bb.get(pos) & 0xFF;
            // Skips the count byte plus 4 bytes per acknowledged id; with a count of 1 at offset
            // 11, pos moves to 16, where the remote session id is read.
            pos += 4 * c + 1;
            response.remoteSessionId = bb.getLong(pos);
        } catch (Exception e){
            Log.e(TAG, "decodeOpenVPNResponsePacket(...): exception occurred");
            response.isValid = false;
        }
        return response;
    }
}
