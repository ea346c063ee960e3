/*
 * Pins down how failed exchanges map to errorcode and errormsg. A refused socket gives "0" with
 * the network text, an error status gives the server's code and fixed text, and a throttled SMS
 * request still counts as a success. BaseResponse.fuckMsgByCode maps known codes to fixed text and
 * otherwise uses the reply's message field.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.snailbilling.net.http.HttpSession;
import com.albedex.session.response.BaseResponse;

import org.junit.Test;

/** How SnailSDK.http turns failed exchanges and refusals into the callback's errorcode/errormsg. */
public class ErrorReplyTest extends SdkTestBase {

    @Test
    public void refusedConnection() throws Exception {
        HttpSession session = new HttpSession();
        // Port 1 on loopback refuses the connection, so no HTTP status ever arrives.
        session.setAddress("http://127.0.0.1:1/nothing");
        Result r = call(cb -> SnailSDK.http(context, cb, session, 0));
        assertFalse(r.success);
        assertEquals("0", r.errorCode());
        assertEquals("网络连接失败，请检查网络设置", r.errorMsg());
    }

    @Test
    public void errorStatusWithJsonBody() throws Exception {
        String name = registerAndLogin("abc135");
        Result wrong = call(cb -> SnailSSOManager.SSOLogin(context, name, "wrong99", cb));
        assertFalse(wrong.success);
        assertEquals(wrong.error, "13104", wrong.errorCode());
        assertEquals("通行证帐号或密码错误", wrong.errorMsg());

        // After the standIn call for "freeze", a correct password still fails, and the reply is
        // expected to be "-1" with the status-abnormal text.
        standIn("freeze?account=" + name);
        Result frozen = call(cb -> SnailSSOManager.SSOLogin(context, name, "abc135", cb));
        assertEquals("-1", frozen.errorCode());
        assertEquals("通行证状态异常，请联系客服", frozen.errorMsg());
    }

    @Test
    public void failStatusBecomesTooFrequent() throws Exception {
        String mobile = unique("139");
        Result r = null;
        // Six sends to the same number in a row; only the last reply is checked.
        for (int i = 0; i < 6; i++) {
            r = call(cb -> AlbeDexManager.requestSMSForLogin(context, mobile, cb));
        }
        // A throttled send still reports success with no error text; the refusal appears only as
        // code 0 and the message in the JSON.
        assertTrue(r.success);
        assertNull(r.error);
        assertEquals(0, r.code());
        assertEquals("服务访问过于频繁", r.json().getString("message"));
    }

    @Test
    public void knownCodesGetFixedText() throws Exception {
        String name = registerAndLogin("abc135");
        Result wrong = call(cb -> AlbeDexManager.login(context, name, "wrong99", cb));
        assertEquals("通行证帐号或密码错误", new BaseResponse(wrong.json).fuckMsgByCode());
        // Code 777 has no fixed text, so the message field is used, not msg.
        assertEquals("别的提示", new BaseResponse("{\"code\":777,\"msg\":\"别的\",\"message\":\"别的提示\"}").fuckMsgByCode());
    }
}
