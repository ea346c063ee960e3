/*
 * Gets a TGT from the SSO host by POSTing the current account's session id, uuid, aid and gameId,
 * then parses the replies. getTGT caches the parsed ticket as account.tgt, and getSessionId caches
 * bsid from a Set-Cookie header as account.sessionId.
 */
package com.albedex.session.snail;

import com.snailbilling.net.http.HttpPair;
import com.snailbilling.net.http.HttpSession;
import com.snailbilling.net.http.HttpsConfig;
import com.snailbilling.utils.LogUtil;
import com.albedex.SnailSDK;
import com.albedex.data.DataCache;

import java.util.List;

/**
 * 取得TGT
 * 
 * 
 */
public class SSOGetTGTBySidSession extends HttpSession {
	public SSOGetTGTBySidSession(String uuid) {
		super();

		String host = DataCache.getInstance().hostParams.hostSSO;
		if (DataCache.getInstance().isIgnoreSSL) {
			HttpsConfig.run();
		}
		String address = String.format("%s/v1/tickets", host);
		setAddress(address);
		setHttpMethod(HttpMethod.POST);

		addParam("bSessionId", DataCache.getInstance().account.sessionId);
		addParam("uuid", uuid);
		addParam("aid", "" + DataCache.getInstance().account.aid);
		addParam("gameId", DataCache.getInstance().importParams.gameId);
	}

	/**
	 * 从Response字符串中解析TGT并保存
	 */
	public static String getTGT(String responseString) {
		// Example: action="/v1/tickets/abc" method=... is cut down to "/v1/tickets/abc", then to
		// abc once the text after tickets/ is kept and the quotes are removed. If any marker is
		// absent, indexing [1] throws ArrayIndexOutOfBoundsException.
		String tgt = responseString.split("action=")[1];
		tgt = tgt.split(" method")[0];
		tgt = tgt.split("tickets/")[1].replace("\"", "");
		DataCache.getInstance().account.tgt = tgt;
		return tgt;
	}

	/**
	 * 从HttpSession的headers中获取sessionId
	 */
	public static String getSessionId(HttpSession session) {
		String cookie = "";
		List<HttpPair> list = session.getResponseHeaders();
		if (list == null) {
			return null;
		}
		// Only the first Set-Cookie header is read, so bsid=XYZ, snailAliase=... yields XYZ. Null
		// is returned, and the cache is left unchanged, when there are no headers or no Set-Cookie
		// header.
		for (HttpPair pair : list) {
			if (pair.getName().equalsIgnoreCase("Set-Cookie")) {
				cookie = pair.getValue();
				LogUtil.d(SnailSDK.TAG, "Set-Cookie received");
				String sessionId = cookie.split("bsid=")[1];
				sessionId = sessionId.split(", snailAliase")[0];
				DataCache.getInstance().account.sessionId = sessionId;
				return sessionId;
			}
		}
		return null;
	}
}
