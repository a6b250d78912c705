// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): a Curve25519 (X25519) key pair, made fresh or from a private key, through the
// JDK's XDH provider.
package com.wireguard.crypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;

import javax.crypto.KeyAgreement;

public class KeyPair {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Key privateKey;

    private final Key publicKey;

    /** A new key pair from a random, clamped private key. */
    public KeyPair() {
        this(generatePrivateKey());
    }

    /** The key pair whose private key this is; the public key is derived from it. */
    public KeyPair(Key privateKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKeyOf(privateKey);
    }

    public Key getPrivateKey() {
        return privateKey;
    }

    public Key getPublicKey() {
        return publicKey;
    }

    private static Key generatePrivateKey() {
        byte[] key = new byte[Key.LENGTH];
        RANDOM.nextBytes(key);
        key[0] &= (byte) 248;
        key[31] &= 127;
        key[31] |= 64;
        return new Key(key);
    }

    /** X25519 of the private key and the base point (u = 9), little-endian as WireGuard writes it. */
    private static Key publicKeyOf(Key privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("XDH");
            PrivateKey scalar = factory.generatePrivate(
                    new XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey.getBytes()));
            PublicKey basePoint = factory.generatePublic(
                    new XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9)));
            KeyAgreement agreement = KeyAgreement.getInstance("XDH");
            agreement.init(scalar);
            agreement.doPhase(basePoint, true);
            return new Key(agreement.generateSecret());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("X25519 is not available", e);
        }
    }
}
