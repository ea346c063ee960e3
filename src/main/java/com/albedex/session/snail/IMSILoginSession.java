/*
 * Signs an IMSI login on hostSMS with the mobile number, the GBK-encoded uuid, an extend value and
 * the imported gameId.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * IMSI登录：以手机号与本机SIM卡标识登录
 */
public class IMSILoginSession extends BuzHttpSession {

    public IMSILoginSession(String mobileNo, String uuid, String extendValue) {
        String host = DataCache.getInstance().hostParams.hostSMS;
        String address = String.format("%s/fbi/passport/imsi/login.do", host);
        setAddress(address);

        addBillingPair("mobileNo", mobileNo);
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        // extendValue is signed without encoding, and a null value goes as an empty string through
        // addBillingPair.
        addBillingPair("extendValue", extendValue);
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);

        buildParamPair();
    }
}
