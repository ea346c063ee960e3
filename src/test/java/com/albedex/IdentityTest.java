/*
 * Covers the real-name (EPS), certification and activation-code calls of AlbeDexManager. Update
 * and query pairs check that stored values come back. The refusal cases fix the order of input
 * checks: empty fields, then mobile, then Chinese name, then identity number. Certification and
 * activation are keyed to a game and server or zone, and the short forms read the gameId and
 * serverId given to SnailSDK.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albedex.data.DataCache;

import org.json.JSONObject;
import org.junit.Test;

public class IdentityTest extends SdkTestBase {

    /**
     * ID18 passes the check-digit test in CommonUtil; ID15 is a 15-digit number, which needs no
     * check digit.
     */
    static final String ID18 = "110105199003071239", ID15 = "110105900307123";

    @Test
    public void updateEpsStoresNameAndIdentity() throws Exception {
        String name = registerAndLogin("abc135"), mobile = unique("136");
        assertEquals(1, call(cb -> AlbeDexManager.updateEPS(context, name, mobile, "张三", ID18, cb)).code());
        JSONObject eps = call(cb -> AlbeDexManager.queryEPS(context, name, cb)).json();
        assertEquals("张三", eps.getString("realName"));
        assertEquals(ID18, eps.getString("identityNo"));
        // Querying an account that does not exist gives 20110.
        assertEquals(20110, call(cb -> AlbeDexManager.queryEPS(context, unique("nobody"), cb)).code());
    }

    @Test
    public void realNameChecksRunEmptinessThenMobileThenNameThenIdentity() throws Exception {
        String m = "13612345678";
        refused("-10001", "", call(cb -> AlbeDexManager.queryEPS(context, "", cb)));
        // The empty identity is reported (-10001) before the malformed mobile "12" is looked at.
        refused("-10001", "", call(cb -> AlbeDexManager.updateEPS(context, "player9", "12", "张三", "", cb)));
        refused("-10002", "", call(cb -> AlbeDexManager.updateEPS(context, "player9", "12", "Zhang", "1", cb)));
        // A name with a Latin letter fails the all-Chinese check (-10004).
        refused("-10004", "", call(cb -> AlbeDexManager.updateEPS(context, "player9", m, "张三a", "1", cb)));
        // Only the last digit differs from ID18, so the check digit fails (-10005).
        refused("-10005", "", call(cb -> AlbeDexManager.updateEPS(context, "player9", m, "张三", "110105199003071238", cb)));
        // For certification a null mobile is a format refusal (-10002), not a missing-field one.
        refused("-10002", "", call(cb -> AlbeDexManager.updateCertification(context, "1", null, "张三", ID18, cb)));
        refused("-10004", "", call(cb -> AlbeDexManager.updateCertification(context, "1", m, "Li", ID18, cb)));
        // Seventeen digits matches neither allowed length.
        refused("-10005", "", call(cb -> AlbeDexManager.updateCertification(context, "1", m, "李四", "11010519900307123", cb)));
    }

    @Test
    public void certificationIsPerGameAndServer() throws Exception {
        String game = unique("5"), server = unique("s");
        standIn("certification?gameId=" + game + "&serverId=" + server);
        assertTrue(call(cb -> AlbeDexManager.isGameOpenCetification(context, game, server, cb)).json().getBoolean("isOpen"));
        // The opening is per server, so the same game on server "x" is not open.
        assertFalse(call(cb -> AlbeDexManager.isGameOpenCetification(context, game, "x", cb)).json().getBoolean("isOpen"));
        SnailSDK.addGameId(game);
        SnailSDK.addServerId(server);
        // The short form takes both ids from the values set through SnailSDK.
        assertTrue(call(cb -> AlbeDexManager.isGameOpenCetification(context, cb)).json().getBoolean("isOpen"));

        registerAndLogin("abc135");
        String aid = "" + DataCache.getInstance().account.aid;
        assertFalse(call(cb -> AlbeDexManager.queryCertification(context, cb)).json().getBoolean("isCertified"));
        // A 15-digit identity is accepted for certification.
        assertEquals(1, call(cb -> AlbeDexManager.updateCertification(context, aid, "13612345678", "李四", ID15, cb)).code());
        JSONObject byImport = call(cb -> AlbeDexManager.queryCertification(context, cb)).json();
        JSONObject given = call(cb -> AlbeDexManager.queryCertification(context, aid, game, server, cb)).json();
        // The short query and the one with explicit aid, game and server must return the same
        // certified record.
        for (JSONObject q : new JSONObject[]{byImport, given}) {
            assertTrue(q.getBoolean("isOpen"));
            assertTrue(q.getBoolean("isCertified"));
            assertEquals("李四", q.getString("realName"));
        }
    }

    @Test
    public void shortCertificationFormsReadTheImportedParameters() throws Exception {
        // With no imported gameId both short forms are refused with -10001; once a game is set,
        // the missing server id is what gets reported.
        SnailSDK.addGameId(null);
        refused("-10001", "", call(cb -> AlbeDexManager.isGameOpenCetification(context, cb)));
        refused("-10001", "", call(cb -> AlbeDexManager.queryCertification(context, cb)));
        SnailSDK.addGameId("501");
        Result open = call(cb -> AlbeDexManager.isGameOpenCetification(context, cb));
        assertTrue(open.errorMsg().startsWith("服务器ID"));
        assertTrue(call(cb -> AlbeDexManager.queryCertification(context, cb)).errorMsg().startsWith("服务器ID"));
        // With explicit empty ids the game id is reported first, and in queryCertification the aid
        // comes before it.
        assertTrue(call(cb -> AlbeDexManager.isGameOpenCetification(context, "", "", cb)).errorMsg().startsWith("游戏ID"));
        assertTrue(call(cb -> AlbeDexManager.queryCertification(context, "", "", "", cb)).errorMsg().startsWith("aid"));
    }

    @Test
    public void activationCodeActivatesTheAccountOnAZone() throws Exception {
        registerAndLogin("abc135");
        String code = unique("key"), zone = unique("z");
        // The code is tied to game 501, so using it with game 502 is refused with 56008.
        standIn("activationCode?code=" + code + "&gameId=501");
        assertFalse(call(cb -> AlbeDexManager.activateQuery(context, zone, cb)).json().getBoolean("active"));
        assertEquals(56008, call(cb -> AlbeDexManager.activate(context, code, "502", zone, cb)).code());
        assertEquals(1, call(cb -> AlbeDexManager.activate(context, code, "501", zone, cb)).code());
        assertTrue(call(cb -> AlbeDexManager.activateQuery(context, zone, cb)).json().getBoolean("active"));
        // Activation holds only for the zone it was done in.
        assertFalse(call(cb -> AlbeDexManager.activateQuery(context, "other", cb)).json().getBoolean("active"));
        // A second use of the same code is refused with the same 56008.
        assertEquals(56008, call(cb -> AlbeDexManager.activate(context, code, "501", zone, cb)).code());
    }

    @Test
    public void activationFieldsAreCheckedInOrder() throws Exception {
        // Fields are checked as code, game id, then server id; a blank " " game id counts as
        // missing.
        assertTrue(call(cb -> AlbeDexManager.activate(context, "", "", "", cb)).errorMsg().startsWith("激活码"));
        assertTrue(call(cb -> AlbeDexManager.activate(context, "k", " ", "", cb)).errorMsg().startsWith("游戏ID"));
        assertTrue(call(cb -> AlbeDexManager.activate(context, "k", "501", null, cb)).errorMsg().startsWith("服务器ID"));
        refused("-10001", "", call(cb -> AlbeDexManager.activateQuery(context, "", cb)));
    }
}
