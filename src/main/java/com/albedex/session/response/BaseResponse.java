/*
 * Parses the status fields shared by JSON replies: a numeric code, a message and the raw status
 * text when present. Subclasses call this constructor first and then read their own keys from the
 * same string. The code can come from several keys, with later checks winning. A helper turns
 * known codes into fixed user-facing text and falls back to the server message.
 */
package com.albedex.session.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    /**
     * Stays 0 when none of the code keys is present or parsing fails before one is read.
     */
    private int    code;
    private String message = "";
    private String status  = "";

    public BaseResponse(String jsonString) {
        try {
            // Keys are checked in a fixed order, so a later key overwrites an earlier one: with
            // {"result":5,"code":7} the code ends as 7, and a msgcode key would replace that as
            // well.
            JSONObject json = new JSONObject(jsonString);
            if (json.has("result")) {
                code = json.getInt("result");
            }
            if (json.has("code")) {
                code = json.getInt("code");
            }
            if (json.has("msgcode")) {
                code = json.getInt("msgcode");
            }

            // A status key overrides any numeric code: "success" gives 1 and any other text gives
            // 0, so {"code":200,"status":"success"} yields 1.
            if (json.has("status")) {
                code = json.getString("status").equals("success") ? 1 : 0;
                status = json.getString("status");
            }

            if (json.has("msg")) {
                message = json.getString("msg");
            }

            // When both msg and message are present, message wins because it is read last.
            if (json.has("message")) {
                message = json.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Lets subclasses replace the parsed code, which also changes what the code-to-text switch
     * returns.
     */
    protected void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * @brief 该接口专门用于修改和翻译返回码对应的提示文字
     */
    public String fuckMsgByCode() {
        // Several codes share one text; for example, 56005 and 56004 both give the card-password
        // prompt. Any other code, including 0 and 1, returns the parsed message, which is an empty
        // string when the reply had neither msg nor message.
        switch (code) {
            case 1083:
                return "请输入正确的充值卡密码";
            case 20110:
                return "帐号不存在，请重新输入";
            case 10001:
                return "账号不能为空调试接口错误码";
            case 52079:
                return "充值卡异常，请联系客服";
            case 410002:
                return "系统出错啦，请稍后再试或联系客服";
            case 52002:
                return "充值卡号或密码错误，请重新输入";
            case 52004:
                return "充值卡已被使用，请重新输入";
            case 52065:
                return "充值卡已禁用，请联系客服";
            case 52003:
                return "充值卡异常，请联系客服";
            case 52008:
                return "充值卡已失效，请联系客服";
            case 56006:
                return "充值卡卡号或密码错误，请重新输入";
            case 56003:
                return "请输入充值卡卡号";
            case 56005:
            case 56004:
                return "请输入充值卡密码";
            case 56008:
                return "非法操作，请重新购买";
            case 56098:
                return "下单失败，请重新申请付款";
            case 56107:
                return "验证码错误，请重新输入";
            case 13126:
                return "登录验证码失败网络异常，请重试";
            case 56099:
                return "系统繁忙，请稍后再试或联系客服";
            case 56105:
                return "验证码下发失败，请稍后再试或联系客服";
            case 56103:
                return "通行证不存在或错误，请重新输入";
            case 54066:
                return "发送验证码失败验证码下发失败，请重新获取";
            case 54069:
                return "验证码错误或已过期，请重新获取";
            case 56002:
                return "验证码错误，请重新输入";
            case 56001:
                return "请输入验证码";
            case 13105:
                return "通行证已被锁定，请前往会员中心或下载蜗牛盾进行解锁";
            case 54070:
                return "该手机号码已达到绑定上限，请重新输入";
            case 54067:
                return "该手机号码已绑定，请输入其它手机号码";
            case 14101:
                return "系统出错啦，请联系客服";
            case 10002:
                return "系统出错啦，请稍后再试或联系客服";
            case 13106:
                return "通行证已被冻结，请联系客服";
            case 13104:
                return "通行证帐号或密码错误";
            case 13112:
                return "发送短信过于频繁，请稍后再试";
            case 13120:
                return "发送短信达到上限，请于24小时后请求";
            default:
                return message;
        }
    }

}
