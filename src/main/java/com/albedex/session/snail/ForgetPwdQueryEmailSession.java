/*
 * Signs a lookup on hostBusiness of the email bound to an account, with the account name GBK
 * URL-encoded before it is signed.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 找回密码：查询账号绑定的邮箱
 */
public class ForgetPwdQueryEmailSession extends BuzHttpSession {

    public ForgetPwdQueryEmailSession(String account) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/forget/queryEmail.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(account, "GBK"));

        buildParamPair();
    }
}
