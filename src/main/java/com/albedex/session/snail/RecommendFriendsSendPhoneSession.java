/*
 * Signs a request on hostBusiness that recommends phone numbers for the cached account under the
 * imported gameId.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BuzHttpSession;

/**
 * 推荐好友：为当前账号推荐手机号(多个以逗号分隔)
 */
public class RecommendFriendsSendPhoneSession extends BuzHttpSession {

    public RecommendFriendsSendPhoneSession(String mobileNo) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/recommend/sendPhones.do", host);
        setAddress(address);

        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);
        // The whole comma-separated list travels as one pair value and is signed without encoding.
        addBillingPair("mobileNo", mobileNo);

        buildParamPair();
    }
}
