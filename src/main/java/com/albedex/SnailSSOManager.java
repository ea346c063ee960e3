/*
 * Static SSO operations built on SnailSDK. Each method first runs initContext() and rejects empty
 * required arguments with a -10001 error through the callback. It then builds the matching session
 * and runs it through the inherited http(). Login and get-ST pass action codes, so the TGT or ST
 * comes back in args. Logout and verification pass 0, so args stays null, but the response body is
 * still merged into the cached account.
 */
package com.albedex;

import android.content.Context;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.utils.ResUtil;
import com.albedex.data.DataCache;
import com.albedex.session.snail.SSOGetSTSession;
import com.albedex.session.snail.SSOLoginTGTSession;
import com.albedex.session.snail.SSOLogoutTGTSession;
import com.albedex.session.snail.SSOVerifyAuthSession;
import com.albedex.utils.CommonUtil;

/**
 * SSO服务管理部分
 */

public class SnailSSOManager extends SnailSDK {
    /**
     * SSO登录，获取TGT
     *
     * @param context
     * @param account
     * @param password
     */
    public static void SSOLogin(Context context, String account, String password, final SnailSDK.Callback callback) {
        // A null context returns without calling the callback at all.
        if (!initContext(context))
            return;
        // The error text is the field name put before a shared resource message, e.g. the account
        // name plus the error_10001 string.
        if (CommonUtil.isStringNull(account)) {
            if (callback != null)
                callback.onCallback(false, null, null, SnailSDK.getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            return;
        }
        if (CommonUtil.isStringNull(password)) {
            if (callback != null)
                callback.onCallback(false, null, null, SnailSDK.getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
            return;
        }
        HttpSession httpSession = new SSOLoginTGTSession(account, password);
        http(context, callback, httpSession, ACTION_LOGIN_SSO);
    }

    /**
     * SSO注销，该接口只是注销TGT
     *
     * @param context
     * @param tgt
     */
    public static void SSOLogout(Context context, String tgt, final SnailSDK.Callback callback) {
        if (!initContext(context))
            return;
        if (CommonUtil.isStringNull(tgt)) {
            if (callback != null)
                callback.onCallback(false, null, null, SnailSDK.getHttpError("-10001", "tgt" + ResUtil.getString("error_10001")));
            return;
        }
        HttpSession httpSession = new SSOLogoutTGTSession(tgt);
        // Action 0 has no case in reprocessing(), so args stays null while the body still goes
        // through the account refresh.
        http(context, callback, httpSession, 0);
    }

    /**
     * 获取ST，如需要其它服务接口地址，可使用此方法
     *
     * @param context
     * @param tgt
     * @param serviceUrl
     * @param callback
     */
    public static void requestST(Context context, String tgt, String serviceUrl, final SnailSDK.Callback callback) {
        if (!initContext(context))
            return;
        if (CommonUtil.isStringNull(tgt)) {
            if (callback != null)
                callback.onCallback(false, null, null, SnailSDK.getHttpError("-10001", "tgt" + ResUtil.getString("error_10001")));
            return;
        }
        if (CommonUtil.isStringNull(serviceUrl)) {
            if (callback != null)
                callback.onCallback(false, null, null, SnailSDK.getHttpError("-10001", "serviceUrl" + ResUtil.getString("error_10001")));
            return;
        }
        HttpSession httpSession = new SSOGetSTSession(tgt, serviceUrl);
        http(context, callback, httpSession, SnailSDK.ACTION_GET_ST);
    }

    /**
     * 校验鉴权，获取用户信息
     *
     * @param context
     * @param st
     * @param serviceUrl
     * @param callback
     */
    public static void verifySSOAuthentication(Context context, String st, String serviceUrl, final SnailSDK.Callback callback) {
        if (!initContext(context))
            return;
        if (CommonUtil.isStringNull(st)) {
            if (callback != null)
                callback.onCallback(false, null, null, SnailSDK.getHttpError("-10001", "st" + ResUtil.getString("error_10001")));
            return;
        }
        if (CommonUtil.isStringNull(serviceUrl)) {
            if (callback != null)
                callback.onCallback(false, null, null, SnailSDK.getHttpError("-10001", "serviceUrl" + ResUtil.getString("error_10001")));
            return;
        }
        // The ST is stored on the cached Account before the request, so it stays even if
        // verification fails. This needs an Account, which InitParams or initData creates.
        DataCache.getInstance().account.st = st;
        HttpSession httpSession = new SSOVerifyAuthSession(st, serviceUrl);
        // Passes 0, so the result arrives with null args, and any account fields in the response
        // are merged into the cache.
        http(context, callback, httpSession, 0);
    }
}
