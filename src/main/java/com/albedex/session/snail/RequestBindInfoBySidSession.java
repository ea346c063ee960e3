/*
 * Builds a business-host request for validation info keyed by the current account's session id,
 * reading sessionId, aid and gameId from DataCache.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

public class RequestBindInfoBySidSession extends BuzHttpSession {
	/**
	 * 使用当前账号的session id来获取绑定信息。
	 */
	public RequestBindInfoBySidSession(String uuid) {
		super();

		String host = DataCache.getInstance().hostParams.hostBusiness;
		String address = String.format("%s/passport/login/getValidateInfo.do", host);
		setAddress(address);

		String bsid = DataCache.getInstance().account.sessionId;
		// sessionId and uuid are GBK-encoded through BillingEncode before they are added, while
		// aid and gameId go in as plain text.
		addBillingPair("sessionId", BillingEncode.enCode(bsid, "GBK"));
		addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
		addBillingPair("aid", "" + DataCache.getInstance().account.aid);
		addBillingPair("gameId", DataCache.getInstance().importParams.gameId);

		buildParamPair();
	}
}
