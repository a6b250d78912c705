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
        if (base64 == null || base64.length() != 44 || base64.charAt(43) != '=') {
            throw new IllegalArgumentException("not a base64 key: " + base64);
        }
        return new Key(Base64.getDecoder().decode(base64));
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
