/*
 * Signs an order-creation request on hostImprest, using the aid of the account cached in DataCache
 * and the imported gameId and serverId.
 */
package com.albedex.session.pay;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 为当前账号在接入的游戏服务器上创建充值订单
 */
public class CreateOrderSession extends BuzHttpSession {

    public CreateOrderSession() {
        String host = DataCache.getInstance().hostParams.hostImprest;
        String address = String.format("%s/imprest/order/create.do", host);
        setAddress(address);

        // Prefixing an empty string gives the decimal text of aid whatever its numeric type.
        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);
        addBillingPair("serverId", DataCache.getInstance().importParams.serverId);

        buildParamPair();
    }
}
