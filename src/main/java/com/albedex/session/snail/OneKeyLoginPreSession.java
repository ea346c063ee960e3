/*
 * Signs a one-key pre-login check on hostSMS; both constructors call init, so the one-argument
 * form is the same request without cpParam.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 一键登录：查询本机上行短信是否已到达，到达时返回发信的手机号
 */
public class OneKeyLoginPreSession extends BuzHttpSession {

    public OneKeyLoginPreSession(String uuid) {
        init(null, uuid);
    }

    public OneKeyLoginPreSession(String cpParam, String uuid) {
        init(cpParam, uuid);
    }

    private void init(String cpParam, String uuid) {
        String host = DataCache.getInstance().hostParams.hostSMS;
        String address = String.format("%s/fbi/passport/oneKeyToLogin/preLogin.do", host);
        setAddress(address);

        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        // A null cpParam leaves the pair out entirely instead of sending an empty value, so then
        // only uuid precedes the access pairs in the signed string.
        if (cpParam != null) {
            addBillingPair("cpParam", cpParam);
        }

        buildParamPair();
    }
}
