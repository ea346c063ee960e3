/*
 * One entry in a recommended-friends list, with name, phone, sort letters, check and sent flags,
 * and recommend and state strings, each behind getters and setters. The JSON constructor reads
 * only the S_RECOMMENDED key.
 */
package com.albedex.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveData {
    /**
     * The Boolean flags are wrapper objects that stay null until set, so unboxing an unset
     * getIsCheck or getIsSent throws NullPointerException.
     */
    public Boolean isCheck;
    public String name;
    private String sortLetters;
    public String phone;
    public String S_RECOMMENDED;
    public Boolean isSent;

    public String getS_RECOMMENDED() {
        return S_RECOMMENDED;
    }
    public void setS_RECOMMENDED(String s_RECOMMENDED) {
        S_RECOMMENDED = s_RECOMMENDED;
    }

    public String getS_STATE() {
        return S_STATE;
    }

    public void setS_STATE(String s_STATE) {
        S_STATE = s_STATE;
    }
    /**
     * S_STATE is filled only through setS_STATE; the JSON constructor never reads it.
     */
    public String S_STATE;
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getIsSent() {
        return isSent;
    }

    public void setIsSent(Boolean isSent) {
        this.isSent = isSent;
    }

    public Boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(Boolean check) {
        isCheck = check;
    }

    public ReceiveData() {

    }

    /**
     * 构造方法
     */
    public ReceiveData(String json) {
        // Other keys are ignored, and a parse error is only printed, leaving every field null.
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("S_RECOMMENDED")) {
                this.S_RECOMMENDED = object.getString("S_RECOMMENDED");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
