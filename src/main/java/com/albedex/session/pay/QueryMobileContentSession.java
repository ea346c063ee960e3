/*
 * Signs a query on hostImprest for the mobile recharge amounts, sending only the imported gameId
 * besides the access pairs.
 */
package com.albedex.session.pay;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 查询手机充值可选的面额
 */
public class QueryMobileContentSession extends BuzHttpSession {

    public QueryMobileContentSession() {
        String host = DataCache.getInstance().hostParams.hostImprest;
        String address = String.format("%s/imprest/mobile/queryContent.do", host);
        setAddress(address);

        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);

        buildParamPair();
    }
}
