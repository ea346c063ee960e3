/*
 * Builds the request that asks the register host to send a verification code to a mobile number,
 * with the imported SMS login type as smsRegType; buildParamPair runs last so that both pairs go
 * into the request.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * 手机注册：发送验证码
 */
public class RegisterMobileSendSession extends DataInfoHttpSession {

    public RegisterMobileSendSession(String mobileNo) {
        String host = DataCache.getInstance().hostParams.hostRegister;
        String address = String.format("%s/fbi/ws/register/sendMobileCode.do", host);
        setAddress(address);

        addBillingPair("mobileNo", mobileNo);
        addBillingPair("smsRegType", DataCache.getInstance().importParams.smsLoginType);

        buildParamPair();
    }
}
