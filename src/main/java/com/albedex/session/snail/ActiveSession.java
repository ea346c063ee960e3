/*
 * Builds a request that activates an account for a game and server using a key, sending key, aid,
 * gameId and serverId to the business host. The shorter constructor takes the aid from the current
 * account, and both constructors reach the same init. Security settings follow the sandbox flag,
 * as in the activation-state query.
 */
package com.albedex.session.snail;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * @brief 通行证激活接口
 * 
 */
public class ActiveSession extends DataInfoHttpSession {

    /**
     * The two constructors take their arguments in different orders: this one starts with serverId
     * and the four-argument one starts with key, so calls must match the chosen form.
     */
    public ActiveSession(String serverId, String gameId, String key) {
        String aid = AccountManager.getCurrentAccount().getAid() + "";
        init(key, aid, gameId, serverId);
    }

    public ActiveSession(String key, String aid, String gameId, String serverId) {
        init(key, aid, gameId, serverId);
    }

    /**
     * The init parameter order follows the four-argument constructor, not this class's
     * three-argument one.
     */
    private void init(String key, String aid, String gameId, String serverId) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/fbi/passport/activePassportByAid.do", host);
        setAddress(address);

        addBillingPair("key", key);
        addBillingPair("aid", aid);
        addBillingPair("gameId", gameId);
        addBillingPair("serverId", serverId);

        buildParamPair();
    }

    @Override
    public BillingSecurity getSecurity() {
        if (DataCache.getInstance().isSandbox) {
            return BillingSecurity.securitySandbox;
        } else {
            return BillingSecurity.security;
        }
    }

}
