package com.wellevel.helper;

import android.util.Base64;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class TrippleDes {

    public TrippleDes() {
    }

    private static final String ALGORITHM = "AES";
    /**
     * encrypt input String using AES algorythm
     *
     * @param valueToEnc value to encrypt
     * @param key        encription key
     * @return encrypted String
     * @throws Exception
     */
    public static String encrypt(String valueToEnc, String key)
            throws Exception {

        String result = "";
        if (valueToEnc.equals("")) {
            result = "ZWCJy7y4QAeZsxHpzyfX4Q==";
        } else {
            Key secretKey = generateKey(key.getBytes());
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encValue = cipher.doFinal(valueToEnc.getBytes());
            byte[] encryptedValue64 = Base64.encode(encValue, Base64.DEFAULT);
            return new String(encryptedValue64);
        }
        return result;
    }

    /**
     * generate secret key; the key material is zero-padded or truncated to 16 bytes
     *
     * @param keyMaterial raw key bytes
     * @return AES key
     * @throws Exception
     */
    private static Key generateKey(byte[] keyMaterial) throws Exception {

        int keySize = 128;

        byte[] keyBytes = new byte[keySize / 8];
        Arrays.fill(keyBytes, (byte) 0x0);
        byte[] passwordBytes = keyMaterial;
        int length = passwordBytes.length < keyBytes.length ? passwordBytes.length
                : keyBytes.length;
        System.arraycopy(passwordBytes, 0, keyBytes, 0, length);
        SecretKey key = new SecretKeySpec(keyBytes, ALGORITHM);

        return key;
    }

    /**
     * decrypt using AES
     *
     * @param encodedStr encripted String
     * @param key        String key to decrypt
     * @return decrypted String
     * @throws Exception
     */
    public static String decrypt(String encodedStr, String key)
            throws Exception {
        String result = "";
        if (encodedStr.equals("") || encodedStr.equals("ZWCJy7y4QAeZsxHpzyfX4Q==")) {
            result = "";
        } else {
            Key secretKey = generateKey(key.getBytes());
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decoded = Base64.decode(encodedStr, Base64.DEFAULT);
            byte[] encValue = cipher.doFinal(decoded);

            return new String(encValue);
        } 
        return result;
    }
}
