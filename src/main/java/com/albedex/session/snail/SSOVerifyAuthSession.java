/*
 * Asks the SSO host's serviceValidate endpoint, by POST, to validate a service ticket for a given
 * service. When DataCache.isIgnoreSSL is set, HttpsConfig.run() is invoked first.
 */
package com.albedex.session.snail;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.net.http.HttpsConfig;
import com.albedex.data.DataCache;

/**
 * 服务端身份认证
 * 
 * 
 */
public class SSOVerifyAuthSession extends HttpSession {
	public SSOVerifyAuthSession(String st, String service) {
		super();

		String host = DataCache.getInstance().hostParams.hostSSO;
		if (DataCache.getInstance().isIgnoreSSL) {
			HttpsConfig.run();
		}
		String address = String.format("%s/serviceValidate", host);
		setAddress(address);
		setHttpMethod(HttpMethod.POST);

		addParam("ticket", st);
		addParam("service", service);
	}
}
