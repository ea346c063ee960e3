/*
 * Builds and sends a request that files a support work form, and reads the server's reply. The
 * constructor takes the endpoint host from the DataCache singleton and cuts a title from the
 * user's text. It stamps the current time and lays out the fields as alternating keys and values.
 * buildJson turns that list into one JSON object text, which goes out as the single billing pair
 * "workformJson" before buildParamPair is called. JsonData then reads the new form's id from a
 * reply whose code is 1.
 */
package com.albedex.session.snail;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession;
import com.albedex.session.response.BaseResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	请求提交工单的session (提交的原始json)
 *
 */
public class WorkSaveSession extends BuzHttpSession {

	/**
	 * At most the first 15 chars of the submitted text; content keeps the whole text.
	 */
	private String title;
	private String content;
	private String createDate;



	public String getTitle() {
		return title;
	}


	public String getContent() {
		return content;
	}


	public String getCreateDate() {
		return createDate;
	}

    
	public WorkSaveSession(String text){
		DataCache cache = DataCache.getInstance();
	    String hostBusiness = cache.hostParams.hostBusiness;
        String address = String.format("%s/problem/saveWorkForm.do", hostBusiness);
        setAddress(address);

		// A 20-char text keeps chars 0 to 14, and a text of 15 chars or fewer is used whole; null
		// text throws here.
		title = text.length()>15?text.substring(0,15):text;
		content = text;

		// Locale.ROOT keeps the digits in this pattern ASCII whatever the device locale; the time
		// is in the default time zone.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);		
		Calendar cal = Calendar.getInstance(); 
		createDate = formatter.format(cal.getTime());

		// Entries must be added in twos, key then value, because buildJson reads index i as a key
		// and i+1 as its value.
		List<String> sublist = new ArrayList<String>();

		sublist.add("title");
		sublist.add(title);
		sublist.add("createDate");
		sublist.add(createDate);

		sublist.add("craterId");
		sublist.add("0");
		sublist.add("infoSource");
		sublist.add("m");

		sublist.add("gameId");
		sublist.add(cache.importParams.gameId);
		sublist.add("gameAreaId");
		sublist.add(cache.importParams.areaId);
		sublist.add("gameServerId");
		sublist.add(cache.importParams.serverId);

		sublist.add("contact");
		sublist.add("--");
		sublist.add("email");
		sublist.add("--");
		sublist.add("aid");
		// Concatenating with "" turns the account id into the string the list holds.
		sublist.add(AccountManager.getCurrentAccount().getAid() + "");

		sublist.add("type");
		sublist.add("10");
		sublist.add("sort");
		sublist.add("32");

		sublist.add("content");
		sublist.add(content);
		
		sublist.add("state");
		sublist.add("a");

		// The whole form travels as one parameter whose value is the JSON text.
		addBillingPair("workformJson", buildJson(sublist));

        buildParamPair();
	}

	/**
	 * Returns "" for a null or empty list. For ["t","a\"b"] it yields {"t":"a\"b"}. Keys are
	 * written as they are, and a null value becomes the text "null". An odd-sized list throws on
	 * the missing last value.
	 */
	protected String buildJson(List<String> args) {
		if (args == null || args.size() == 0){
			return "";
		}

		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{");

		for (int i=0; i<args.size(); i+=2){
			String key = args.get(i);
			String value = String.valueOf(args.get(i+1));

			//非首段，添加逗号
			if (i!=0){
				jsonBuilder.append(",");
			}
			// 值经过转义，避免引号等字符破坏json结构
			jsonBuilder.append("\"").append(key).append("\":").append(JSONObject.quote(value));
		}

		jsonBuilder.append("}");

		return jsonBuilder.toString();
	}

	@Override
	public BillingSecurity getSecurity() {
		return ((DataCache.getInstance().isSandbox) ? BillingSecurity.securitySandbox : BillingSecurity.security);
	}

	public static class JsonData extends BaseResponse{
		private String workformId;

		public JsonData(String json) {
			super(json);

			try{
				// The id is read only when the code is 1. Otherwise, or if parsing fails, getId
				// returns null.
				if (getCode() == 1){
					JSONObject object = new JSONObject(json);

					if (object.has("workformId")){
						workformId = object.getString("workformId");
					}
					
				}
			} catch(JSONException e) {
				e.printStackTrace();

			}
		}

		public String getId() {
			return workformId;
		}
	}

}
