/*
 * Posts a new mobile number and a caller-given authType to sendUpdateMobileCode.do on the business
 * host. Unlike the old-mobile check, this request always sends authType, not only in sandbox mode.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * @brief 更换绑定请求发送短信到新手机号
 * 
 */
public class BindMobileChangeSendNewSession extends BuzHttpSession {

    public BindMobileChangeSendNewSession(String newMobile, String authType) {
        init(newMobile, authType);
    }

    private void init(String mobile, String authType) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/update/sendUpdateMobileCode.do", host);
        setAddress(address);

        // This uses the same mobileNo key as the old-mobile check request.
        addBillingPair("mobileNo", mobile);
        addBillingPair("authType", authType);

        buildParamPair();
    }
}
