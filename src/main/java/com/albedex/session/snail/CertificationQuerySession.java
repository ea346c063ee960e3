/*
 * Signs a query for an account's certification status on a game server; aid comes as text from the
 * caller, not from the cached account.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 查询账号在游戏服务器上的实名认证状态
 */
public class CertificationQuerySession extends BuzHttpSession {

    public CertificationQuerySession(String aid, String gameId, String serverId) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/certification/query.do", host);
        setAddress(address);

        addBillingPair("aid", aid);
        addBillingPair("gameId", gameId);
        addBillingPair("serverId", serverId);

        buildParamPair();
    }
}
