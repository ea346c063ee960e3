/*
 * Builds a business-host request for the record log of one work form and parses the reply into
 * RecordLog entries ordered by operateDate. JsonData groups the entries under their date string in
 * a TreeMap and then flattens the groups, so the result is sorted by date and ties keep their
 * response order. Entries dated 0 are dropped, and the list is empty rather than null when the
 * code is not 1 or parsing fails.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession;
import com.albedex.session.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkRecordLogSession extends BuzHttpSession {

	private String workformId;

	public String getWorkformId() {
		return workformId;
	}

	public WorkRecordLogSession(String workformId) {
		super();

		DataCache dataCache = DataCache.getInstance();

		String host = dataCache.hostParams.hostBusiness;
		String address = String.format("%s/problem/queryRecordLog.do", host);
		setAddress(address);

		this.workformId = workformId;
		addBillingPair("workformId", workformId);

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

    public static class JsonData extends BaseResponse {

        private List<RecordLog> recordLogs = new ArrayList<RecordLog>();

        public JsonData(String jsonString) {
            super(jsonString);

            try {
                if (getCode() == 1) {
                    // The field initializer already gives an empty list, so getRecordLogs never
                    // returns null. Because entries are copied in only after the loop, a
                    // JSONException partway through leaves the list empty.
                    recordLogs = new ArrayList<RecordLog>();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray jArray = jsonObject.getJSONArray("data");

                    // 日志要按时间排序，同一时间的日志按返回的先后
                    TreeMap<String, List<RecordLog>> treeMap =
                            new TreeMap<String, List<RecordLog>>();

                    for (int i = 0; i < jArray.length(); i++) {
						RecordLog item = new RecordLog(jArray.getString(i));
						// An entry without operateDate has a null date, so this equals call throws
						// NullPointerException, which the JSONException catch does not handle.
						if (!item.getOperateDate().equals("0")) {
							if (!treeMap.containsKey(item.getOperateDate())) {
								treeMap.put(item.getOperateDate(), new ArrayList<RecordLog>());
							}
							// Entries that share a date are added to the same list in response
							// order. Keys sort lexicographically, which matches time order only
							// for a fixed-width format. Example: A at 10:05, B at 10:00 and C at
							// 10:05 give B, A, C.
							treeMap.get(item.getOperateDate()).add(item);
						}
					}

                    // 排序
                    for (String key : treeMap.keySet()) {
                        recordLogs.addAll(treeMap.get(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public List<RecordLog> getRecordLogs() {
            return recordLogs;
        }

        public static class RecordLog {
            private String content;
            private String type;
            private String operateDate;

            public RecordLog() {

            }

            public RecordLog(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.has("content")) {
                        content = jsonObject.getString("content");
                    }
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (jsonObject.has("operateDate")) {
                        operateDate = jsonObject.getString("operateDate");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public boolean getTypeIsMine() {
                // Needs a non-null type; 8 must match exactly, while f matches in either case.
                return getType().equals("8") || getType().equalsIgnoreCase("f");
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getOperateDate() {
                return operateDate;
            }

            public void setOperateDate(String operateDate) {
                this.operateDate = operateDate;
            }
        }
    }
}
