/*
 * Sends, in one request to the business host, an account, a mobile number with its SMS code, and
 * the old and new passwords. Both passwords are MD5-hashed and then GBK-encoded, while the account
 * is only GBK-encoded. There is a single constructor, so every value comes from the caller.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * @brief 详证绑定+详证改密的接口
 * 
 */
public class BindMobileAliaseUpdatePwdSession extends BuzHttpSession {

    public BindMobileAliaseUpdatePwdSession(String account, String mobile, String smsCode, String oldPwd, String newPwd) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/update/bindMobileAndAliaseAndUpdatePasswd.do", host);
        setAddress(address);

        addBillingPair("account", BillingEncode.enCode(account, "GBK"));
        addBillingPair("mobile", mobile);
        addBillingPair("smsCode", smsCode);
        addBillingPair("oldPasswd", BillingEncode.enCode(BillingEncode.MD5(oldPwd), "GBK"));
        addBillingPair("newPasswd", BillingEncode.enCode(BillingEncode.MD5(newPwd), "GBK"));

        buildParamPair();
    }

}
