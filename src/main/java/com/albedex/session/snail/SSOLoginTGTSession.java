/*
 * Logs in to the SSO host by POSTing an account name and password to the tickets resource. It then
 * parses the TGT from the reply and reads an error body through CommonUtil.
 */
package com.albedex.session.snail;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.net.http.HttpsConfig;
import com.albedex.data.DataCache;
import com.albedex.utils.CommonUtil;

public class SSOLoginTGTSession extends HttpSession {
	/**
	 * 登录获取TGT
	 */
	public SSOLoginTGTSession(String account, String pwd) {
		super();

		String host = DataCache.getInstance().hostParams.hostSSO;
		if (DataCache.getInstance().isIgnoreSSL) {
			HttpsConfig.run();
		}
		String address = String.format("%s/v1/tickets", host);
		setAddress(address);
		setHttpMethod(HttpMethod.POST);

		addParam("username", account);
		addParam("password", pwd);
	}

	/**
	 * 从登录响应中解析TGT。
	 */
	public static String getTGT(String responseString) {
		// Uses the same split chain as the session-id variant, but the result is only returned and
		// never written to DataCache.
		String tgt = responseString.split("action=")[1];
		tgt = tgt.split(" method")[0];
		tgt = tgt.split("tickets/")[1].replace("\"", "");
		return tgt;
	}

	/**
	 * 读取错误响应内容。
	 */
	public static String errorResponeString(HttpSession session) {
		String errorString = CommonUtil.inputStream2String(session.getErrorInputStream());
		return errorString;
	}
}
