/*
 * Turns account text into Base64 ciphertext and back with AES under one fixed key, so decrypt only
 * reads what encrypt wrote. encrypt wraps any cipher error in IllegalStateException, while decrypt
 * throws errors such as bad padding or a wrong key to its caller.
 */
package com.albedex.data;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 保存的账号以AES加密，存为Base64文本
 */
public class AccountAes {

    /**
     * The string's UTF-8 bytes are used directly as the key, so their count must be a valid AES
     * key length of 16, 24 or 32.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("AlbeDex.Account!".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte text gives 16 bytes and 24
            // Base64 chars, and a 16-byte text gives 32 bytes and 44 chars.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
