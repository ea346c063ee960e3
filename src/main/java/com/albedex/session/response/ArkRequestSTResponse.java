/*
 * Reads a ticket string from the data key of a reply, plus any error and error_description values;
 * each missing key leaves an empty string. Unlike the login reply, these keys are read whatever
 * code the base class found.
 */
package com.albedex.session.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ArkRequestSTResponse extends BaseResponse {

    String st           = "";
    String error        = "";
    String errorMessage = "";

    public ArkRequestSTResponse(String responseString) {
        super(responseString);

        try {
            JSONObject json = new JSONObject(responseString);
            if (json.has("data")) {
                st = json.getString("data");
            }
            if (json.has("error")) {
                error = json.getString("error");
            }
            if (json.has("error_description")) {
                errorMessage = json.getString("error_description");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getST() {
        return st;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getError() {
        return error;
    }

}
