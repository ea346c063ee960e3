/*
 * Signs a request asking hostBusiness to send a code to the old mobile number, with the imported
 * smsLoginType sent as authType.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * @brief 换绑手机 发送短信到旧手机号
 *
 */
public class BindMobileChangeSendOldSession extends BuzHttpSession {

    public BindMobileChangeSendOldSession(String oldMobile) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/update/sendOldMobileCode.do", host);
        setAddress(address);

        addBillingPair("mobileNo", oldMobile);
        addBillingPair("authType", DataCache.getInstance().importParams.smsLoginType);

        buildParamPair();
    }
}
