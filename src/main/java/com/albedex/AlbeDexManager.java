/*
 * Static entry points for account services: login and logout, SMS and one-key login, binding and
 * changing phone or email, password change and reset, and real-name and activation queries. Every
 * method first calls initContext, then checks its arguments locally and reports the first failure
 * through the callback with a coded error and no network call. Otherwise it builds one HttpSession
 * subclass and passes it to the inherited http helper together with an action code. State is
 * shared through the DataCache singleton: its current account supplies the name used for UUIDs and
 * password checks, and its importParams supply default game, server and SMS auth-type values.
 * Multistep flows are split into separate request-code and verify-code calls. The class keeps
 * nothing between those calls, so the caller carries the account, number and code from one step to
 * the next.
 */
package com.albedex;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.os.MyEngine;
import com.snailbilling.utils.ResUtil;
import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.snail.ActiveQuerySession;
import com.albedex.session.snail.ActiveSession;
import com.albedex.session.snail.BindAccountSession;
import com.albedex.session.snail.BindEmailChangeCheckCodeSession;
import com.albedex.session.snail.BindEmailChangeSendNewSession;
import com.albedex.session.snail.BindEmailChangeSendOldSession;
import com.albedex.session.snail.BindEmailChangeSession;
import com.albedex.session.snail.BindEmailSendSession;
import com.albedex.session.snail.BindEmailSession;
import com.albedex.session.snail.BindMobileAliaseUpdatePwdSession;
import com.albedex.session.snail.BindMobileChangeCheckCodeSession;
import com.albedex.session.snail.BindMobileChangeSendNewSession;
import com.albedex.session.snail.BindMobileChangeSendOldSession;
import com.albedex.session.snail.BindMobileChangeSession;
import com.albedex.session.snail.BindMobileSendSession;
import com.albedex.session.snail.BindMobileSession;
import com.albedex.session.snail.CertificationOpenSession;
import com.albedex.session.snail.CertificationQuerySession;
import com.albedex.session.snail.CertificationUpdateSession;
import com.albedex.session.snail.CommonLoginSession;
import com.albedex.session.snail.CommonLogoutSession;
import com.albedex.session.snail.EPSQuerySession;
import com.albedex.session.snail.EPSUpdateSession;
import com.albedex.session.snail.ForgetPwdQueryEmailSession;
import com.albedex.session.snail.ForgetPwdQueryMobileSession;
import com.albedex.session.snail.ForgetPwdResetEmailSession;
import com.albedex.session.snail.ForgetPwdResetMobileSession;
import com.albedex.session.snail.ForgetPwdSendEmailSession;
import com.albedex.session.snail.ForgetPwdSendMobileSession;
import com.albedex.session.snail.IMSILoginSession;
import com.albedex.session.snail.IMSIQuerySession;
import com.albedex.session.snail.ModifyPwdByOldCodeSession;
import com.albedex.session.snail.OneKeyLoginPreSession;
import com.albedex.session.snail.OneKeyLoginQuerySession;
import com.albedex.session.snail.OneKeyLoginSession;
import com.albedex.session.snail.RecommendFriendsGetPhoneSession;
import com.albedex.session.snail.RecommendFriendsSendPhoneSession;
import com.albedex.session.snail.RequestBindInfoBySidSession;
import com.albedex.session.snail.RequestBindInfoSession;
import com.albedex.session.snail.RequestSMSLoginSession;
import com.albedex.session.snail.SMSLoginSession;
import com.albedex.session.snail.SSOGetTGTBySidSession;
import com.albedex.utils.AccountCheck;
import com.albedex.utils.BillingConfiguration;
import com.albedex.utils.CommonUtil;

import java.util.List;

/**
 * initContext, getHttpError, setLoginUUID, http and the ACTION_ constants are not declared here
 * and resolve through SnailSDK. The class adds no fields of its own, so all shared state is read
 * from and written to DataCache.
 */
public class AlbeDexManager extends SnailSDK{
    /**
     * Requires a logged-in user, because the logout UUID is derived from the cached account name,
     * and that name can only be read once the login check has passed.
     */
    public static void logout(Context ctx, Callback callback){
        // When initContext returns false the method simply returns, and the callback is never
        // called. A caller waiting on the callback therefore gets no signal in that case. Every
        // method in this class opens with the same guard.
        if(!initContext(ctx)){
            return;
        }
        // This is the login check used throughout the class. If the first check fails, the current
        // account is reloaded from AccountManager into DataCache and the check runs once more.
        // Only a second failure reports -10000. The reload replaces whatever account object
        // DataCache held before.
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }
        // This line is reached only after the check has passed, possibly with an account that was
        // just reloaded from AccountManager.
        String account = DataCache.getInstance().account.account;

        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new CommonLogoutSession(uuid);
        // With ACTION_LOGOUT_COMMON, http clears the current account on success instead of
        // refreshing it from the reply.
        http(ctx, callback, session, ACTION_LOGOUT_COMMON);
    }
    /**
     * Both fields are tested only for emptiness. No format or strength rule applies here, unlike
     * the password-change methods. The UUID comes from the typed account name, not from the cached
     * account, and no login check is made.
     */
    public static void login(Context ctx, String account, String password, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                // The field label is prepended to the shared error_10001 text, so a single code,
                // -10001, covers every empty required field while the message still names which
                // one.
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(password)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new CommonLoginSession(account, password, uuid);
        // Ordinary requests pass 0 as the action. Only logout and getTGTBySessionId pass one of
        // the ACTION_ constants.
        http(ctx, callback, session, 0);
    }
    /**
     * The checks are the same as in the overload without isMd5. The flag is handed to
     * CommonLoginSession together with the password, which is sent as given.
     */
    public static void login(Context ctx, String account, String password, Boolean isMd5, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(password)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new CommonLoginSession(account, password, uuid, isMd5);
        http(ctx, callback, session, 0);
    }
    /**
     * The login check gates this call, but the UUID is derived from null rather than from the
     * cached account name, unlike logout and the bind methods.
     */
    public static void getTGTBySessionId(Context ctx, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }
        String uuid = CommonUtil.getUUID(null);
        HttpSession session = new SSOGetTGTBySidSession(uuid);
        // With ACTION_GET_TGT_BY_SID, http hands the TGT and the session id back in args.
        http(ctx, callback, session, ACTION_GET_TGT_BY_SID);
    }
    /**
     * Checks run in a fixed order: empty number, empty code, then number format. An empty number
     * is therefore reported as -10001 and never reaches the -10002 format check. fromType and
     * extendValue are passed through unchecked and may be null.
     */
    public static void loginBySMS(Context ctx, String mobileNo, String SMS, String fromType, String extendValue, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(SMS)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        // Here the UUID is keyed on the mobile number, because this login has no account name yet.
        String uuid = CommonUtil.getUUID(mobileNo);
        HttpSession session = new SMSLoginSession(mobileNo, SMS, uuid, fromType, extendValue);
        http(ctx, callback, session, 0);
    }
    /**
     * This needs no logged-in user and no UUID. The number must only be non-empty and pass
     * isValidMobile before the code request is sent.
     */
    public static void requestSMSForLogin(Context ctx, String mobileNo, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        HttpSession session = new RequestSMSLoginSession(mobileNo);
        http(ctx, callback, session, 0);
    }
    /**
     * The cached account name is used only to derive the UUID for RequestBindInfoBySidSession. The
     * account name itself is not passed to the session.
     */
    public static void requestBindInfoForRetrievePwd(Context ctx, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }
        String account = DataCache.getInstance().account.account;

        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new RequestBindInfoBySidSession(uuid);
        http(ctx, callback, session, 0);
    }
    /**
     * This is the same login check as requestBindInfoForRetrievePwd, but RequestBindInfoSession is
     * built with no arguments, so nothing from the cached account is passed to it here.
     */
    public static void requestBindInfo(Context ctx, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }
        HttpSession session = new RequestBindInfoSession();
        http(ctx, callback, session, 0);
    }
    /**
     * The account-based UUID comes from DataCache's current account, reloaded by the login check
     * when it is not in memory.
     */
    public static void bindPhoneBySMS(Context ctx, String mobileNo, String SMS, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(SMS)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        // All input checks run before the login check, so malformed input is reported with -10001
        // or -10002 even when no account is loaded.
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }

        String account = DataCache.getInstance().account.account;

        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new BindMobileSession(mobileNo, SMS, uuid);
        http(ctx, callback, session, 0);
    }
    /**
     * This requests the code that bindPhoneBySMS later consumes. The UUID is derived the same way
     * in both methods, from the cached account name.
     */
    public static void requestSMSForBindPhone(Context ctx, String mobileNo, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }

        String account = DataCache.getInstance().account.account;

        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new BindMobileSendSession(mobileNo, uuid);
        http(ctx, callback, session, 0);

    }
    /**
     * There is no login check and no UUID. The number and code are sent exactly as the caller
     * supplies them, after the empty and format checks.
     */
    public static void verifyOldPhoneBySMS(Context ctx, String mobileNo, String SMS, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(SMS)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        HttpSession session = new BindMobileChangeCheckCodeSession(mobileNo, SMS);
        http(ctx, callback, session, 0);
    }
    /**
     * This is the first step of changing the bound phone. It sends only the number, with no login
     * check and no account data.
     */
    public static void requestSMSForVerifyOldPhone(Context ctx, String mobileNo, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }

        HttpSession session = new BindMobileChangeSendOldSession(mobileNo);
        http(ctx, callback, session, 0);

    }
    /**
     * The auth type is not a parameter here. It is read from importParams.smsLoginType and passed
     * on without any check, so it may be null if that field was never set.
     */
    public static void requestSMSForVerifyNewPhone(Context ctx, String mobileNo, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }

        String authType = DataCache.getInstance().importParams.smsLoginType;
        HttpSession session = new BindMobileChangeSendNewSession(mobileNo, authType);
        http(ctx, callback, session, 0);

    }
    /**
     * Same as the overload above, except the caller supplies authtype directly instead of taking
     * importParams.smsLoginType. authtype is not checked for emptiness.
     */
    public static void requestSMSForVerifyNewPhone(Context ctx, String mobileNo, String authtype, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }

        HttpSession session = new BindMobileChangeSendNewSession(mobileNo, authtype);
        http(ctx, callback, session, 0);
    }
    /**
     * The login check here only gates the call. Neither the cached account nor a UUID is passed to
     * BindMobileChangeSession, which receives just the number and code.
     */
    public static void verifyNewPhoneBySMS(Context ctx, String mobileNo, String SMS, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(SMS)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }

        HttpSession session = new BindMobileChangeSession(mobileNo, SMS);
        http(ctx, callback, session, 0);
    }
    /**
     * The emptiness check comes before isValidEmail, so an empty address gets -10001 and a
     * malformed one gets -10003.
     */
    public static void requestCodeForBindEmail(Context ctx, String email, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(email)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "邮箱地址" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidEmail(email)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10003", ResUtil.getString("error_10003")));
            }
            return;
        }

        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }
        String account = DataCache.getInstance().account.account;

        // The email-binding UUID comes from the cached account name, the same way as in the
        // phone-binding methods.
        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new BindEmailSendSession(email, uuid);
        http(ctx, callback, session, 0);
    }

    /**
     * Only the address is format-checked. The code needs only to be non-empty before it is sent
     * along with an account-derived UUID.
     */
    public static void verifyEmailByCode(Context ctx, String email, String emailCode, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(email)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "邮箱地址" + ResUtil.getString("error_10001")));
            }
            return;
        }

        if(CommonUtil.isStringNull(emailCode)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidEmail(email)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10003", ResUtil.getString("error_10003")));
            }
            return;
        }

        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }

        String account = DataCache.getInstance().account.account;

        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new BindEmailSession(email, emailCode, uuid);
        http(ctx, callback, session, 0);
    }
    /**
     * The account is supplied by the caller, not read from DataCache, and there is no login check.
     * The request can therefore name any account.
     */
    public static void requestCodeForVerifyOldEmail(Context ctx, String account, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        HttpSession session = new BindEmailChangeSendOldSession(account);
        http(ctx, callback, session, 0);

    }
    /**
     * This pairs with requestCodeForVerifyOldEmail. The account and code are checked only for
     * emptiness before being sent.
     */
    public static void verifyOldEmailByCode(Context ctx, String account, String emailCode, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        if(CommonUtil.isStringNull(emailCode)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }

        HttpSession session = new BindEmailChangeCheckCodeSession(account, emailCode);
        http(ctx, callback, session, 0);
    }
    /**
     * The account is taken from the caller. The new address must be non-empty and pass
     * isValidEmail, with error -10003 when it fails.
     */
    public static void requestCodeForVerifyNewEmail(Context ctx, String account, String newEmail, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        if(CommonUtil.isStringNull(newEmail)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "邮箱地址" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidEmail(newEmail)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10003", ResUtil.getString("error_10003")));
            }
            return;
        }

        HttpSession session = new BindEmailChangeSendNewSession(account, newEmail);
        http(ctx, callback, session, 0);

    }
    /**
     * All three empty checks run before the format check, so an empty code is reported as -10001
     * even if the address is also malformed.
     */
    public static void verifyNewEmailByCode(Context ctx, String account, String newEmail, String emailCode, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        if(CommonUtil.isStringNull(newEmail)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "邮箱地址" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(emailCode)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidEmail(newEmail)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10003", ResUtil.getString("error_10003")));
            }
            return;
        }

        HttpSession session =new BindEmailChangeSession(account, newEmail, emailCode);
        http(ctx, callback, session, 0);

    }
    /**
     * The password pair is validated twice, first against the account name and then against the
     * alias. The first non-empty result from either check stops the call.
     */
    public static void modifyPwdByOldPwd(Context ctx,  String oldPassword, String newPassword, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(oldPassword)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "旧密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(newPassword)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "新密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }

        String account = DataCache.getInstance().account.account;

        // invalidPwd returns an empty string when the pair is accepted. Any other text is passed
        // straight to the callback as the error, without going through getHttpError.
        String ret = AccountCheck.invalidPwd(account, oldPassword, newPassword);
        if(!ret.equals("")){
            if(callback != null){
                callback.onCallback(false, null, null, ret);
            }
            return;
        }
        String alias = DataCache.getInstance().account.alias;

        // The same old/new pair is checked again with the alias, so a rule that depends on the
        // name has to pass for both identifiers.
        ret = AccountCheck.invalidPwd(alias, oldPassword, newPassword);
        if(!ret.equals("")){
            if(callback != null){
                callback.onCallback(false, null, null, ret);
            }
            return;
        }

        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new ModifyPwdByOldCodeSession(oldPassword, newPassword, uuid);
        http(ctx, callback, session, 0);

    }
    /**
     * isOLDPWDMD5 selects between two validation paths and is also forwarded to
     * ModifyPwdByOldCodeSession. The login check runs before either path, because both read the
     * cached account and alias.
     */
    public static void modifyPwdByOldPwd(Context ctx, String oldPassword, String newPassword, Boolean isOLDPWDMD5, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(oldPassword)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "旧密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(newPassword)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "新密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isAlbeDex()){
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if(!CommonUtil.isAlbeDex()){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }
        String ret = "";
        // In this branch oldPassword is compared with the MD5 of newPassword. For example, if
        // oldPassword equals BillingEncode.MD5("abc123") and newPassword is "abc123", the call
        // stops with -10206 before any other check.
        if(isOLDPWDMD5){
            if(oldPassword.equals(BillingEncode.MD5(newPassword))){
                if(callback != null){
                    callback.onCallback(false, null, null, getHttpError("-10206", ResUtil.getString("error_10206")));
                }
                return;
            }
            String account = DataCache.getInstance().account.account;
            // This branch uses the two-argument invalidPwd, so only the new password is checked
            // against the account and the alias. The three-argument form used in the else branch
            // is not applied here.
            ret = AccountCheck.invalidPwd(account, newPassword);
            if(!ret.equals("")){
                if(callback != null){
                    callback.onCallback(false, null, null, ret);
                }
                return;
            }
            String alias = DataCache.getInstance().account.alias;

            ret = AccountCheck.invalidPwd(alias, newPassword);
            if(!ret.equals("")){
                if(callback != null){
                    callback.onCallback(false, null, null, ret);
                }
                return;
            }
        }else{
            String account = DataCache.getInstance().account.account;
            ret = AccountCheck.invalidPwd(account, oldPassword, newPassword);
            if(!ret.equals("")){
                if(callback != null){
                    callback.onCallback(false, null, null, ret);
                }
                return;
            }
            String alias = DataCache.getInstance().account.alias;

            ret = AccountCheck.invalidPwd(alias, oldPassword, newPassword);
            if(!ret.equals("")){
                if(callback != null){
                    callback.onCallback(false, null, null, ret);
                }
                return;
            }
        }

        // The UUID must come from the current account, which the login check above loaded.
        String account = DataCache.getInstance().account.account;
        String uuid = CommonUtil.getUUID(account);
        HttpSession session = new ModifyPwdByOldCodeSession(oldPassword, newPassword, uuid, isOLDPWDMD5);
        http(ctx, callback, session, 0);

    }

    /**
     * accountOrMobile is tested only for emptiness and sent as entered. It is not checked for
     * format as a mobile number.
     */
    public static void forgetPwdQueryMobile(Context ctx, String accountOrMobile, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(accountOrMobile)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        HttpSession session = new ForgetPwdQueryMobileSession(accountOrMobile);
        http(ctx, callback, session, 0);
    }
    public static void forgetPwdQueryEmail(Context ctx, String account, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        HttpSession session = new ForgetPwdQueryEmailSession(account);
        http(ctx, callback, session, 0);
    }
    /**
     * The new password is checked with the two-argument invalidPwd against the caller's account,
     * because no old password is involved. Note that the session takes the account, SMS code and
     * password in that order, not the method's parameter order.
     */
    public static void resetPwdBySMS(Context ctx, String account, String newPassword, String SMS, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(newPassword)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "新密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(SMS)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        // Only the typed account is used in this rule check. No alias lookup happens, because
        // nothing is read from DataCache.
        String ret = AccountCheck.invalidPwd(account, newPassword);
        if(!ret.equals("")){
            if(callback != null){
                callback.onCallback(false, null, null, ret);
            }
            return;
        }

        HttpSession session = new ForgetPwdResetMobileSession(account, SMS, newPassword);
        http(ctx, callback, session, 0);

    }
    /**
     * This sends the reset code for resetPwdBySMS. Only the account name is sent, and it must be
     * non-empty.
     */
    public static void requestSMSForResetPwd(Context ctx, String account, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        HttpSession session = new ForgetPwdSendMobileSession(account);
        http(ctx, callback, session, 0);
    }
    /**
     * This mirrors resetPwdBySMS, with an email code in place of the SMS code. The session again
     * takes the code before the new password.
     */
    public static void resetPwdByEmail(Context ctx, String account, String newPassword, String emailCode, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(newPassword)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "新密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(emailCode)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        String ret = AccountCheck.invalidPwd(account, newPassword);
        if(!ret.equals("")){
            if(callback != null){
                callback.onCallback(false, null, null, ret);
            }
            return;
        }

        HttpSession session = new ForgetPwdResetEmailSession(account, emailCode, newPassword);
        http(ctx, callback, session, 0);

    }
    /**
     * This requests the code later consumed by resetPwdByEmail. The account must only be
     * non-empty.
     */
    public static void requestEmailCodeForResetPwd(Context ctx, String account, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        HttpSession session = new ForgetPwdSendEmailSession(account);
        http(ctx, callback, session, 0);
    }
    /**
     * The overload without arguments builds the query session with no game parameter. The cpParam
     * overload below requires a non-empty cpParam and passes it on.
     */
    public static void oneKeyLoginInit(Context ctx, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        HttpSession session = new OneKeyLoginQuerySession();
        http(ctx, callback, session, 0);
    }
    public static void oneKeyLoginInit(Context ctx, String cpParam, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(cpParam)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        HttpSession session = new OneKeyLoginQuerySession(cpParam);
        http(ctx, callback, session, 0);
    }
    /**
     * Unlike the other methods, this one makes no HTTP call. It sends an SMS from the device to
     * toPhone and reports the radio send result through the callback. The callback gets true only
     * for RESULT_OK and otherwise false, with a null error in both cases.
     */
    public static void oneKeyLoginSend(Context ctx, String toPhone, final Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(toPhone)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "收信方手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }

        String message;
        // The body is a fixed prefix followed by the SIM-based UUID encoded with BillingEncode
        // using GBK. The prefix differs when DataCache.isSandbox is set.
        if(DataCache.getInstance().isSandbox){
            message = "TSWA#" + BillingEncode.enCode(CommonUtil.getUUIDBySim(), "GBK"); // 测试环境
        }else{
            message = "SWA#" + BillingEncode.enCode(CommonUtil.getUUIDBySim(), "GBK");
        }

        // The sent-status PendingIntent broadcasts the same action string that the receiver's
        // IntentFilter is registered for, which is how each send result reaches onReceive.
        Intent intent = new Intent("SENT_SMS_ACTION");
        PendingIntent sentPI = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        // The receiver captures the ctx and callback of this call, so each call to oneKeyLoginSend
        // registers its own receiver.
        BroadcastReceiver bcr = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                switch(getResultCode()){
                    // The first part's result, success or failure, is reported once and the
                    // receiver removes itself (below). Results for any later parts of the same
                    // message are then not delivered to the callback.
                    case Activity.RESULT_OK:
                        if(callback != null){
                            callback.onCallback(true, null, null, null);
                        }
                        break;

                    // These four named failure codes and the default case all produce the same
                    // false callback, so the caller cannot tell the failure reasons apart.
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        if(callback != null){
                            callback.onCallback(false, null, null, null);
                        }
                        break;
                    default:
                        if(callback != null){
                            callback.onCallback(false, null, null, null);
                        }
                        break;
                }
                try {
                    // unregisterReceiver throws if the receiver is already gone, for
                    // example on a second broadcast that was queued before removal. The
                    // catch keeps that from reaching the caller.
                    ctx.unregisterReceiver(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The receiver is registered before any part is sent, so that a result broadcast cannot
        // arrive before something is listening for it.
        ctx.registerReceiver(bcr, new IntentFilter("SENT_SMS_ACTION"));
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits a body that is too long for one SMS into parts. Every part is sent
        // with the same sentPI, so all parts report through the one receiver.
        List<String> divideContents = smsManager.divideMessage(message);

        try {
            for(String text : divideContents){
                smsManager.sendTextMessage(toPhone, null, text, sentPI, null);
            }
        } catch (RuntimeException e) {
            // No result broadcast follows a send that throws, so the receiver is removed here.
            ctx.unregisterReceiver(bcr);
            throw e;
        }
    }
    /**
     * The SIM-based UUID is stored with setLoginUUID and also sent to OneKeyLoginPreSession, so
     * the stored value and the one sent always match for this call.
     */
    public static void oneKeyLoginPre(Context ctx, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        String uuid = CommonUtil.getUUIDBySim();
        setLoginUUID(uuid);
        HttpSession session = new OneKeyLoginPreSession(uuid);
        http(ctx, callback, session, 0);

    }
    /**
     * This is the same as the overload above, except cpParam must be non-empty and is passed to
     * the session ahead of the UUID.
     */
    public static void oneKeyLoginPre(Context ctx, String cpParam, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(cpParam)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        String uuid = CommonUtil.getUUIDBySim();
        setLoginUUID(uuid);
        HttpSession session = new OneKeyLoginPreSession(cpParam, uuid);
        http(ctx, callback, session, 0);
    }
    /**
     * The UUID is derived again from the SIM here rather than taken from oneKeyLoginPre, and it is
     * stored with setLoginUUID before the request. Only the UUID is passed to OneKeyLoginSession.
     */
    public static void oneKeyLogin(Context ctx, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        String aid = "" + DataCache.getInstance().account.aid;
        if(CommonUtil.isStringNull(aid)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "aid" + ResUtil.getString("error_10001")));
            }
            return;
        }
        String uuid = CommonUtil.getUUIDBySim();
        setLoginUUID(uuid);
        HttpSession session = new OneKeyLoginSession(uuid);
        http(ctx, callback, session, 0);
    }
    /**
     * Here the caller supplies the aid and the UUID instead of relying on the cached account and
     * the SIM.
     */
    public static void oneKeyLogin(Context ctx, int aid, String uuid, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(uuid)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "uuid" + ResUtil.getString("error_10001")));
            }
            return;
        }
        // This failure reports a plain literal message rather than a getHttpError result, so the
        // caller receives no numeric code for it.
        if(DataCache.getInstance().account == null){
            if(callback != null){
                callback.onCallback(false, null, null, "did not intSDK");
            }
            return;
        }
        setLoginUUID(uuid);
        // The configuration is built from MyEngine's context, not from ctx. The UUID is written
        // there as well as through setLoginUUID.
        BillingConfiguration config = new BillingConfiguration(MyEngine.getEngine().getContext());
        config.setUUID(uuid);
        // The aid is written into the shared cached account before the request is sent, and it
        // stays there whether or not the login succeeds.
        DataCache.getInstance().account.aid = aid;
        HttpSession session = new OneKeyLoginSession(uuid);
        http(ctx, callback, session, 0);
    }

    /**
     * This takes no arguments and makes no checks beyond initContext. IMSIQuerySession is built
     * with no data passed in from here.
     */
    public static void queryIMSI(Context ctx, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        HttpSession session = new IMSIQuerySession();
        http(ctx, callback, session, 0);
    }
    /**
     * The mobile number must be non-empty and pass isValidMobile. The UUID comes from the SIM and
     * is stored with setLoginUUID, and extendValue is passed through unchecked.
     */
    public static void loginByIMSI(Context ctx, String mobileNo, String extendValue, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        String uuid = CommonUtil.getUUIDBySim();
        setLoginUUID(uuid);
        HttpSession session = new IMSILoginSession(mobileNo, uuid, extendValue);
        http(ctx, callback, session, 0);
    }
    /**
     * No login check is made here. The lookup key needs only to be non-empty.
     */
    public static void queryEPS(Context ctx, String accountOrMobile, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(accountOrMobile)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        HttpSession session = new EPSQuerySession(accountOrMobile);
        http(ctx, callback, session, 0);
    }
    /**
     * All four empty checks run first. Then the mobile format (-10002), isChinese on the name
     * (-10004) and isValidIdentity (-10005) are checked in that order, and the first failure is
     * the one reported.
     */
    public static void updateEPS(Context ctx, String account, String mobileNo, String userName, String identityNo, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(account)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }


        if(CommonUtil.isStringNull(userName)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "用户姓名" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(identityNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "身份证号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(!CommonUtil.isValidMobile(mobileNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        if(!CommonUtil.isChinese(userName)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10004", "用户姓名" + ResUtil.getString("error_10004")));
            }
            return;
        }
        if(!CommonUtil.isValidIdentity(identityNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10005", ResUtil.getString("error_10005")));
            }
            return;
        }

        HttpSession session = new EPSUpdateSession(account, mobileNo, userName, identityNo);
        http(ctx, callback, session, 0);
    }
    /**
     * Only the zone number is required. No account or login state is consulted.
     */
    public static void activateQuery(Context ctx, String zoneNo, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(zoneNo)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "服务器ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        HttpSession session = new ActiveQuerySession(zoneNo);
        http(ctx, callback, session, 0);
    }
    /**
     * The three values are checked in the order code, gameId, zoneId, but ActiveSession takes them
     * in the reverse order: zoneId, gameId, code.
     */
    public static void activate(Context ctx, String code, String gameId, String zoneId, Callback callback){
        if(!initContext(ctx)){
            return;
        }
        if(CommonUtil.isStringNull(code)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "激活码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(gameId)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if(CommonUtil.isStringNull(zoneId)){
            if(callback != null){
                callback.onCallback(false, null, null, getHttpError("-10001", "服务器ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        HttpSession session = new ActiveSession(zoneId, gameId, code);
        http(ctx, callback, session, 0);
    }
    /**
     * There is no login check here. The alias and password are validated locally and then sent.
     */
    public static void bindAccount(Context ctx, String alias, String newPassword, Callback callback) {
        if (!initContext(ctx)) {
            return;
        }
        if (CommonUtil.isStringNull(alias)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "用户别名" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(newPassword)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        // invalidAccount runs only when the alias is neither a valid email nor a valid mobile. An
        // alias that passes either of those format checks skips the account-name rules.
        if (!CommonUtil.isValidEmail(alias) && !CommonUtil.isValidMobile(alias)) {
            String ret = AccountCheck.invalidAccount(alias);
            if (!ret.equals("")) {
                if (callback != null) {
                    callback.onCallback(false, null, null, ret);
                }
                return;
            }
        }
        // The password is checked against the alias, which is the name being bound, not against
        // any cached account.
        String ret = AccountCheck.invalidPwd(alias, newPassword);
        if (!ret.equals("")) {
            if (callback != null) {
                callback.onCallback(false, null, null, ret);
            }
            return;
        }
        HttpSession session = new BindAccountSession(alias, newPassword);
        http(ctx, callback, session, 0);
    }
    /**
     * All five fields must be non-empty, and the mobile must pass isValidMobile before any
     * password rule is applied.
     */
    public static void bindMobileAliaseUpdatePwd(Context ctx, String account, String mobile, String SMS, String oldPassword, String newPassword, Callback callback) {
        if (!initContext(ctx)) {
            return;
        }
        if (CommonUtil.isStringNull(account)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "账号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(mobile)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "手机号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(SMS)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "验证码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(oldPassword)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "旧密码" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(newPassword)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "新密码" + ResUtil.getString("error_10001")));
            }
            return;
        }

        if (!CommonUtil.isValidMobile(mobile)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        // The old/new pair is checked twice, first with the account name and then with the mobile
        // number. The first non-empty result is reported.
        String ret = AccountCheck.invalidPwd(account, oldPassword, newPassword);
        if (!ret.equals("")) {
            if (callback != null) {
                callback.onCallback(false, null, null, ret);
            }
            return;
        }
        ret = AccountCheck.invalidPwd(mobile, oldPassword, newPassword);
        if (!ret.equals("")) {
            if (callback != null) {
                callback.onCallback(false, null, null, ret);
            }
            return;
        }
        HttpSession session = new BindMobileAliaseUpdatePwdSession(account, mobile, SMS, oldPassword, newPassword);
        http(ctx, callback, session, 0);
    }

    /**
     * Apart from the login check, nothing is sent: RecommendFriendsGetPhoneSession is built with
     * no arguments.
     */
    public static void recommendFriendsGetPhone(Context context, Callback callback) {
        if (!initContext(context)) {
            return;
        }
        if (!CommonUtil.isAlbeDex()) {
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if (!CommonUtil.isAlbeDex()) {
                if (callback != null) {
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }

        RecommendFriendsGetPhoneSession session = new RecommendFriendsGetPhoneSession();
        http(context, callback, session, 0);
    }

    public static void recommendFriendsSendPhoneSession(Context context, String phoneNo, Callback callback) {
        if (!initContext(context)) {
            return;
        }
        String mobileNo = phoneNo;
        // TextUtils.isEmpty is true for both null and a zero-length string, so the session always
        // receives a non-null number, either the caller's value or an empty one. No format check
        // is applied.
        if (TextUtils.isEmpty(phoneNo)) {
            mobileNo = "";
        }
        if (!CommonUtil.isAlbeDex()) {
            DataCache.getInstance().account = AccountManager.getCurrentAccount();
            if (!CommonUtil.isAlbeDex()) {
                if (callback != null) {
                    callback.onCallback(false, null, null, getHttpError("-10000", ResUtil.getString("error_10000")));
                }
                return;
            }
        }

        RecommendFriendsSendPhoneSession session = new RecommendFriendsSendPhoneSession(mobileNo);
        http(context, callback, session, 0);
    }

    /**
     * The game and server ids come from importParams rather than from the caller, and either one
     * missing is reported as -10001.
     */
    public static void isGameOpenCetification(Context context, Callback callback) {
        if (!initContext(context)) {
            return;
        }
        String gameId = DataCache.getInstance().importParams.gameId;
        String serverId = DataCache.getInstance().importParams.serverId;

        if (CommonUtil.isStringNull(gameId)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(serverId)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "服务器ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        CertificationOpenSession session = new CertificationOpenSession(gameId, serverId);
        http(context, callback, session, 0);
    }

    /**
     * This is the same request as above, with the caller's ids replacing the importParams values.
     */
    public static void isGameOpenCetification(Context context, String gameId, String serverId, Callback callback) {
        if (!initContext(context)) {
            return;
        }
        if (CommonUtil.isStringNull(gameId)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(serverId)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "服务器ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        CertificationOpenSession session = new CertificationOpenSession(gameId, serverId);
        http(context, callback, session, 0);
    }

    /**
     * The aid is taken from the cached account, and the game and server ids from importParams. The
     * game id is passed to the session under the name cpKey.
     */
    public static void queryCertification(Context context, Callback callback) {
        if (!initContext(context)) {
            return;
        }
        String aid = "" + DataCache.getInstance().account.aid;
        String cpKey = DataCache.getInstance().importParams.gameId;
        String zoneId = DataCache.getInstance().importParams.serverId;

        if (CommonUtil.isStringNull(aid)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "aid" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(cpKey)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(zoneId)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "服务器ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        CertificationQuerySession session = new CertificationQuerySession(aid, cpKey, zoneId);
        http(context, callback, session, 0);
    }

    /**
     * This overload takes every value from the caller and reads nothing from DataCache.
     */
    public static void queryCertification(Context context, String aid, String gameId, String serverId, Callback callback) {
        if (!initContext(context)) {
            return;
        }
        if (CommonUtil.isStringNull(aid)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "aid" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(gameId)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "游戏ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(serverId)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "服务器ID" + ResUtil.getString("error_10001")));
            }
            return;
        }
        CertificationQuerySession session = new CertificationQuerySession(aid, gameId, serverId);
        http(context, callback, session, 0);
    }

    /**
     * mobileNo has no separate empty check; it is validated only through isValidMobile, with
     * -10002 when that fails. The name and identity checks follow in the same order as in
     * updateEPS.
     */
    public static void updateCertification(Context context, String aid, String mobileNo, String userName, String identityNo, Callback callback) {
        if (!initContext(context)) {
            return;
        }
        if (CommonUtil.isStringNull(aid)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "aid" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(userName)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "用户姓名" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (CommonUtil.isStringNull(identityNo)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10001", "身份证号" + ResUtil.getString("error_10001")));
            }
            return;
        }
        if (!CommonUtil.isValidMobile(mobileNo)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10002", ResUtil.getString("error_10002")));
            }
            return;
        }
        if (!CommonUtil.isChinese(userName)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10004", "用户姓名" + ResUtil.getString("error_10004")));
            }
            return;
        }
        if (!CommonUtil.isValidIdentity(identityNo)) {
            if (callback != null) {
                callback.onCallback(false, null, null, getHttpError("-10005", ResUtil.getString("error_10005")));
            }
            return;
        }
        CertificationUpdateSession session = new CertificationUpdateSession(aid, mobileNo, userName, identityNo);
        http(context, callback, session, 0);
    }
}
