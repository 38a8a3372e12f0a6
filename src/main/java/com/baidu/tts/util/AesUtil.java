package com.baidu.tts.util;

import android.annotation.SuppressLint;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding. Key and IV strings become bytes in the platform default
 * charset, so both ends need the same charset.
 */
public final class AesUtil {

    /**
     * Encrypt byte[] to cipherByte[] using AES.
     * 
     * @param iv
     *            Initialization Vector
     * @param key
     *            Encryption Key
     * @param data
     *            Datas to encrypt
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(String iv, String key, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] cipherByte = null;
        // The key must give 16, 24 or 32 bytes, or init throws InvalidKeyException.
        byte[] keyb = key.getBytes();
        SecretKeySpec skey = new SecretKeySpec(keyb, "AES");
        Cipher cipher = null;
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must give exactly 16 bytes, or init throws InvalidAlgorithmParameterException.
        cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(iv.getBytes()));
        // Output is padded up to the next multiple of 16. Example: 20 bytes give 32, and 16 bytes
        // give 32.
        cipherByte = cipher.doFinal(data);

        return cipherByte;
    }

    /**
     * Decrypt cipherByte[] to byte[] using AES.
     * 
     * @param iv
     *            Initialization Vector
     * @param key
     *            Encryption Key
     * @param data
     *            Datas to decrypt
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] decrypt(String iv, String key, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] byteMi = null;
        byte[] keyb = key.getBytes();
        SecretKeySpec skey = new SecretKeySpec(keyb, "AES");
        Cipher cipher = null;
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(iv.getBytes()));
        // Input length must be a multiple of 16, or this throws IllegalBlockSizeException. A
        // mismatched key or IV usually ends in BadPaddingException.
        byteMi = cipher.doFinal(data);

        return byteMi;
    }
}
