/*
 * Signs a check on hostRegister of whether an account name is free to register.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * 注册前检测账号名是否可用
 */
public class CheckSnailAccountSession extends DataInfoHttpSession {

    public CheckSnailAccountSession(String account) {
        String host = DataCache.getInstance().hostParams.hostRegister;
        String address = String.format("%s/fbi/ws/register/checkAccount.do", host);
        setAddress(address);

        // The name is GBK URL-encoded before signing, so verify covers the encoded form of any
        // non-ASCII name.
        addBillingPair("account", BillingEncode.enCode(account, "GBK"));

        buildParamPair();
    }
}
