/*
 * Posts to the business host's emailAuth.do with type 1 and no code. BindEmailSession posts to the
 * same address with type 2 plus a validateCode. The short constructor collects the session id,
 * aid, game id and account from the data cache. The session id, uuid and login name are
 * GBK-encoded, while aid, gameId and email go as plain values.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

public class BindEmailSendSession extends BuzHttpSession {

    public BindEmailSendSession(String email, String uuid) {
        String sessionId = DataCache.getInstance().account.sessionId;

        // Prefixing "" turns the cached aid into a string.
        String aid = "" + DataCache.getInstance().account.aid;
        String gameId = DataCache.getInstance().importParams.gameId;

        String account = DataCache.getInstance().account.account;
        
        init(sessionId, uuid, aid, gameId, email, account);
    }
    
    public BindEmailSendSession(String sessionId, String uuid, String aid, String gameId, String email, String account) {
        init(sessionId, uuid, aid, gameId, email, account);
    }

    private void init(String sessionId, String uuid, String aid, String gameId, String email, String account) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/login/emailAuth.do", host);
        setAddress(address);

        addBillingPair("sessionId", BillingEncode.enCode(sessionId, "GBK"));
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        addBillingPair("aid", aid);
        addBillingPair("gameId", gameId);
        // The type value "1" separates this call from the type "2" call in BindEmailSession, which
        // also carries validateCode.
        addBillingPair("type", "1");
        addBillingPair("email", email);
        addBillingPair("loginName", BillingEncode.enCode(account, "GBK"));
        
        buildParamPair();
    }
}
