/*
 * Builds a business-host request that adds a follow-up message to an existing work form. The
 * message fields are gathered as alternating keys and values, turned into one JSON object by
 * buildJson, and sent as the json billing pair next to workformId. The fixed type and the
 * timestamp used are kept in fields that the caller can read after construction.
 */
package com.albedex.session.snail;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class WorkContinueAskSession extends BuzHttpSession {

	private String type;
	private String operateDate;

	public String getType() {
		return type;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public WorkContinueAskSession(String workformId, String content) {
		super();

		DataCache dataCache = DataCache.getInstance();

		String host = dataCache.hostParams.hostBusiness;
		String address = String.format("%s/problem/continueAsk.do", host);
		setAddress(address);

		addBillingPair("workformId", workformId);
		List<String> list = new ArrayList<String>();
		list.add("type");
		type = "8";
		list.add(type);
		list.add("content");
		list.add(content);
		list.add("operatorId");
		list.add("" + AccountManager.getCurrentAccount().getAid());
		list.add("operateDate");
		// Formats local time with Locale.ROOT so the digits and layout do not vary with the device
		// locale; the same string is both sent and kept in operateDate.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		Calendar calendar = Calendar.getInstance();
		operateDate = dateFormat.format(calendar.getTime());
		list.add(operateDate);
		list.add("relatedId");
		list.add(workformId);
		list.add("sourceType");
		list.add("1");
		list.add("isRead");
		list.add("0");
		addBillingPair("json", buildJson(list));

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

	/**
	 * 构建一个JSON，list中按key、value交替排列
	 */
	protected String buildJson(List<String> list) {
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();

		builder.append("{");
		// The list must have even length, since i + 1 is read on every step. Example: [type, 8,
		// isRead, 0] gives {"type":"8","isRead":"0"}. Every value becomes a JSON string, and a
		// null entry becomes the string "null".
		for (int i = 0; i < list.size(); i += 2) {
			String name = list.get(i);
			String value = list.get(i + 1);
			if (i != 0) {
				builder.append(",");
			}
			// quote() escapes quotes, backslashes and control characters
			builder.append(JSONObject.quote(String.valueOf(name))).append(":")
					.append(JSONObject.quote(String.valueOf(value)));
		}
		builder.append("}");
		return builder.toString();
	}
}
