/*
 * Routes results to per-action handlers on the main thread. Callers register one
 * AlbeDexCallbackResult per action string, and onCallback later looks that action up. When a
 * handler exists, onCallback posts its onResult call to the main looper, so the handler runs on
 * the UI thread whichever thread reported the result. Exceptions thrown by a handler are caught
 * and logged, so they never reach the main loop.
 */
package com.albedex.callback;

import android.os.Handler;
import android.os.Looper;

import com.snailbilling.utils.LogUtil;
import com.albedex.SnailSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Callback manager; results are delivered on the main thread.
 */
public class AlbeDexCallback {

    private static final String TAG = SnailSDK.TAG + AlbeDexCallback.class.getSimpleName();

    public static final String ACTION_LOGIN_SSO = "action.login.sso";
    public static final String ACTION_LOGOUT_SSO = "action.logout.sso";
    public static final String ACTION_GET_SSO_ST = "action.get.sso.st";
    public static final String ACTION_VERIFY_SSO_AUTH = "action.verify.sso.auth";
    public static final String ACTION_GET_TGT_BY_SESSIONID = "action.get.tgt.by.sessionid";
    public static final String ACTION_LOGOUT_COMMON = "action.logout.common";
    public static final String ACTION_LOGIN_COMMON = "action.login.common";
    public static final String ACTION_LOGIN_BY_SMS = "action.login.sms";
    public static final String ACTION_GET_SMS_BY_LOGIN = "action.get.sms.by.login";
    public static final String ACTION_MODIFY_PWD = "action.modify.pwd";
    public static final String ACTION_GET_BIND_INFO_BY_SESSIONID = "action.get.bind.info.by.sessionid";
    public static final String ACTION_BIND_MOBILEPHONE = "action.bind.mobilephone";
    
    public static final String ACTION_GET_SMS_FOR_BIND_MOBILEPHONE = "action.get.sms.for.bind.mobilephone";
    public static final String ACTION_VERIFY_OLD_MOBILEPHONE = "action.verify.old.mobilephone";
    public static final String ACTION_GET_SMS_FOR_VERIFY_OLD_MOBILEPHONE = "action.get.sms.for.verify.old.mobilephone";

    /**
     * One handler per action: registering the same action again replaces the earlier handler, and
     * actions with no entry are ignored.
     */
    private Map<String, AlbeDexCallbackResult> map = new HashMap<String, AlbeDexCallbackResult>();

    public void addAction(String action, AlbeDexCallbackResult callbackResult) {
        map.put(action, callbackResult);
    }

    public Set<String> getActions() {
        // Returns HashMap's live key view rather than a copy, so later addAction calls show up in
        // a set already returned.
        return map.keySet();
    }

    /**
     * The action is checked now but the handler is fetched only when the runnable runs, so a
     * handler replaced in between gets the call; an unregistered action is dropped with no log.
     */
    public void onCallback(final int resultCode, final String action, final String[] args) {

        if (map.containsKey(action)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // If a null handler was registered, the resulting NullPointerException
                        // lands in the catch below and is only logged.
                        map.get(action).onResult(resultCode, action, args);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "", e);
                    }
                }
            });
        }
    }
}
