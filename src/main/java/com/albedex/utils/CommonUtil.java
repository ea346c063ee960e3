/*
 * Static helpers for input checks and device identifiers used by the account code. The checks are
 * regex-based, with a check-digit pass for 18-digit identity numbers. getUUID keeps one random
 * UUID in BillingConfiguration and derives per-account ids from it; getUUIDBySim prefers a hash of
 * the SIM's IMSI and falls back to that UUID. All lookups go through MyEngine's context and
 * DataCache, so the engine must be set up before these are called.
 */
package com.albedex.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.snailbilling.os.MyEngine;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用的校验与标识工具
 */
public class CommonUtil {

    /**
     * First digit 1, second 3 to 9, then nine digits: exactly 11 digits, so "1391234567" (10
     * digits) fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    /**
     * Shape check only: 15 digits, or 17 digits followed by a digit or X in either case; the
     * checksum is tested below.
     */
    private static final Pattern IDENTITY = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");

    public static boolean isStringNull(String text) {
        // Whitespace-only text counts as empty, so " " is treated like null.
        return text == null || text.trim().length() == 0;
    }

    /** 中国大陆11位手机号 */
    public static boolean isValidMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** 全部为汉字 */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).matches();
    }

    /** 15位身份证号，或末位校验码正确的18位身份证号 */
    public static boolean isValidIdentity(String text) {
        if (text == null || !IDENTITY.matcher(text).matches()) {
            return false;
        }
        if (text.length() == 15) {
            return true;
        }
        // Weights for the 17 leading digits; the weighted sum mod 11 picks the expected last
        // character from the table below.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * weights[i];
        }
        // Example: digits weighted to a sum of 190 give 190 % 11 = 3, so the last char must be
        // '9'. Uppercasing lets a trailing lowercase x match 'X'.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(text.charAt(17));
    }

    /** 已登录：当前账号带有sessionId */
    public static boolean isAlbeDex() {
        // True only when an account is cached and its sessionId is non-blank.
        return DataCache.getInstance().account != null && !isStringNull(DataCache.getInstance().account.sessionId);
    }

    /**
     * 本机的登录标识，首次使用时生成并保存；给出账号时为该账号专用的标识，null表示不绑定账号
     */
    public static String getUUID(String account) {
        // The UUID is created once and saved, so later calls on the same install return the same
        // value.
        BillingConfiguration configuration = new BillingConfiguration(MyEngine.getEngine().getContext());
        String uuid = configuration.getUUID();
        if (isStringNull(uuid)) {
            uuid = UUID.randomUUID().toString();
            configuration.setUUID(uuid);
        }
        // A non-null account gives MD5(uuid + account), so each account gets its own stable id on
        // the same device.
        return account == null ? uuid : BillingEncode.MD5(uuid + account);
    }

    /**
     * 由SIM卡(IMSI)得到的标识；读不到SIM卡时用本机的登录标识
     */
    public static String getUUIDBySim() {
        Context context = MyEngine.getEngine().getContext();
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId can return null or throw SecurityException when the permission is
            // missing; both cases fall through to the UUID.
            String imsi = manager.getSubscriberId();
            if (!isStringNull(imsi)) {
                return BillingEncode.MD5(imsi);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return getUUID(null);
    }

    /** 登录来源值 */
    public static String getFromValue(String uuid) {
        return BillingEncode.MD5(uuid);
    }

    public static String inputStream2String(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads 1024-byte chunks until read returns -1, copying only the bytes actually read.
            for (int length; (length = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, length);
            }
            in.close();
            // Decoding once after all chunks are joined keeps UTF-8 characters that span two
            // chunks intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the caller gets an empty string, not null.
            return "";
        }
    }

    /** 每一位都比前一位大step(如step为1时的"123456"，为-1时的"654321") */
    public static boolean isAscOrDesc(String text, int step) {
        // Strings of length 0 or 1 pass. Example with step 2: "135" passes, "136" fails at '6' -
        // '3' = 3.
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) - text.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }

    /** 全部为同一字符 */
    public static boolean isSame(String text) {
        // Empty or single-character text returns true.
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != text.charAt(0)) {
                return false;
            }
        }
        return true;
    }
}
