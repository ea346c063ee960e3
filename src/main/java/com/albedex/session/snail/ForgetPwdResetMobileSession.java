/*
 * Signs a password reset on hostBusiness that sets a new password for an account, verified by an
 * SMS code.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 找回密码：凭手机验证码设置新密码
 */
public class ForgetPwdResetMobileSession extends BuzHttpSession {

    public ForgetPwdResetMobileSession(String account, String sms, String newPwd) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/forget/resetByMobile.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(account, "GBK"));
        addBillingPair("smsCode", sms);
        // Only the new password is turned into MD5 hex, while the SMS code goes under smsCode
        // exactly as given.
        addBillingPair("newPasswd", BillingEncode.MD5(newPwd));

        buildParamPair();
    }
}
