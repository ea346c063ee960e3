/*
 * Builds a business-host request to the validateInfo endpoint whose only billing pair is the
 * current account's aid, turned into text by string concatenation.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

public class RequestBindInfoSession extends BuzHttpSession {
    public RequestBindInfoSession() {
        super();

        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/validateInfo.do", host);
        setAddress(address);

        addBillingPair("aid", "" + DataCache.getInstance().account.aid);

        buildParamPair();
    }
}
