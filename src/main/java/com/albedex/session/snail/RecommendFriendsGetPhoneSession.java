/*
 * Signs a query on hostBusiness for the phones the cached account has recommended, identified by
 * its aid and the imported gameId.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 推荐好友：读取当前账号已推荐的手机号，data中每项的S_RECOMMENDED由ReceiveData读取
 */
public class RecommendFriendsGetPhoneSession extends BuzHttpSession {

    public RecommendFriendsGetPhoneSession() {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/recommend/queryPhones.do", host);
        setAddress(address);

        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);

        buildParamPair();
    }
}
