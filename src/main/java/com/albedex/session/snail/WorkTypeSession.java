/*
 * Asks the server for the problem types a work form can be filed under, for the game id held in
 * DataCache. The constructor sets the endpoint and the single gameId pair, then calls
 * buildParamPair. getSecurity picks the sandbox or live setting from the cache flag. JsonData
 * reads the reply's "data" array into Type objects, each parsed from its own element.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession;
import com.albedex.session.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	请求提交工单的问题类型
 *
 */
public class WorkTypeSession extends BuzHttpSession {


	public WorkTypeSession(){
		DataCache cache = DataCache.getInstance();
        String hostBusiness = cache.hostParams.hostBusiness;
        String address = String.format("%s/problem/queryIssureType.do", hostBusiness);
        setAddress(address);
        addBillingPair("gameId", cache.importParams.gameId);

        buildParamPair();
	}

	@Override
	public BillingSecurity getSecurity() {
		// The isSandbox flag is read on each call, so a change in the cache applies to the next
		// request.
		return ((DataCache.getInstance().isSandbox) ? BillingSecurity.securitySandbox : BillingSecurity.security);
	}

	public static class JsonData extends BaseResponse{
		private List<Type> types;
		public class Type{
			private String parentName;
			private String parentCode;
			private String name;
			private String code;

			/**
			 * Each field is set only if its key is present. A field whose key is absent stays
			 * null, and a parse error leaves every field not yet read as null.
			 */
			public Type(String str){
				try{
					JSONObject object =  new JSONObject(str);
					if (object.has("PARENT_NAME")){
						parentName = object.getString("PARENT_NAME");
					}

					if (object.has("S_PARENT_CODE") && !object.getString("S_PARENT_CODE").isEmpty()){
						// The first character is dropped, so "X12" becomes "12". An empty value
						// stays null, as an absent one does.
						parentCode = object.getString("S_PARENT_CODE").substring(1);
					}

					if (object.has("S_ISSURE_NAME")){
						name = object.getString("S_ISSURE_NAME");
					}

					if (object.has("S_CODE")){
						code = object.getString("S_CODE");
					}
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}

        	public String getParentName() {
				return parentName;
        	}

        	public String getParentCode() {
				return parentCode;
        	}

        	public String getName() {
				return name;
			}

        	public String getCode() {
        		return code;
        	}
		}

		public JsonData(String json) {
			super(json);

			try{
				// types stays null unless the code is 1, so callers must handle a null list.
				if (getCode() == 1){
					types = new ArrayList<Type>();

					JSONObject object = new JSONObject(json);
					// If "data" is missing the exception is caught and types stays the empty list
					// made above. A failure partway through keeps the types already added.
					JSONArray array = object.getJSONArray("data");
					for (int i=0; i<array.length(); ++i){
						// Each array element is read as text and parsed again by the Type
						// constructor.
						Type type = new Type(array.getString(i));
						types.add(type);
					}
				}
			} catch(JSONException e) {
				e.printStackTrace();

			}
		}

		public List<Type> getTypes() {
			return types;
		}
	}

}
