/*
 * Signs an EPS registration of an account's mobile, real name and identity number on hostBusiness.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 实名信息(EPS)登记
 */
public class EPSUpdateSession extends BuzHttpSession {

    public EPSUpdateSession(String account, String mobileNo, String userName, String identityNo) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/eps/update.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(account, "GBK"));
        addBillingPair("mobileNo", mobileNo);
        // The account is GBK-encoded but the real name is UTF-8-encoded, so one request mixes two
        // charsets and verify covers both encoded forms.
        addBillingPair("realName", BillingEncode.enCode(userName, "UTF-8"));
        addBillingPair("identityNo", identityNo);

        buildParamPair();
    }
}
