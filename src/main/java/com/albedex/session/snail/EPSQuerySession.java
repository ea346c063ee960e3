/*
 * Signs an EPS query on hostBusiness for one account name or mobile, sent GBK URL-encoded under
 * the account pair.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 实名信息(EPS)查询
 */
public class EPSQuerySession extends BuzHttpSession {

    public EPSQuerySession(String accountOrMobile) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/eps/query.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(accountOrMobile, "GBK"));

        buildParamPair();
    }
}
