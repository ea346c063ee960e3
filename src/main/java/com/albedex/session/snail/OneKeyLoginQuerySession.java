/*
 * Signs a query on hostSMS for the number that receives one-key uplink texts; both constructors
 * call init, so the no-argument form just omits cpParam.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 一键登录：查询上行短信的接收号码
 */
public class OneKeyLoginQuerySession extends BuzHttpSession {

    public OneKeyLoginQuerySession() {
        init(null);
    }

    public OneKeyLoginQuerySession(String cpParam) {
        init(cpParam);
    }

    private void init(String cpParam) {
        String host = DataCache.getInstance().hostParams.hostSMS;
        String address = String.format("%s/fbi/passport/oneKeyToLogin/queryUpNumber.do", host);
        setAddress(address);

        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);
        // A null cpParam drops the pair altogether, which changes the parameter list and the
        // signed string.
        if (cpParam != null) {
            addBillingPair("cpParam", cpParam);
        }

        buildParamPair();
    }
}
