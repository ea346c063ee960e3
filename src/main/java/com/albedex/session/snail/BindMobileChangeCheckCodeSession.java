/*
 * Posts an old mobile number and its SMS code to validOldMobile.do on the business host. Only in
 * sandbox mode does it add an authType pair, taken from the import parameters' smsLoginType.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * @brief 换绑手机 通过旧手机接口
 * 
 */
public class BindMobileChangeCheckCodeSession extends BuzHttpSession {

    public BindMobileChangeCheckCodeSession(String oldMobile, String oldCode) {
        init(oldMobile, oldCode);
    }

    private void init(String oldMobile, String oldCode) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/update/validOldMobile.do", host);
        setAddress(address);

        addBillingPair("mobileNo", oldMobile);
        addBillingPair("smscode", oldCode);

        // Outside sandbox mode the request carries just the mobileNo and smscode pairs.
        if (DataCache.getInstance().isSandbox) {
            // 沙箱环境测试使用
            addBillingPair("authType", DataCache.getInstance().importParams.smsLoginType);
        }

        buildParamPair();
    }
}
