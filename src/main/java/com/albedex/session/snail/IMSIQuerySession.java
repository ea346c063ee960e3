/*
 * Signs a query on hostSMS for the mobile number registered to a uuid, which it reads from
 * CommonUtil.getUUIDBySim instead of taking it as an argument.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;
import com.albedex.utils.CommonUtil;

/**
 * IMSI登录：查询本机SIM卡标识登记的手机号
 */
public class IMSIQuerySession extends BuzHttpSession {

    public IMSIQuerySession() {
        String host = DataCache.getInstance().hostParams.hostSMS;
        String address = String.format("%s/fbi/passport/imsi/query.do", host);
        setAddress(address);

        addBillingPair("uuid", BillingEncode.enCode(CommonUtil.getUUIDBySim(), "GBK"));

        buildParamPair();
    }
}
