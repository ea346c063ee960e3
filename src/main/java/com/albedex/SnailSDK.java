/*
 * Entry point of an Android account SDK. Static setters fill the shared DataCache singleton:
 * environment flags, host addresses, import parameters and the account. Protected helpers let
 * subclasses run HTTP sessions and report results through Callback. On success, http() clears the
 * static args array and lets reprocessing() pull action-specific values into args or the cache. It
 * also merges account fields from the response, then hands the body and args to the callback.
 * Failures become an errorcode/errormsg JSON string via getHttpError(). initContext() sets the
 * engine context and rebuilds hostParams from the current sandbox flag and sdkType, so those
 * settings must come before it.
 */
package com.albedex;

import android.content.Context;
import android.text.TextUtils;

import com.snailbilling.net.http.HttpApp;
import com.snailbilling.net.http.HttpResult;
import com.snailbilling.net.http.HttpSession;
import com.snailbilling.net.http.OnHttpResultListener;
import com.snailbilling.os.MyEngine;
import com.snailbilling.utils.LogUtil;
import com.snailbilling.utils.ResUtil;
import com.albedex.data.Account;
import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.data.HostParams;
import com.albedex.data.ImportParams;
import com.albedex.session.response.BaseResponse;
import com.albedex.session.snail.CommonLogoutSession;
import com.albedex.session.snail.RegisterSquenceSession;
import com.albedex.session.snail.SSOGetSTSession;
import com.albedex.session.snail.SSOGetTGTBySidSession;
import com.albedex.session.snail.SSOLoginTGTSession;
import com.albedex.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AlbeDex 帐号体系系统
 */

public class SnailSDK {
    public static final String VERSION = "version: 1.3.8";

    /**
     * 日志标签
     */
    public static final String TAG = "@SnailBilling";

    /**
     * Action codes passed to http(). reprocessing() switches on them to decide which response
     * values to extract, and only ACTION_LOGOUT_COMMON skips the account refresh. A value with no
     * case there, such as 2001 or the 0 used by some callers, extracts nothing but still refreshes
     * the account.
     */
    public static final int ACTION_LOGOUT_COMMON = 1001;//默认注销
    public static final int ACTION_LOGIN_SSO = 1002;//SSO登录
    public static final int ACTION_GET_ST = 1003;//重新获取ST，如需要其它服务接口地址，可使用此方法
    public static final int ACTION_GET_TGT_BY_SID = 1004;//SSO获取TGT
    public static final int ACTION_GET_RANDOM_REGISTER_NAME = 1005;//随机注册用户名
    public static final int ACTION_ARK_LOGIN_COMMON = 2001; //ARK登录


    /**
     * Stored in DataCache.sdkType. In the code here, initHostParams() reads it only to choose the
     * ARK host fallback when no resource string is found.
     */
    public static final int SDK_DOMESTIC = 9001;
    public static final int SDK_OVERSEAS = 9002;

    /**
     * Kept in the DataCache singleton rather than on this class, so every SnailSDK subclass reads
     * the same value.
     */
    protected static void setLoginUUID(String loginUUID) {
        DataCache.getInstance().currentLoginUUID = loginUUID;
    }

    public static String getLoginUUID() {
        return DataCache.getInstance().currentLoginUUID;
    }

    /**
     * Result slots shared by every request. The success branch of http() sets it to null,
     * reprocessing() may fill it, and the callback then receives it, all within one listener call.
     */
    private static String[] args;

    /**
     * On success, json is the response body and args holds the action-specific values or null. On
     * failure, json and args are null and error is the JSON string built by getHttpError().
     */
    public interface Callback {
        void onCallback(boolean success, String json, String[] args, String error);
    }

    /**
     * Login stores a one-element args with the TGT, and get-ST a one-element args with the ST.
     * Get-TGT-by-sid stores two elements: the TGT from the body, then the session id read from the
     * session object. The random-name action puts the name into DataCache and leaves args null.
     * Logout only lets CommonLogoutSession refresh its own data from the body.
     */
    private static void reprocessing(final Context context, final int action, final HttpSession httpSession) {
        final String json = (String) httpSession.getResponseData();
        switch (action) {
            case ACTION_LOGOUT_COMMON:
                CommonLogoutSession.refreshData(json);
                break;
            case ACTION_LOGIN_SSO:
                String tgt = SSOLoginTGTSession.getTGT(json);
                args = new String[]{tgt};
                break;
            case ACTION_GET_ST:
                String st = SSOGetSTSession.getST(json);
                args = new String[]{st};
                break;
            case ACTION_GET_TGT_BY_SID:
                String sid_tgt = SSOGetTGTBySidSession.getTGT(json);
                String sessionId = SSOGetTGTBySidSession.getSessionId(httpSession);
                args = new String[]{sid_tgt, sessionId};
                break;
            case ACTION_GET_RANDOM_REGISTER_NAME:
                String userName = RegisterSquenceSession.getUserName(json);
                DataCache.getInstance().randomRegisterName = userName;
                break;
        }
        // 注销时不刷新帐号数据
        if (action != ACTION_LOGOUT_COMMON) {
            // Runs on the same body for every other action code, including codes that matched no
            // case above.
            refreshData(context, json);
        }
    }

    protected static void http(final Context context, final Callback callback, final HttpSession httpSession, final int action) {
        // A new HttpApp is made for each call. The dialog and the error toast are turned off, so
        // all feedback reaches the caller only through the callback.
        final HttpApp httpApp = new HttpApp(context);
        httpApp.setDialogUseful(false);
        httpApp.setShowErrorToast(false);
        httpApp.setOnHttpResultListener(new OnHttpResultListener() {
            @Override
            public void onHttpResult(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    String response = (String) httpSession.getResponseData();
                    // Cleared before reprocessing, so an action that sets no args never passes on
                    // values left from an earlier request.
                    args = null;
                    reprocessing(context, action, httpSession);
                    // The body is parsed again as a BaseResponse. A status of "fail" makes the
                    // callback receive a fixed msgcode 0 message instead of the body. success
                    // stays true, and reprocessing has already run on the original body.
                    BaseResponse baseResponse = new BaseResponse(response);
                    if (baseResponse.getStatus().equals("fail")) {//特殊处理返回错误的情况
                        response = "{\"msgcode\":0,\"message\":\"服务访问过于频繁\"}";
                    }
                    if (callback != null)
                        callback.onCallback(true, response, args, null);
                } else {
                    // The HTTP response code becomes the errorcode of every failure reported
                    // below, e.g. 500 gives "500".
                    int errCode = httpSession.getResponseCode();
                    String message = null;
                    // Each transport error kind maps to a localized resource string. A kind not
                    // matched here leaves message null, and org.json's put then omits errormsg
                    // from the result.
                    if (httpResult.getHttpError() == HttpResult.HttpError.CONNECT_FAILED) {
                        message = ResUtil.getString("error_http_connect_fail");
                    } else if (httpResult.getHttpError() == HttpResult.HttpError.CONNECT_TIME_OUT) {
                        message = ResUtil.getString("error_http_connect_timeout");
                    } else if (httpResult.getHttpError() == HttpResult.HttpError.RESPONSE_ERROR) {
                        // With an error stream, the body is read as JSON, and each of the
                        // following returns early. A null body gives an unknown-error result. A
                        // body with "message" is reported with its "code", and code "-1" gets a
                        // fixed account-status text instead. A body without "message", one that
                        // fails to parse, or a null callback falls through, with message holding
                        // the raw body text.
                        if (httpSession.getErrorInputStream() != null) {
                            message = (String) httpSession.getResponseData();
                            try {
                                if (message == null)
                                {
                                    if (callback != null)
                                        callback.onCallback(false, null, null, getHttpError(errCode + "", ResUtil.getString("error_http_connect_unknown")));
                                    return;

                                }
                                JSONObject jsonObject = new JSONObject(message);
                                if(jsonObject.has("message"))
                                {
                                    if(callback != null)
                                    {
                                        if (jsonObject.getString("code").equals("-1")){
                                            callback.onCallback(false, null, null, getHttpError(jsonObject.get("code") + "", "通行证状态异常，请联系客服"));
                                            return;
                                        }
                                        callback.onCallback(false, null, null, getHttpError(jsonObject.get("code") + "", jsonObject.getString("message")));
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no error stream, the first extra value of the result is
                            // appended to a resource prefix to form the message.
                            message = ResUtil.getString("error_http_connect_return_front") + httpResult.getExtra()[0];
                        }
                    } else if (httpResult.getHttpError() == HttpResult.HttpError.ERROR) {
                        message = ResUtil.getString("error_http_connect_unknown");
                    } else if (httpResult.getHttpError() == HttpResult.HttpError.OUT_OF_MEMORY) {
                        message = ResUtil.getString("error_http_connect_oom");
                    }
                    if (callback != null)
                        callback.onCallback(false, null, null, getHttpError(errCode + "", message));
                }
            }
        });
        httpApp.request(httpSession);
    }

    /**
     * Builds the string handed to callbacks, e.g. ("-10001", text) gives
     * {"errorcode":"-10001","errormsg":text}, with the code kept as a string. It returns an empty
     * string only if building the JSON throws.
     */
    protected static String getHttpError(String code, String message) {
        try {
            JSONObject errorJsonObject = new JSONObject();
            errorJsonObject.put("errorcode", code);
            errorJsonObject.put("errormsg", message);
            return errorJsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies known keys from a response body into the cached Account and saves it through
     * AccountManager, creating the Account on first use. When aliases both appear, the later check
     * wins: "passport" overwrites "account", "aliasName" overwrites "alias", and "password"
     * overwrites "passwd". For example, {"sessionId":"s1","passport":"p"} sets sessionId s1 and
     * account p, then saves. An empty sessionId is skipped. An empty account or passport value
     * returns before saving, so fields already set in memory stay unsaved. Unparsable JSON is only
     * printed.
     */
    private static void refreshData(Context context, String json) {
        try {
            if (CommonUtil.isStringNull(json))
                return;
            if (DataCache.getInstance().account == null)
                DataCache.getInstance().account = new Account();
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("sessionId") && !jsonObject.getString("sessionId").equals("")) {
                DataCache.getInstance().account.sessionId = jsonObject.getString("sessionId");
            }
            if (jsonObject.has("account")) {
                if (TextUtils.isEmpty(jsonObject.getString("account")))
                    return;
                DataCache.getInstance().account.account = jsonObject.getString("account");
            }
            if (jsonObject.has("passport")) {
                if (TextUtils.isEmpty(jsonObject.getString("passport")))
                    return;
                DataCache.getInstance().account.account = jsonObject.getString("passport");
            }
            if (jsonObject.has("aid")) {
                DataCache.getInstance().account.aid = jsonObject.getInt("aid");
            }
            if (jsonObject.has("alias")) {
                DataCache.getInstance().account.alias = jsonObject.getString("alias");
            }
            if (jsonObject.has("aliasName")) {
                DataCache.getInstance().account.alias = jsonObject.getString("aliasName");
            }
            if (jsonObject.has("passwd")) {
                DataCache.getInstance().account.pwd = jsonObject.getString("passwd");
            }
            if (jsonObject.has("password")) {
                DataCache.getInstance().account.pwd = jsonObject.getString("password");
            }
            AccountManager.setAccount(DataCache.getInstance().account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置日志开关。默认为关闭
     *
     * @param isOpen
     */
    public static void setLogOpen(boolean isOpen) {
        LogUtil.d(SnailSDK.TAG, "setLogOpen(" + isOpen + ");");
        if (isOpen)
            LogUtil.LEVEL = 1;
        else
            LogUtil.LEVEL = 6;
    }

    /**
     * 设置内外测使用。默认为关闭
     *
     * @param isUse true 使用沙盒，允许使用丢弃ssl认证
     *              false 使用正式
     */
    public static void setSandBox(boolean isUse) {
        // Turning sandbox on or off always sets SSL ignoring to match; call setIgnoreSSL
        // afterwards to choose otherwise. Hosts are re-read only by initContext(), so this must
        // come before initialization or a request to take effect.
        LogUtil.d(SnailSDK.TAG, "setSandBox(" + isUse + ");");
        DataCache.getInstance().isSandbox = isUse;
        setIgnoreSSL(isUse);
    }

    /**
     * 是否忽略SSL证书校验
     */
    public static void setIgnoreSSL(boolean isUse) {
        LogUtil.d(SnailSDK.TAG, "setIgnoreSSL(" + isUse + ");");
        DataCache.getInstance().isIgnoreSSL = isUse;
    }

    //-------------------一站式登录所需方法-------------------

    /**
     * 初始化方法
     *
     * @param context
     * @param accessID
     * @param accessPWD
     * @param accessType
     * @param accessKey
     * @param gameID
     * @param channelID
     * @param smsLoginType
     */
    @Deprecated
    public static void initData(Context context, String accessID, String accessPWD, String accessType, String accessKey, String gameID, String channelID, String smsLoginType) {
        // One-shot setup. It resolves the context and hosts first, then replaces importParams and
        // the Account with fresh objects, so values set earlier through add* methods are lost.
        if (!initContext(context))
            return;
        DataCache.getInstance().importParams = new ImportParams();
        // Assigned after initContext() has already built hostParams, so the ARK fallback there
        // used whatever sdkType held before this call.
        DataCache.getInstance().sdkType = SDK_DOMESTIC;//一站式默认只调用国内
        DataCache.getInstance().importParams.gameId = gameID;
        DataCache.getInstance().importParams.accessId = accessID;
        DataCache.getInstance().importParams.accessPasswd = accessPWD;
        DataCache.getInstance().importParams.accessType = accessType;
        DataCache.getInstance().importParams.seed = accessKey;
        DataCache.getInstance().importParams.smsLoginType = smsLoginType;
        DataCache.getInstance().importParams.channelId = channelID;
        DataCache.getInstance().account = new Account();
        AccountManager.initAccountManager(context);
    }

    /**
     * 初始化会话有关的context
     *
     * @param context
     * @return
     */
    public static Boolean initContext(Context context) {
        // A null context makes callers return at once, without touching DataCache and without
        // calling any callback.
        if (context == null) {
            LogUtil.d(TAG, "initContext--context is null");
            return false;
        }
        // Every request method calls this, so hostParams is rebuilt each time and follows the
        // current sandbox flag and sdkType.
        MyEngine.getEngine().setContext(context);
        // 读取接口地址配置并设置，便于其它操作统一调用
        initHostParams();
        return true;
    }

    /**
     * 读取接口地址配置并设置，便于其它操作统一调用
     */
    private static void initHostParams() {
        // Each host is read from a string resource whose name depends on the environment, and a
        // lookup that throws falls back to a built-in default. The ARK fallback also branches on
        // sdkType; for a value other than the two SDK constants, hostARK is left unset.
        HostParams params = new HostParams();
        if (DataCache.getInstance().isSandbox) {
            try {
                params.hostBusiness = ResUtil.getString("albedex_sandbox_hostbusiness");
            } catch (Exception e) {
                params.hostBusiness = "http://business.api.sandbox.example";
            }
            try {
                params.hostSSO = ResUtil.getString("albedex_sandbox_hostsso");
            } catch (Exception e) {
                params.hostSSO = "https://192.168.1.128";
            }
            try {
                params.hostSecurity = ResUtil.getString("albedex_sandbox_hostsecurity");
            } catch (Exception e) {
                params.hostSecurity = "http://security.sandbox.example";
            }
            try {
                params.hostSMS = ResUtil.getString("albedex_sandbox_hostsms");
            } catch (Exception e) {
                params.hostSMS = "http://203.0.113.36";
            }
            try {
                params.hostRegister = ResUtil.getString("albedex_sandbox_hostregister");
            } catch (Exception e) {
                params.hostRegister = "http://business.api.sandbox.example";
            }
            try {
                params.hostImprest = ResUtil.getString("albedex_sandbox_hostimprest");
            } catch (Exception e) {
                params.hostImprest = "http://payment.api.sandbox.example";
            }
            try {
                params.hostARK = ResUtil.getString("albedex_sandbox_hostark");
            } catch (Exception e) {
                switch (DataCache.getInstance().sdkType) {
                    case SnailSDK.SDK_DOMESTIC:
                        params.hostARK = "http://10.110.34.5:82";
                        break;
                    case SnailSDK.SDK_OVERSEAS:
                        params.hostARK = "http://10.110.34.75:82";
                        break;
                }
            }
        } else {
            try {
                params.hostBusiness = ResUtil.getString("albedex_official_hostbusiness");
            } catch (Exception e) {
                params.hostBusiness = "http://passport.api.login.example";
            }
            try {
                params.hostSSO = ResUtil.getString("albedex_official_hostsso");
            } catch (Exception e) {
                params.hostSSO = "https://sso.login.example";
            }
            try {
                params.hostSecurity = ResUtil.getString("albedex_official_hostsecurity");
            } catch (Exception e) {
                params.hostSecurity = "http://security.login.example";
            }
            try {
                params.hostSMS = ResUtil.getString("albedex_official_hostsms");
            } catch (Exception e) {
                params.hostSMS = "http://passport.api.login.example";
            }
            try {
                params.hostRegister = ResUtil.getString("albedex_official_hostregister");
            } catch (Exception e) {
                params.hostRegister = "http://register.api.login.example";
            }
            try {
                params.hostImprest = ResUtil.getString("albedex_official_hostimprest");
            } catch (Exception e) {
                params.hostImprest = "http://imprest.api.login.example";
            }
            try {
                params.hostARK = ResUtil.getString("albedex_official_hostark");
            } catch (Exception e) {
                switch (DataCache.getInstance().sdkType) {
                    case SnailSDK.SDK_DOMESTIC:
                        params.hostARK = "http://10.110.34.5:82";
                        break;
                    case SnailSDK.SDK_OVERSEAS:
                        params.hostARK = "http://10.110.34.7:82";
                        break;
                }
            }
        }
        // The whole HostParams object is replaced, so no host set by an earlier call survives.
        DataCache.getInstance().hostParams = params;
    }


    /**
     * Changes the current account from AccountManager and saves it. Before initialization there is
     * no account, and the call only logs.
     */
    public static void setSessionID(String sessionID) {
        LogUtil.d(TAG, "setSessionID();");
        if (AccountManager.getCurrentAccount() == null)
            LogUtil.d(TAG, "setSessionID-error:did not intSDK");
        else {
            Account a = AccountManager.getCurrentAccount();
            a.setSessionId(sessionID);
            AccountManager.setAccount(a);
        }
    }

    /**
     * Returns an empty string, not null, when no account exists yet.
     */
    public static String getSessionID() {
        if (AccountManager.getCurrentAccount() == null) {
            LogUtil.d(TAG, "getSessionID-error:did not intSDK");
            return "";
        } else {
            LogUtil.d(TAG, "getSessionID");
            return AccountManager.getCurrentAccount().getSessionId();
        }
    }

    //-------------------分渠道包所需新方法-------------------

    /**
     * 初始化方法
     *
     * @param context
     * @param accessID
     * @param accessPWD
     * @param accessType
     * @param accessKey
     */
    public static void InitParams(Context context, String accessID, String accessPWD, String accessType, String accessKey) {
        // Channel-package setup: like initData, but it leaves game, channel and SMS fields empty
        // for the add* methods to fill. Those methods must be called after this one, because it
        // replaces importParams.
        if (!initContext(context))
            return;
        ImportParams param = new ImportParams();
        param.accessId = accessID;
        param.accessPasswd = accessPWD;
        param.accessType = accessType;
        param.seed = accessKey;
        DataCache.getInstance().importParams = param;
        DataCache.getInstance().sdkType = SDK_DOMESTIC;//分渠道默认只调用国内
        DataCache.getInstance().account = new Account();
        AccountManager.initAccountManager(context);
    }

    /**
     * @param gameId 游戏id
     */
    public static void addGameId(String gameId) {
        // Each add* method writes one field of the current importParams. Any value set before
        // InitParams or initData is lost when they replace importParams.
        DataCache.getInstance().importParams.gameId = gameId;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param areaId 区域id
     */
    public static void addAreaId(String areaId) {
        DataCache.getInstance().importParams.areaId = areaId;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param serverId 服务器id
     */
    public static void addServerId(String serverId) {
        DataCache.getInstance().importParams.serverId = serverId;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param gameRoleName 游戏角色名称
     */
    public static void addGameRoleName(String gameRoleName) {
        DataCache.getInstance().importParams.gameRoleName = gameRoleName;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param gameName 游戏名称
     */
    public static void addGameName(String gameName) {
        DataCache.getInstance().importParams.gameName = gameName;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param serverName 服务器名称
     */
    public static void addServerName(String serverName) {
        DataCache.getInstance().importParams.serverName = serverName;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param pid 系统/区域/服务器组合而成的ID
     */
    public static void addPid(String pid) {
        DataCache.getInstance().importParams.pid = pid;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param channelId 渠道id
     */
    public static void addChannelId(String channelId) {
        DataCache.getInstance().importParams.channelId = channelId;
    }

    /**
     * 跟在addGameId之后加，辅助录入参数
     *
     * @param smsLoginType
     */
    public static void addSMSLoginType(String smsLoginType) {
        DataCache.getInstance().importParams.smsLoginType = smsLoginType;
    }

    /**
     * Like the add* methods above, these write straight into the current importParams and follow
     * the same ordering rule.
     */
    public static void addCommonRegisterType(String commonRegisterType) {
        DataCache.getInstance().importParams.commonRegisterType = commonRegisterType;
    }

    public static void addOneKeyRegisterType(String oneKeyRegisterType) {
        DataCache.getInstance().importParams.oneKeyRegisterType = oneKeyRegisterType;
    }

}
