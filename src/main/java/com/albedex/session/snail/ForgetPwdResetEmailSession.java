/*
 * Signs a password reset on hostBusiness that sets a new password for an account, verified by an
 * email code.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 找回密码：凭邮箱验证码设置新密码
 */
public class ForgetPwdResetEmailSession extends BuzHttpSession {

    public ForgetPwdResetEmailSession(String account, String code, String newPwd) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/forget/resetByEmail.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(account, "GBK"));
        addBillingPair("emailCode", code);
        // Only the new password is turned into MD5 hex, while the email code is signed exactly as
        // given.
        addBillingPair("newPasswd", BillingEncode.MD5(newPwd));

        buildParamPair();
    }
}
