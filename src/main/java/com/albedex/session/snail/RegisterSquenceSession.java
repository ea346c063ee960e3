/*
 * Builds a request to the register host's random-passport endpoint, chooses sandbox or production
 * security, and extracts userName from a reply. The constructor sets the address from DataCache
 * and then calls buildParamPair without adding any billing pairs. getUserName is static and works
 * on the raw response string.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.DataInfoHttpSession;
import com.albedex.session.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取一个随机通行证序列号
 * 
 */
public class RegisterSquenceSession extends DataInfoHttpSession {
	public RegisterSquenceSession() {
		super();
		init();
	}

	private void init() {
		String host = DataCache.getInstance().hostParams.hostRegister;
		String address = String.format("%s/fbi/ws/randompassport/queryRandomSquence.do", host);
		setAddress(address);
		buildParamPair();
	}

	@Override
	public BillingSecurity getSecurity() {
		// isSandbox is read on every call rather than at construction, so the result follows the
		// flag's current value.
		if (DataCache.getInstance().isSandbox) {
			return BillingSecurity.securitySandbox;
		}
		return BillingSecurity.security;
	}

	/**
	 * 返回 User Name，失败时返回空字符串
	 */
	public static String getUserName(String responseString) {
		String userName = "";
		BaseResponse response = new BaseResponse(responseString);

		try {
			// Only code 1 is parsed further; any other code, a missing userName or a JSONException
			// all yield the empty string.
			if (response.getCode() == 1) {
				JSONObject object = new JSONObject(responseString);
				if (object.has("userName")) {
					userName = object.getString("userName");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userName;
	}
}
