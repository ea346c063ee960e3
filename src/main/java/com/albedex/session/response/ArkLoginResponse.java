/*
 * Parses a login reply into account identity and OAuth token fields, on top of the status code
 * that the base class reads from the same JSON text. These fields are filled only when the base
 * code equals 1. Any nested key that is absent leaves its field at its initial value, so callers
 * get empty strings and zero rather than null. A parse error is printed, and fields filled before
 * the failure keep their values.
 */
package com.albedex.session.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ArkLoginResponse extends BaseResponse {

    String uid      = "";
    String userName = "";

    String accessToken  = "";
    String tokenType    = "";
    String refreshToken = "";
    /**
     * Stays 0 when the reply has no expires_in or the code is not 1; its unit is whatever the
     * server sends.
     */
    int    expiresIn;
    String scope        = "";

    public ArkLoginResponse(String responseString) {
        super(responseString);

        // Code 1 is the success value, for example from a status of "success" mapped in
        // BaseResponse. Any other code skips all parsing here, so every field keeps its default.
        if (getCode() == 1) {
            try {
                // The string is parsed a second time because BaseResponse keeps no JSONObject
                // field.
                JSONObject json = new JSONObject(responseString);

                if (json.has("passport")) {
                    JSONObject jsonPassport = json.getJSONObject("passport");
                    if (jsonPassport.has("uid")) {
                        uid = jsonPassport.getString("uid");
                    }
                    if (jsonPassport.has("userName")) {
                        userName = jsonPassport.getString("userName");
                    }
                }

                if (json.has("oauthToken")) {
                    JSONObject jsonOauthToken = json.getJSONObject("oauthToken");
                    if (jsonOauthToken.has("access_token")) {
                        accessToken = jsonOauthToken.getString("access_token");
                    }
                    if (jsonOauthToken.has("token_type")) {
                        tokenType = jsonOauthToken.getString("token_type");
                    }
                    if (jsonOauthToken.has("refresh_token")) {
                        refreshToken = jsonOauthToken.getString("refresh_token");
                    }
                    if (jsonOauthToken.has("expires_in")) {
                        // If expires_in cannot be read as an int, getInt throws and control jumps
                        // to the catch, so scope stays empty while the earlier token fields remain
                        // set.
                        expiresIn = jsonOauthToken.getInt("expires_in");
                    }
                    if (jsonOauthToken.has("scope")) {
                        scope = jsonOauthToken.getString("scope");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUid() {
        return uid;
    }

}
