/*
 * Signs an ordinary account registration on hostRegister, sending the GBK-encoded name, the MD5
 * password, the gameId, and the imported commonRegisterType and channelId. The two-argument
 * constructor takes gameId from importParams.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * 普通账号注册，未给出gameId时用接入参数中的gameId
 */
public class RegisterCommonSession extends DataInfoHttpSession {

    public RegisterCommonSession(String account, String pwd) {
        this(account, pwd, DataCache.getInstance().importParams.gameId);
    }

    public RegisterCommonSession(String account, String pwd, String gameId) {
        String host = DataCache.getInstance().hostParams.hostRegister;
        String address = String.format("%s/fbi/ws/register/common.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(account, "GBK"));
        // The password is sent only as lowercase MD5 hex, the same form CommonLoginSession sends
        // when isMd5 is false.
        addBillingPair("passwd", BillingEncode.MD5(pwd));
        addBillingPair("gameId", gameId);
        addBillingPair("registerType", DataCache.getInstance().importParams.commonRegisterType);
        addBillingPair("channelId", DataCache.getInstance().importParams.channelId);

        buildParamPair();
    }
}
