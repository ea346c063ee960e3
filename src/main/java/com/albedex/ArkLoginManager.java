/*
 * Sends Ark login and ST requests. Each static method first requires initContext to succeed. It
 * then rejects the first empty argument through the callback with code -10001 and hands an Ark
 * session to the inherited http helper with action 0. The class has no fields of its own.
 */
package com.albedex;

import android.content.Context;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.utils.ResUtil;
import com.albedex.session.ark.ArkLoginSession;
import com.albedex.session.ark.ArkRequestSTSession;
import com.albedex.utils.CommonUtil;

public class ArkLoginManager extends SnailSDK {
    /**
     * Account is checked before password, so if both are empty only the account error is reported.
     * For example, account "" yields code -10001 with the message "account" followed by the
     * error_10001 resource text.
     */
    public static void arkLogin(Context context, String account, String password, SnailSDK.Callback callback) {
        // When initContext returns false the method returns without invoking the callback, so the
        // caller gets no result.
        if (!initContext(context)) return;

        if (CommonUtil.isStringNull(account)) {
            if (callback != null) {
                callback.onCallback(false, null, null,
                        getHttpError("-10001", "account" +
                                ResUtil.getString("error_10001")));
            }
            return;
        }

        if (CommonUtil.isStringNull(password)) {
            if (callback != null) {
                callback.onCallback(false, null, null,
                        getHttpError("-10001", "password" +
                                ResUtil.getString("error_10001")));
            }
            return;
        }

        // This point is reached only after both strings pass the emptiness checks, so the session
        // never receives an empty account or password.
        HttpSession session = new ArkLoginSession(account, password);
        http(context, callback, session, 0);
    }

    /**
     * Checks accessToken, uid, appID and areaID in that order and stops at the first empty one.
     * With a null callback, each of these rejections becomes a silent return.
     */
    public static void arkRequestST(Context context,
                                    String accessToken,
                                    String uid,
                                    String appID,
                                    String areaID,
                                    SnailSDK.Callback callback) {
        if (!initContext(context)) return;

        if (CommonUtil.isStringNull(accessToken)) {
            if (callback != null) {
                callback.onCallback(false, null, null,
                        getHttpError("-10001", "accessToken" +
                                ResUtil.getString("error_10001")));
            }
            return;
        }

        if (CommonUtil.isStringNull(uid)) {
            if (callback != null) {
                callback.onCallback(false, null, null,
                        getHttpError("-10001", "uid" +
                                ResUtil.getString("error_10001")));
            }
            return;
        }

        if (CommonUtil.isStringNull(appID)) {
            if (callback != null) {
                callback.onCallback(false, null, null,
                        getHttpError("-10001", "appID" +
                                ResUtil.getString("error_10001")));
            }
            return;
        }

        if (CommonUtil.isStringNull(areaID)) {
            if (callback != null) {
                callback.onCallback(false, null, null,
                        getHttpError("-10001", "areaID" +
                                ResUtil.getString("error_10001")));
            }
            return;
        }
        HttpSession session = new ArkRequestSTSession(accessToken, uid, appID, areaID);
        http(context, callback, session, 0);
    }

}
