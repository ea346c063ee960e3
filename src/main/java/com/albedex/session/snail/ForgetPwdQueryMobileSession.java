/*
 * Signs a lookup on hostBusiness of the mobile bound to an account name or mobile number, sent GBK
 * URL-encoded under the account pair.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 找回密码：查询账号(或手机号)绑定的手机
 */
public class ForgetPwdQueryMobileSession extends BuzHttpSession {

    public ForgetPwdQueryMobileSession(String accountOrMobile) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/forget/queryMobile.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(accountOrMobile, "GBK"));

        buildParamPair();
    }
}
