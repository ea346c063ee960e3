/*
 * Signs a request asking hostBusiness to send a reset code to the mobile bound to an account,
 * whose name is GBK URL-encoded first.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 找回密码：向账号绑定的手机发送验证码
 */
public class ForgetPwdSendMobileSession extends BuzHttpSession {

    public ForgetPwdSendMobileSession(String account) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/forget/sendMobileCode.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(account, "GBK"));

        buildParamPair();
    }
}
