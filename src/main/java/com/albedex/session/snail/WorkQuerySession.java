/*
 * Builds a business-host query for the current user's work forms from the last month, paged by
 * start and count, and parses the reply into a total and a list of Problem records. The
 * constructor keeps start and count for the caller, sends aid, workformId and endTime empty, and
 * embeds gameId in extparams. JsonData reads the response only when its code is 1, and each entry
 * of data becomes a Problem that copies whichever of its five fields are present.
 */
package com.albedex.session.snail;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession;
import com.albedex.session.response.BaseResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkQuerySession extends BuzHttpSession {
	private int start;
	private int count;

	public WorkQuerySession(int start, int count) {
		super();

		this.start = start;
		this.count = count;

		DataCache dataCache = DataCache.getInstance();

		String host = dataCache.hostParams.hostBusiness;
		String address = String.format("%s/problem/queryWorkForm.do", host);
		setAddress(address);

		// The account name is encoded as UTF-8 here, unlike the GBK encoding used for uuid and
		// sessionId in the other requests.
		addBillingPair("userName", BillingEncode.enCode(AccountManager.getCurrentAccount().getAccount(), "UTF-8"));
		addBillingPair("aid", "");
		addBillingPair("workformId", "");
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		Calendar calendar = Calendar.getInstance();
		// beginTime is one calendar month before now. Calendar clamps the day, so the 31st becomes
		// the 30th when the previous month has 30 days.
		calendar.add(Calendar.MONTH, -1);
		addBillingPair("beginTime", dateFormat.format(calendar.getTime()));
		addBillingPair("endTime", "");
		addBillingPair("start", String.valueOf(start));
		// Integer.MAX_VALUE sends an empty limit instead of its digits; any other count is sent as
		// its decimal value.
		if (count == Integer.MAX_VALUE) {
			addBillingPair("limit", "");
		} else {
			addBillingPair("limit", String.valueOf(count));
		}
		// gameId is inserted without quotes, so gameId 12 gives JSON:{"gameId":12}.
		String extparams = String.format("JSON:{\"gameId\":%s}", dataCache.importParams.gameId);
		addBillingPair("extparams", extparams);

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

	public int getCount() {
		return count;
	}

	public int getStart() {
		return start;
	}

	/**
	 * WorkQuerySession返回时得到的数据，结构形如： {"code":1,"total":…,"data":[ {"CWFID":…, "CREATEDATE":…,
	 * "STATE":…, "FORMTITLE":…, "CONTENT":…}, {…} ]}
	 */
	public static class JsonData extends BaseResponse {

		private int total;

		private List<Problem> problems;

		public JsonData(String jsonString) {
			super(jsonString);

			try {
				// If the code is not 1, or if data is missing, problems stays null and total stays
				// 0. If only total is missing, total is 0 but the list is still filled.
				if (getCode() == 1) {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.has("total")) {
						total = jsonObject.getInt("total");
					}
					JSONArray jArray = jsonObject.getJSONArray("data");

					problems = new ArrayList<Problem>();
					for (int i = 0; i < jArray.length(); i++) {
						Problem item = new Problem(jArray.getString(i));
						problems.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public int getTotal() {
			return total;
		}

		public List<Problem> getProblems() {
			return problems;
		}

		public static class Problem {
			private String id;
			private String createDate;
			private String state;
			private String title;
			private String content;

			public Problem() {

			}

			public Problem(String jsonString) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.has("CWFID")) {
						id = jsonObject.getString("CWFID");
					}
					if (jsonObject.has("CREATEDATE")) {
						createDate = jsonObject.getString("CREATEDATE");
					}
					if (jsonObject.has("STATE")) {
						state = jsonObject.getString("STATE");
					}
					if (jsonObject.has("FORMTITLE")) {
						title = jsonObject.getString("FORMTITLE");
					}
					if (jsonObject.has("CONTENT")) {
						content = jsonObject.getString("CONTENT");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getCreateDate() {
				return createDate;
			}

			public void setCreateDate(String createDate) {
				this.createDate = createDate;
			}

			public String getState() {
				return state;
			}

			public boolean getStateIsFinish() {
				// Needs a non-null state: a Problem built without STATE throws
				// NullPointerException here. Only 6 and 7 count as finished.
				return getState().equals("6") || getState().equals("7");
			}

			public void setState(String state) {
				this.state = state;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}
		}
	}
}
