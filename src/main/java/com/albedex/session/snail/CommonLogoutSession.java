/*
 * Signs a logout for the cached session id and aid, and refreshData updates local state from the
 * reply. The constructor only builds the request. The caller must pass the response JSON to
 * refreshData, which clears the current account only when BaseResponse reports code 1.
 */
package com.albedex.session.snail;

import com.albedex.data.Account;
import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;
import com.albedex.session.response.BaseResponse;

/**
 * 注销当前账号的登录
 */
public class CommonLogoutSession extends BuzHttpSession {

    public CommonLogoutSession(String uuid) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/login/logout.do", host);
        setAddress(address);

        addBillingPair("sessionId", BillingEncode.enCode(DataCache.getInstance().account.sessionId, "GBK"));
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);

        buildParamPair();
    }

    /**
     * 注销成功后清除当前账号，之后的请求视为未登录
     */
    public static void refreshData(String json) {
        // Any other code leaves the saved current account and the cached account as they were.
        if (new BaseResponse(json).getCode() == 1) {
            AccountManager.clearCurrentAccount();
            // A new Account replaces the cached one, so later sessions that read aid or sessionId
            // send whatever a fresh Account holds.
            DataCache.getInstance().account = new Account();
        }
    }
}
