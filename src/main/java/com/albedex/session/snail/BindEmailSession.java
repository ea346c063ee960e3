/*
 * Posts an email, a code and identity values to the same emailAuth.do endpoint as
 * BindEmailSendSession, but with type 2 and an extra validateCode pair. The three-argument
 * constructor gathers the session id, aid, game id and account from the data cache and takes the
 * uuid from the caller. The session id, uuid and login name are GBK-encoded, while the code,
 * email, aid and gameId are added unencoded.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

public class BindEmailSession extends BuzHttpSession {

    /**
     * Here the code is the second argument, but in the seven-argument form it comes last, after
     * account.
     */
    public BindEmailSession(String email, String code, String uuid) {
        String sessionId = DataCache.getInstance().account.sessionId;

        String aid = "" + DataCache.getInstance().account.aid;
        String gameId = DataCache.getInstance().importParams.gameId;

        String account = DataCache.getInstance().account.account;

        init(sessionId, uuid, aid, gameId, email, account, code);
    }

    public BindEmailSession(String sessionId, String uuid, String aid, String gameId, String email, String account,
            String code) {
        init(sessionId, uuid, aid, gameId, email, account, code);
    }

    private void init(String sessionId, String uuid, String aid, String gameId, String email, String account,
            String code) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/login/emailAuth.do", host);
        setAddress(address);

        addBillingPair("sessionId", BillingEncode.enCode(sessionId, "GBK"));
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        addBillingPair("aid", aid);
        addBillingPair("gameId", gameId);
        addBillingPair("type", "2");
        addBillingPair("email", email);
        addBillingPair("loginName", BillingEncode.enCode(account, "GBK"));
        // Apart from the type value, this pair is the only difference from the type 1 request.
        addBillingPair("validateCode", code);

        buildParamPair();
    }
}
