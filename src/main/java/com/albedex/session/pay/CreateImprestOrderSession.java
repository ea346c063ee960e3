/*
 * Signs a third-party recharge order on hostImprest, with account, partner and server ids first
 * and then one pair for each payData entry.
 */
package com.albedex.session.pay;

import android.os.Bundle;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 第三方充值订单，payData中的各项随请求发送
 */
public class CreateImprestOrderSession extends BuzHttpSession {

    public CreateImprestOrderSession(String accountId, String partnerId, String serverId, Bundle payData) {
        String host = DataCache.getInstance().hostParams.hostImprest;
        String address = String.format("%s/imprest/order/createThird.do", host);
        setAddress(address);

        addBillingPair("accountId", accountId);
        addBillingPair("partnerId", partnerId);
        addBillingPair("serverId", serverId);
        if (payData != null) {
            // The signed order of these pairs follows keySet iteration, and String.valueOf turns a
            // null value into the text null.
            for (String key : payData.keySet()) {
                addBillingPair(key, String.valueOf(payData.get(key)));
            }
        }

        buildParamPair();
    }
}
