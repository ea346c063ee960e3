/*
 * Builds the quick-register request, in which the register host is asked to create an account for
 * a game and channel. The no-argument form delegates with the imported gameId.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * 快速注册：服务端生成账号与密码并返回，未给出gameId时用接入参数中的gameId
 */
public class RegisterRandomSession extends DataInfoHttpSession {

    public RegisterRandomSession() {
        this(DataCache.getInstance().importParams.gameId);
    }

    public RegisterRandomSession(String gameId) {
        String host = DataCache.getInstance().hostParams.hostRegister;
        String address = String.format("%s/fbi/ws/register/random.do", host);
        setAddress(address);

        addBillingPair("gameId", gameId);
        addBillingPair("channelId", DataCache.getInstance().importParams.channelId);

        // buildParamPair must follow every addBillingPair; a pair added after it is not covered by
        // this call.
        buildParamPair();
    }
}
