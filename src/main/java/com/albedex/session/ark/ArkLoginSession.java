/*
 * Builds a signed POST to oauth/login.do on hostARK, sending the account name and the lowercase
 * MD5 hex of the password.
 */
package com.albedex.session.ark;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * ARK登录，应答由ArkLoginResponse读取
 */
public class ArkLoginSession extends DataInfoHttpSession {

    public ArkLoginSession(String account, String pwd) {
        String host = DataCache.getInstance().hostParams.hostARK;
        String address = String.format("%s/oauth/login.do", host);
        setAddress(address);
        setHttpMethod(HttpMethod.POST);

        addBillingPair("account", account);
        addBillingPair("passwd", BillingEncode.MD5(pwd));

        // Must come after every addBillingPair, because it appends the access pairs and signs only
        // the pairs added so far.
        buildParamPair();
    }
}
