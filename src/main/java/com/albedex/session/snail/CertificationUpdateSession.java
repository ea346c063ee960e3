/*
 * Signs a submission of an account's real-name details to hostBusiness.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 提交账号的实名认证信息
 */
public class CertificationUpdateSession extends BuzHttpSession {

    public CertificationUpdateSession(String aid, String mobileNo, String userName, String identityNo) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/certification/update.do", host);
        setAddress(address);

        addBillingPair("aid", aid);
        addBillingPair("mobileNo", mobileNo);
        // Only the real name is URL-encoded, and in UTF-8 rather than GBK; the mobile and identity
        // numbers are signed as given.
        addBillingPair("realName", BillingEncode.enCode(userName, "UTF-8"));
        addBillingPair("identityNo", identityNo);

        buildParamPair();
    }
}
