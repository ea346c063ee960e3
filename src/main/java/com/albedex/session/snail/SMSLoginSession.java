/*
 * Builds the SMS-host login request that submits a mobile number and the SMS code it received,
 * plus game and device fields taken from DataCache and the caller. Security follows
 * DataCache.isSandbox on each call.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.DataInfoHttpSession;
import com.albedex.utils.CommonUtil;

/**
 * 手机登录验证
 * 
 */
public class SMSLoginSession extends DataInfoHttpSession {
	public SMSLoginSession(String mobileNo, String SMS, String guid, String fromType, String extendValue) {
		String host = DataCache.getInstance().hostParams.hostSMS;
		String address = String.format("%s/fbi/passport/oneKeyToLogin/login.do", host);
		setAddress(address);

		addBillingPair("smsRegType", DataCache.getInstance().importParams.smsLoginType);
		addBillingPair("mobileNo", mobileNo);
		addBillingPair("smsCode", SMS);
		addBillingPair("extendValue", extendValue);
		addBillingPair("gameId", DataCache.getInstance().importParams.gameId);
		addBillingPair("pid", "7");
		// The raw guid is GBK-encoded for uuid, while CommonUtil.getFromValue receives the
		// unencoded guid.
		addBillingPair("uuid", BillingEncode.enCode(guid, "GBK"));
		// A null or empty fromType falls back to the literal SWA; any other value is sent
		// unchanged.
		if (fromType == null || fromType.equals("")) {
			addBillingPair("fromType", "SWA");
		} else {
			addBillingPair("fromType", fromType);
		}
		addBillingPair("fromValue", CommonUtil.getFromValue(guid));
		addBillingPair("version", "2");

		buildParamPair();
	}
	
	/**
	 * 得到安全对象
	 */
	@Override
	public BillingSecurity getSecurity() {
		if (DataCache.getInstance().isSandbox) {
			return BillingSecurity.securitySandbox;
		} else {
			return BillingSecurity.security;
		}
	}
}
