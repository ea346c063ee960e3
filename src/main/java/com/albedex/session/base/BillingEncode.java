/*
 * Supplies the two encodings that the request classes apply to pair values: MD5 as lowercase hex,
 * and URL encoding in a chosen charset. Each method turns its checked exception into an unchecked
 * one, so constructors can call it inline.
 */
package com.albedex.session.base;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要与编码
 */
public class BillingEncode {

    /**
     * 32位小写十六进制的MD5
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask makes a byte of -1 print as ff instead of a sign-extended int, and
                // %02x pads 10 to 0a, so the result is always 32 chars.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 按给定字符集做URL编码
     */
    public static String enCode(String text, String charset) {
        try {
            // Non-ASCII characters become percent-escaped bytes of the given charset, so one name
            // encodes differently under GBK and UTF-8.
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
