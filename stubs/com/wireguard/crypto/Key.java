// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): a 32-byte Curve25519 key, read from and written as base64 and hex.
package com.wireguard.crypto;

import java.util.Arrays;
import java.util.Base64;

public final class Key {

    static final int LENGTH = 32;

    private final byte[] key;

    Key(byte[] key) {
        if (key.length != LENGTH) {
            throw new IllegalArgumentException("key must be " + LENGTH + " bytes, not " + key.length);
        }
        this.key = key.clone();
    }

    /** Reads a key from its 44-character base64 form. */
    public static Key fromBase64(String base64) {
        // A malformed key throws IllegalArgumentException in this stub, unlike WireGuard's
        // library, which throws the checked KeyFormatException.
        if (base64 == null || base64.length() != 44 || base64.charAt(43) != '=') {
            throw new IllegalArgumentException("not a base64 key: " + base64);
        }
        return new Key(Base64.getDecoder().decode(base64));
    }

    /** Reads a key from its 64-digit hex form. */
    public static Key fromHex(String hex) {
        if (hex == null || hex.length() != LENGTH * 2) {
            throw new IllegalArgumentException("not a hex key: " + hex);
        }
        byte[] bytes = new byte[LENGTH];
        for (int i = 0; i < LENGTH; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex key: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return new Key(bytes);
    }

    byte[] getBytes() {
        return key.clone();
    }

    public String toBase64() {
        return Base64.getEncoder().encodeToString(key);
    }

    /** The key as 64 lower-case hex digits. */
    public String toHex() {
        StringBuilder hex = new StringBuilder(LENGTH * 2);
        for (byte b : key) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(key, ((Key) other).key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}
