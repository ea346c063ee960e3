/*
 * Signs the change of the bound mobile, tying the new number and its SMS code to the cached
 * session id and aid.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * @brief 换绑手机 校验新手机验证码并换绑到当前账号
 *
 */
public class BindMobileChangeSession extends BuzHttpSession {

    public BindMobileChangeSession(String newMobile, String newCode) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/update/updateMobile.do", host);
        setAddress(address);

        // The session id is GBK URL-encoded before it is added, so verify covers the encoded text
        // rather than the raw id.
        addBillingPair("sessionId", BillingEncode.enCode(DataCache.getInstance().account.sessionId, "GBK"));
        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        addBillingPair("mobileNo", newMobile);
        addBillingPair("smscode", newCode);

        buildParamPair();
    }
}
