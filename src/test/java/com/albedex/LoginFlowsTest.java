/*
 * Robolectric tests drive the SDK's login paths end to end: SMS code login, one-key login by an
 * uplinked SMS, IMSI login, SSO tickets, fetching a TGT by session id, and the Ark token flow.
 * Each test sends a manager call through the base class's call helper and reads the Result's code,
 * errorCode, args or json. It then checks what a successful login left in DataCache and in
 * AccountManager's current account. The one-key and IMSI tests rely on an order: the handset text
 * built by simText must reach the server through uplink before the pre-query or login can find the
 * mobile.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.response.ArkLoginResponse;
import com.albedex.session.response.ArkRequestSTResponse;
import com.albedex.utils.BillingConfiguration;
import com.albedex.utils.CommonUtil;
import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LoginFlowsTest extends SdkTestBase {

    /**
     * The up number used throughout the one-key flow; oneKeyLoginInit must report this same value,
     * and uplink addresses its messages to it.
     */
    static final String UP = "1069000001";

    /** A phone that can send SMS: its SMS service answers with defaults. */
    @Before
    public void smsService() {
        // Registered under "isms" before each test; asBinder is overridden because the AIDL
        // Default class returns null there, so the service lookup would otherwise get no binder.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
    }

    /**
     * Builds the text a handset sends for one-key login: a fixed prefix followed by the uuid
     * URL-encoded in GBK, so it can be compared with what oneKeyLoginSend really sent or uplinked
     * on the phone's behalf.
     */
    private static String simText(String uuid) throws Exception {
        return "TSWA#" + URLEncoder.encode(uuid, "GBK");
    }

    /** The phone network delivers the one-key SMS from a mobile to the up number. */
    private static void uplink(String mobile, String text) throws Exception {
        // The text is URL-encoded again, in UTF-8, because it travels in a query string; the reply
        // must carry code 1, so a failed delivery stops the test here, before any login is tried.
        assertEquals(1, standIn("uplink?from=" + mobile + "&to=" + UP + "&text=" + URLEncoder.encode(text, "UTF-8")).getInt("code"));
    }

    private static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /** Fires the sent-intent of the last SMS with a result code, as the radio does. */
    private void sentResult(int resultCode) throws Exception {
        // send delivers resultCode to whatever listens for this sent intent, and idling the main
        // looper then runs that listener; without the idle the test's callback list would stay
        // empty.
        sms().getLastSentTextMessageParams().getSentIntent().send(context, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A login counts only when the callback reports success with code 1, the in-memory cache and
     * the saved current account both name the expected account, and a non-empty session id was
     * stored; r.json becomes the failure message.
     */
    private static void assertLoggedIn(Result r, String account) throws Exception {
        assertTrue(r.json, r.success && r.code() == 1);
        assertEquals(account, DataCache.getInstance().account.account);
        assertEquals(account, AccountManager.getCurrentAccount().getAccount());
        assertFalse(AccountManager.getCurrentAccount().getSessionId().isEmpty());
    }

    /**
     * Requests a code, shows a wrong code is refused with 56107, then logs in with the code issued
     * to that mobile, which lastCode can only supply after the request.
     */
    @Test
    public void smsLogin() throws Exception {
        String mobile = unique("139");
        assertEquals(1, call(cb -> AlbeDexManager.requestSMSForLogin(context, mobile, cb)).code());
        assertEquals(56107, call(cb -> AlbeDexManager.loginBySMS(context, mobile, "x00000", null, "", cb)).code());
        String code = lastCode(mobile);
        assertLoggedIn(call(cb -> AlbeDexManager.loginBySMS(context, mobile, code, null, "ext", cb)), mobile);
    }

    /**
     * Empty fields are checked before the mobile format: an empty mobile, and a blank code beside
     * a short mobile, both give -10001, while an 11-digit mobile starting with 12 or a 7-digit one
     * gives -10002.
     */
    @Test
    public void smsLoginChecksFieldsBeforeMobileFormat() throws Exception {
        assertEquals("-10001", call(cb -> AlbeDexManager.loginBySMS(context, "", "123456", null, "", cb)).errorCode());
        Result noCode = call(cb -> AlbeDexManager.loginBySMS(context, "12345", " ", null, "", cb));
        assertEquals("-10001", noCode.errorCode());
        assertTrue(noCode.errorMsg().startsWith("验证码"));
        assertEquals("-10002", call(cb -> AlbeDexManager.loginBySMS(context, "12345678901", "123456", null, "", cb)).errorCode());
        assertEquals("-10002", call(cb -> AlbeDexManager.requestSMSForLogin(context, "1390000", cb)).errorCode());
    }

    @Test
    public void oneKeyLogin() throws Exception {
        // oneKeyLoginInit must hand back the same up number that the send and uplink use.
        assertEquals(UP, call(cb -> AlbeDexManager.oneKeyLoginInit(context, cb)).json().getString("upNumber"));

        List<Boolean> sent = new ArrayList<>();
        // The callback only appends its success flag, so the list records how many times the send
        // reported and with what outcome.
        AlbeDexManager.oneKeyLoginSend(context, UP, (success, json, args, error) -> sent.add(success));
        String text = sms().getLastSentTextMessageParams().getText();
        assertEquals(UP, sms().getLastSentTextMessageParams().getDestinationAddress());
        // The sandbox text is simText over the SIM-derived uuid and is addressed to UP.
        assertEquals(simText(CommonUtil.getUUIDBySim()), text);
        // The sent result is fired twice, yet the list must hold a single true: the send reports
        // its outcome once even if the radio result arrives again.
        sentResult(Activity.RESULT_OK);
        sentResult(Activity.RESULT_OK);
        assertEquals(List.of(true), sent);

        String mobile = unique("138");
        // The server learns the mobile only from the uplinked text, so oneKeyLoginPre must run
        // after uplink to return it.
        uplink(mobile, text);
        assertEquals(mobile, call(cb -> AlbeDexManager.oneKeyLoginPre(context, cb)).json().getString("mobileNo"));
        assertLoggedIn(call(cb -> AlbeDexManager.oneKeyLogin(context, cb)), mobile);
        // After a one-key login the SDK's login uuid is the SIM-derived uuid.
        assertEquals(CommonUtil.getUUIDBySim(), SnailSDK.getLoginUUID());
    }

    /**
     * Passes an explicit aid and uuid instead of reading the SIM; any uuid works as long as the
     * uplinked text carries it.
     */
    @Test
    public void oneKeyLoginWithGivenAidAndUuid() throws Exception {
        String mobile = unique("137");
        String uuid = "sim-" + mobile;
        uplink(mobile, simText(uuid));
        assertLoggedIn(call(cb -> AlbeDexManager.oneKeyLogin(context, 0, uuid, cb)), mobile);
        // A successful login stores the given uuid in BillingConfiguration.
        assertEquals(uuid, new BillingConfiguration(context).getUUID());
        int aid = DataCache.getInstance().account.aid;
        // A wrong aid is refused with 13104, yet the refused call still leaves aid + 1 in the
        // cache; logging in again with the true aid then succeeds.
        assertEquals(13104, call(cb -> AlbeDexManager.oneKeyLogin(context, aid + 1, uuid, cb)).code());
        assertEquals(aid + 1, DataCache.getInstance().account.aid);
        assertLoggedIn(call(cb -> AlbeDexManager.oneKeyLogin(context, aid, uuid, cb)), mobile);
    }

    @Test
    public void oneKeySendFailureProductionTextAndChecks() throws Exception {
        List<Boolean> sent = new ArrayList<>();
        AlbeDexManager.oneKeyLoginSend(context, UP, (success, json, args, error) -> sent.add(success));
        // A radio-off result becomes a single false in the list.
        sentResult(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(List.of(false), sent);

        // With the sandbox off the sent text is the sandbox text minus its first character; the
        // null callback must be tolerated, and its OK result must not reach the earlier callback,
        // so the list stays [false].
        SnailSDK.setSandBox(false);
        AlbeDexManager.oneKeyLoginSend(context, UP, null);
        assertEquals(simText(CommonUtil.getUUIDBySim()).substring(1), sms().getLastSentTextMessageParams().getText());
        sentResult(Activity.RESULT_OK);
        assertEquals(List.of(false), sent);

        // All four one-key entry points refuse an empty string argument with -10001.
        assertEquals("-10001", call(cb -> AlbeDexManager.oneKeyLoginSend(context, "", cb)).errorCode());
        assertEquals("-10001", call(cb -> AlbeDexManager.oneKeyLoginInit(context, "", cb)).errorCode());
        assertEquals("-10001", call(cb -> AlbeDexManager.oneKeyLoginPre(context, "", cb)).errorCode());
        assertEquals("-10001", call(cb -> AlbeDexManager.oneKeyLogin(context, 1, "", cb)).errorCode());
    }

    @Test
    public void simUuid() throws Exception {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // Without phone-state permission the SIM uuid falls back to CommonUtil.getUUID(null) and
        // stays the same on a second call.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        String uuid = CommonUtil.getUUIDBySim();
        assertEquals(CommonUtil.getUUID(null), uuid);
        assertEquals(uuid, CommonUtil.getUUIDBySim());
        shadowOf(telephony).setReadPhoneStatePermission(true);
        // With permission and a subscriber id, the uuid becomes the MD5 of that IMSI as
        // BillingEncode computes it.
        shadowOf(telephony).setSubscriberId("460001234567890");
        assertEquals(BillingEncode.MD5("460001234567890"), CommonUtil.getUUIDBySim());
    }

    @Test
    public void imsiLogin() throws Exception {
        String mobile = unique("136");
        uplink(mobile, simText(CommonUtil.getUUIDBySim()));
        // queryIMSI finds the mobile from which this SIM's text was uplinked.
        assertEquals(mobile, call(cb -> AlbeDexManager.queryIMSI(context, cb)).json().getString("mobileNo"));
        assertLoggedIn(call(cb -> AlbeDexManager.loginByIMSI(context, mobile, "ext", cb)), mobile);
        // A mobile other than the one tied to this SIM's text is refused with 13104; an empty
        // mobile gives -10001 and a 10-digit one -10002.
        assertEquals(13104, call(cb -> AlbeDexManager.loginByIMSI(context, unique("135"), "", cb)).code());
        assertEquals("-10001", call(cb -> AlbeDexManager.loginByIMSI(context, "", "", cb)).errorCode());
        assertEquals("-10002", call(cb -> AlbeDexManager.loginByIMSI(context, "2345678901", "", cb)).errorCode());
    }

    @Test
    public void sso() throws Exception {
        // Empty account and password are caught locally, and the message names the account field
        // first.
        assertTrue(call(cb -> SnailSSOManager.SSOLogin(context, "", "", cb)).errorMsg().startsWith("账号"));
        String name = registerAndLogin("abc135");
        String service = "http://game.example/cb";
        Result login = call(cb -> SnailSSOManager.SSOLogin(context, name, "abc135", cb));
        assertTrue(login.error, login.success);
        // On success args[0] holds the ticket-granting ticket, prefixed TGT-.
        String tgt = login.args[0];
        assertTrue(tgt, tgt.startsWith("TGT-"));
        // requestST turns the TGT plus the service URL into a service ticket, which is also cached
        // on the account.
        String st = call(cb -> SnailSSOManager.requestST(context, tgt, service, cb)).args[0];
        assertTrue(st, st.startsWith("ST-"));
        assertEquals(st, DataCache.getInstance().account.st);
        // Verification returns XML naming the logged-in user in a cas:user element.
        Result verify = call(cb -> SnailSSOManager.verifySSOAuthentication(context, st, service, cb));
        assertTrue(verify.json, verify.success && verify.json.contains("<cas:user>" + name + "</cas:user>"));
        assertTrue(call(cb -> SnailSSOManager.SSOLogout(context, tgt, cb)).success);
        // After SSOLogout the TGT no longer works, and a new ST request fails with error code 404.
        Result gone = call(cb -> SnailSSOManager.requestST(context, tgt, service, cb));
        assertFalse(gone.success);
        assertEquals("404", gone.errorCode());
    }

    @Test
    public void tgtBySessionId() throws Exception {
        // Before any login there is no session, so the call gives -10000.
        assertEquals("-10000", call(cb -> AlbeDexManager.getTGTBySessionId(context, cb)).errorCode());
        registerAndLogin("abc135");
        String sessionId = DataCache.getInstance().account.sessionId;
        Result r = call(cb -> AlbeDexManager.getTGTBySessionId(context, cb));
        // args holds the TGT first and the session id it was fetched with second; the TGT is also
        // cached on the account.
        assertTrue(r.error, r.success && r.args[0].startsWith("TGT-"));
        assertEquals(r.args[0], DataCache.getInstance().account.tgt);
        assertEquals(sessionId, r.args[1]);
    }

    @Test
    public void arkLogin() throws Exception {
        String name = registerAndLogin("abc135");
        int aid = DataCache.getInstance().account.aid;
        ArkLoginResponse login = new ArkLoginResponse(call(cb -> ArkLoginManager.arkLogin(context, name, "abc135", cb)).json);
        // The Ark uid is the account's aid as a decimal string, e.g. aid 42 gives "42", and the
        // token lasts 7200.
        assertEquals(String.valueOf(aid), login.getUid());
        assertEquals(name, login.getUserName());
        assertEquals(7200, login.getExpiresIn());
        // The ST starts with ST- and then the last two arguments, so "7" and area id "2" give a
        // ticket starting ST-7-2.
        ArkRequestSTResponse st = new ArkRequestSTResponse(
                call(cb -> ArkLoginManager.arkRequestST(context, login.getAccessToken(), login.getUid(), "7", "2", cb)).json);
        assertEquals(1, st.getCode());
        assertTrue(st.getST(), st.getST().startsWith("ST-7-2"));
    }

    @Test
    public void arkRefusalsAndChecks() throws Exception {
        String name = registerAndLogin("abc135");
        Result wrong = call(cb -> ArkLoginManager.arkLogin(context, name, "abc136", cb));
        // A wrong password gives 13104, and a response parsed from that reply yields an empty
        // access token.
        assertEquals(13104, wrong.code());
        assertEquals("", new ArkLoginResponse(wrong.json).getAccessToken());
        ArkRequestSTResponse st = new ArkRequestSTResponse(
                call(cb -> ArkLoginManager.arkRequestST(context, "AT-bad", "1", "7", "2", cb)).json);
        // An unknown token gives code 0, error invalid_token and an empty ST.
        assertEquals(0, st.getCode());
        assertEquals("invalid_token", st.getError());
        assertEquals("", st.getST());
        // These local checks name the failing field in English: the account first, and an empty
        // areaID even when the other fields are filled.
        assertTrue(call(cb -> ArkLoginManager.arkLogin(context, "", "", cb)).errorMsg().startsWith("account"));
        assertTrue(call(cb -> ArkLoginManager.arkRequestST(context, "t", "1", "7", "", cb)).errorMsg().startsWith("areaID"));
    }
}
