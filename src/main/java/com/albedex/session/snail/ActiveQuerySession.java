/*
 * Builds a request that asks the business host for an account's activation state on one server,
 * sending serverId and aid as billing pairs. The one-argument constructor takes the aid from the
 * current account. The pairs are added before buildParamPair is called. The security settings
 * switch to the sandbox set when the data cache flags a sandbox.
 */
package com.albedex.session.snail;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * @brief 激活状态查询接口
 * 
 */
public class ActiveQuerySession extends DataInfoHttpSession {

    public ActiveQuerySession(String serverId) {
        // Appending "" yields the aid as a string, whatever type getAid returns.
        String aid = AccountManager.getCurrentAccount().getAid() + "";
        init(serverId, aid);
    }

    public ActiveQuerySession(String serverId, String aid) {
        init(serverId, aid);
    }

    private void init(String serverId, String aid) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/fbi/passport/queryActiveState.do", host);
        setAddress(address);

        addBillingPair("serverId", serverId);
        addBillingPair("aid", aid);

        // Every session here calls this once, after its last addBillingPair.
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
