/*
 * Signs the confirming step of binding a mobile, repeating the pairs of the send step with type 2
 * and adding the received code last.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 绑定手机：校验验证码并绑定。与BindMobileSendSession共用mobileAuth.do，type为"2"
 */
public class BindMobileSession extends BuzHttpSession {

    public BindMobileSession(String mobile, String sms, String uuid) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/login/mobileAuth.do", host);
        setAddress(address);

        addBillingPair("sessionId", BillingEncode.enCode(DataCache.getInstance().account.sessionId, "GBK"));
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);
        addBillingPair("type", "2");
        addBillingPair("mobileNo", mobile);
        addBillingPair("loginName", BillingEncode.enCode(DataCache.getInstance().account.account, "GBK"));
        // The code is the last business pair, so it sits just before the access pairs in the
        // signed string, and it is sent as given without encoding.
        addBillingPair("validateCode", sms);

        buildParamPair();
    }
}
