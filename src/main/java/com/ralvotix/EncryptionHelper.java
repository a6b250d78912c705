package com.ralvotix;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

public class EncryptionHelper {

    private Cipher cipher;
    private IvParameterSpec ivParamSpec;
    private SecretKey secretKey;
    public String ivParam;

    /**
     * The key is the MD5 of the seed, 16 bytes, so the cipher runs as AES-128; the same seed
     * always yields the same key.
     */
    public EncryptionHelper(String seed)  throws Exception{
        byte[] md5digest = md5(seed);
        secretKey = new SecretKeySpec(md5digest, "AES");

        // Get and initialize the Cipher for encryption, AES operating in
        // Cipher Block Chaining (CBC) Mode with PKCS5 Padding
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    /*
        The Iv is generated when the Cipher object is used to do the encrypting.
        It is exposed base64-encoded in ivParam so it can be sent along with the
        base64-encoded encrypted data.

        The IvParameterSpec kept from the last encryption is used to initialize
        the Cipher for decrypting; it isn't decoded from the BASE64 encoded
        representation of the Iv.
     */
    public String encrypt(String unencryptedData) throws Exception {
        if (unencryptedData == null || unencryptedData.length() == 0)
            throw new Exception("No Data to Encrypt");
        try {
            byte[] plaintext = unencryptedData.getBytes("UTF-8");

            // Initialising without an IV makes the provider pick a fresh random IV on each call,
            // so ivParam must be read after every encrypt and sent with its own ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] ciphertext = cipher.doFinal(plaintext);
            byte[] iv = cipher.getIV();
            ivParam = Base64.encodeBytes(iv);
            // Kept so decrypt can reuse it; decrypt only works on the output of the most recent
            // encrypt on this instance.
            ivParamSpec = new IvParameterSpec(iv);
            return Base64.encodeBytes(ciphertext);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage());
        }
    }

    /**
     * Must follow an encrypt on this same instance, since ivParamSpec is null until then.
     */
    public String decrypt(String cipherT) throws Exception {
        if (cipherT == null || cipherT.length() == 0)
            throw new Exception("No data to decrypt.");
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParamSpec);
            byte[] decryptFrom = Base64.decode(cipherT);
            byte[] plain = cipher.doFinal(decryptFrom);
            // Decodes with the platform default charset, while encrypt used UTF-8, so non-ASCII
            // text can differ unless the default is UTF-8.
            return new String(plain);
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }
    }

    static byte[] md5(String in) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        return digest.digest(in.getBytes("UTF-8"));
    }
}
