/*
 * Holds one login record: name, password, type, numeric id, session and ticket strings, and phone
 * number. Every string field starts as "" and aid starts as 0. The JSON constructor and toString
 * use the same keys, so toString output can be parsed back into an equal Account. AccountManager
 * stores records in this encrypted string form.
 */
package com.albedex.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

    /** 普通登录类型 */
    public final static String TYPE_COMMON = "type.common";

    /** 随机用户登录类型 */
    public final static String TYPE_RANDOM = "type.random";

    /** 旧随机账号 */
    public final static String TYPE_RANDOM_OLD = "type.random.old";

    /** 手机登录类型 */
    public final static String TYPE_MOBILE = "type.mobile";
    /**
     * 第三方登录类型
     */
    public final static String TYPE_THIRD = "type.third";
    /** 账号 */
    public String account = "";

    /** 密码 */
    public String pwd = "";

    /** 类型 */
    public String type = "";

    /** 账号主键 */
    public int aid;

    /** sessionId */
    public String sessionId = "";

    /** 别名 */
    public String alias = "";

    /** imsi */
    public String imsi = "";

    /** tgt */
    public String tgt = "";

    /** st */
    public String st = "";

    /*
     * 手机号码
     */
    public String mobileNo = "";

    /**
     * Leaves every string at "" and aid at 0, which AccountManager treats as an unnamed account.
     */
    public Account() {
    }

    /**
     * 构造方法
     */
    public Account(String json) {
        // Keys are read in a fixed order and a parse error is only printed, so a bad value keeps
        // the fields set before it and leaves later ones at their defaults.
        try {
            JSONObject object = new JSONObject(json);

            if (object.has("account")) {
                this.account = object.getString("account");
            }

            if (object.has("pwd")) {
                this.pwd = object.getString("pwd");
            }

            if (object.has("type")) {
                this.type = object.getString("type");
            }

            // A value getInt can't read as an int throws JSONException, and every key after aid is
            // then skipped.
            if (object.has("aid")) {
                this.aid = object.getInt("aid");
            }

            if (object.has("sessionId")) {
                this.sessionId = object.getString("sessionId");
            }

            if (object.has("alias")) {
                this.alias = object.getString("alias");
            }

            if (object.has("imsi")) {
                this.imsi = object.getString("imsi");
            }

            if (object.has("tgt")) {
                this.tgt = object.getString("tgt");
            }

            if (object.has("st")) {
                this.st = object.getString("st");
            }

            // The JSON key is "mobile", not the field name; toString writes the same key so the
            // round trip matches.
            if (object.has("mobile")) {
                this.mobileNo = object.getString("mobile");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    @Override
    public String toString() {
        // Entries alternate name then value, because buildJson reads them as pairs at positions i
        // and i+1.
        List<String> tempList = new ArrayList<String>();

        tempList.add("account");
        tempList.add(getAccount());

        tempList.add("pwd");
        tempList.add(getPwd());

        tempList.add("type");
        tempList.add(getType());

        tempList.add("aid");
        // aid is written as a quoted string, for example "aid":"5", and reading it back relies on
        // getInt accepting that numeric string.
        tempList.add(getAid() + "");

        tempList.add("sessionId");
        tempList.add(getSessionId());

        tempList.add("alias");
        tempList.add(getAlias());

        tempList.add("imsi");
        tempList.add(getImsi());

        tempList.add("tgt");
        tempList.add(getTgt());

        tempList.add("st");
        tempList.add(getSt());

        tempList.add("mobile");
        tempList.add(getMobileNo());

        return buildJson(tempList);
    }

    /**
     * Joins name/value pairs into a flat JSON object, so the list needs an even size. A null or
     * empty list returns "", not "{}". Example: ["aid","5","st",""] gives {"aid":"5","st":""}.
     * Names are inserted unescaped, while values go through JSONObject.quote, and a null value
     * becomes the text "null".
     */
    protected String buildJson(List<String> paramsList) {
        if (paramsList == null || paramsList.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        sb.append("{");

        for (int i = 0; i < paramsList.size(); i += 2) {
            String paramName = paramsList.get(i);
            String paramValue = paramsList.get(i + 1);

            // A comma goes before every pair except the first.
            if (i != 0) {
                sb.append(",");
            }

            // Values are escaped so that quotes or backslashes cannot break the JSON
            sb.append("\"").append(paramName).append("\":").append(JSONObject.quote(String.valueOf(paramValue)));

        }

        sb.append("}");

        return sb.toString();
    }
}
