/*
 * Signs a one-key login on hostSMS with the cached aid, the uuid, the imported gameId and
 * oneKeyRegisterType, and a value derived from the uuid.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;
import com.albedex.utils.CommonUtil;

/**
 * 一键登录：以上行短信登记的本机标识登录，aid取自缓存的账号(0表示不限定账号)
 */
public class OneKeyLoginSession extends BuzHttpSession {

    public OneKeyLoginSession(String uuid) {
        String host = DataCache.getInstance().hostParams.hostSMS;
        String address = String.format("%s/fbi/passport/oneKeyToLogin/oneKeyLogin.do", host);
        setAddress(address);

        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);
        addBillingPair("fromType", DataCache.getInstance().importParams.oneKeyRegisterType);
        // fromValue comes from CommonUtil.getFromValue applied to the raw uuid, not the
        // GBK-encoded form sent in the uuid pair.
        addBillingPair("fromValue", CommonUtil.getFromValue(uuid));

        buildParamPair();
    }
}
