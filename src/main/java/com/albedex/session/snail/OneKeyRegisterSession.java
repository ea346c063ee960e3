/*
 * Signs a one-key registration on hostRegister for a mobile number. The one-argument constructor
 * passes the imported gameId to the two-argument one, which adds the imported register type and
 * channelId.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * 一键注册：以手机号注册，密码由服务端以短信发到该手机；未给出gameId时用接入参数中的gameId
 */
public class OneKeyRegisterSession extends DataInfoHttpSession {

    public OneKeyRegisterSession(String mobileNo) {
        this(mobileNo, DataCache.getInstance().importParams.gameId);
    }

    public OneKeyRegisterSession(String mobileNo, String gameId) {
        String host = DataCache.getInstance().hostParams.hostRegister;
        String address = String.format("%s/fbi/ws/register/oneKey.do", host);
        setAddress(address);

        addBillingPair("mobileNo", mobileNo);
        addBillingPair("gameId", gameId);
        // This is the same oneKeyRegisterType value that OneKeyLoginSession sends as fromType.
        addBillingPair("registerType", DataCache.getInstance().importParams.oneKeyRegisterType);
        addBillingPair("channelId", DataCache.getInstance().importParams.channelId);

        buildParamPair();
    }
}
