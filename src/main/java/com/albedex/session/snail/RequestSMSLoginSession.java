/*
 * Builds a request on the SMS host that sends an SMS code to mobileNo, tagged with the configured
 * smsLoginType as smsRegType. It picks sandbox or production security from DataCache.isSandbox
 * each time security is asked for.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.DataInfoHttpSession;

public class RequestSMSLoginSession extends DataInfoHttpSession {

	public RequestSMSLoginSession(String mobileNo) {
		String host = DataCache.getInstance().hostParams.hostSMS;
		String address = String.format("%s/fbi/passport/oneKeyToLogin/sendSMSCode.do", host);
		setAddress(address);

		addBillingPair("mobileNo", mobileNo);
		addBillingPair("smsRegType", DataCache.getInstance().importParams.smsLoginType);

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
