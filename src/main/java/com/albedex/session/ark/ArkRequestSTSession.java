/*
 * Builds a signed POST to oauth/st.do on hostARK that exchanges an access token, together with
 * uid, appId and areaId, for an ST.
 */
package com.albedex.session.ark;

import com.albedex.data.DataCache;
import com.albedex.session.base.DataInfoHttpSession;

/**
 * ARK以access token换取应用分区的ST，应答由ArkRequestSTResponse读取
 */
public class ArkRequestSTSession extends DataInfoHttpSession {

    public ArkRequestSTSession(String accessToken, String uid, String appId, String areaId) {
        String host = DataCache.getInstance().hostParams.hostARK;
        String address = String.format("%s/oauth/st.do", host);
        setAddress(address);
        setHttpMethod(HttpMethod.POST);

        // The four values are signed in this order, so reordering these calls changes the verify
        // value the server must match.
        addBillingPair("access_token", accessToken);
        addBillingPair("uid", uid);
        addBillingPair("appId", appId);
        addBillingPair("areaId", areaId);

        buildParamPair();
    }
}
