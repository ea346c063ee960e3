/*
 * Builds the request that registers a mobile account from a received SMS code on the register
 * host. The two-argument-shorter constructor delegates to the full one with the imported gameId,
 * so both forms send the same five pairs.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * 手机注册：凭验证码注册手机账号，未给出gameId时用接入参数中的gameId
 */
public class RegisterMobileSession extends DataInfoHttpSession {

    public RegisterMobileSession(String code, String mobileNo, String pwd) {
        // The imported gameId is read at construction time, so a later change to importParams does
        // not affect a session already built.
        this(code, mobileNo, pwd, DataCache.getInstance().importParams.gameId);
    }

    public RegisterMobileSession(String code, String mobileNo, String pwd, String gameId) {
        String host = DataCache.getInstance().hostParams.hostRegister;
        String address = String.format("%s/fbi/ws/register/mobile.do", host);
        setAddress(address);

        addBillingPair("mobileNo", mobileNo);
        addBillingPair("smsCode", code);
        // Only the MD5 digest of the password is sent, never the plain text.
        addBillingPair("passwd", BillingEncode.MD5(pwd));
        addBillingPair("gameId", gameId);
        addBillingPair("channelId", DataCache.getInstance().importParams.channelId);

        buildParamPair();
    }
}
