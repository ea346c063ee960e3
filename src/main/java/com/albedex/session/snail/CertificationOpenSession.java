/*
 * Signs a query on hostBusiness asking whether real-name certification is on for the given game
 * and server, with both ids taken from the caller rather than importParams.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 查询游戏服务器是否开启实名认证
 */
public class CertificationOpenSession extends BuzHttpSession {

    public CertificationOpenSession(String gameId, String serverId) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/certification/isOpen.do", host);
        setAddress(address);

        addBillingPair("gameId", gameId);
        addBillingPair("serverId", serverId);

        buildParamPair();
    }
}
