/*
 * Robolectric tests of SnailRegisterManager's register paths: by name and password, by SMS code,
 * random, one-key by mobile, and by an offered sequence name, each with and without the game id
 * "77". A success leaves the new account in DataCache, and it must then log in with the password
 * used. Other tests pin down which local check wins when several fields are bad, and which server
 * codes come back, such as 20102 for a taken name.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.albedex.data.DataCache;

import org.junit.Test;

public class RegisterTest extends SdkTestBase {
    @Test
    public void checkSnailAccountTellsFreeFromTaken() throws Exception {
        String name = unique("player");
        // A free name answers 1; after it is registered the same check gives 20102, and a blank
        // name is refused locally with -10001.
        assertEquals(1, call(cb -> SnailRegisterManager.checkSnailAccount(context, name, cb)).code());
        call(cb -> SnailRegisterManager.register(context, name, "abc135", cb));
        assertEquals(20102, call(cb -> SnailRegisterManager.checkSnailAccount(context, name, cb)).code());
        refused("-10001", "账号", call(cb -> SnailRegisterManager.checkSnailAccount(context, " ", cb)));
    }

    @Test
    public void registerCreatesAnAccountThatLogsIn() throws Exception {
        // The four-argument register carries the game id; both accounts log in, and registering
        // the first name again gives 20102.
        String name = unique("player"), other = unique("player");
        assertEquals(1, call(cb -> SnailRegisterManager.register(context, name, "abc135", cb)).code());
        assertEquals(name, DataCache.getInstance().account.account);
        assertEquals(1, call(cb -> SnailRegisterManager.register(context, other, "abc135", "77", cb)).code());
        assertEquals(other, DataCache.getInstance().account.account);
        assertEquals(1, login(name, "abc135"));
        assertEquals(1, login(other, "abc135"));
        assertEquals(20102, call(cb -> SnailRegisterManager.register(context, name, "abc135", cb)).code());
    }

    @Test
    public void accountAndPasswordRulesRejectFirst() throws Exception {
        // Each row is account, password, expected code: the account rule wins over the password,
        // so abc12 gives -10103 and 1abcdef gives -10102 although ab is too short, and player9
        // with PLAYER9 gives -10205.
        String[][] cases = {{"abc12", "abc135", "-10103"}, {"player9", "PLAYER9", "-10205"}, {"1abcdef", "ab", "-10102"}};
        for (String[] c : cases) {
            Result r = call(cb -> SnailRegisterManager.register(context, c[0], c[1], cb));
            assertEquals(c[0] + "/" + c[1], c[2], r.errorCode());
            // The game-id overload must reach the same code.
            assertEquals(c[2], call(cb -> SnailRegisterManager.register(context, c[0], c[1], "77", cb)).errorCode());
        }
        // Both empty names the account field; a null password names the password field.
        refused("-10001", "账号", call(cb -> SnailRegisterManager.register(context, "", "", cb)));
        refused("-10001", "密码", call(cb -> SnailRegisterManager.register(context, "player9", null, cb)));
    }

    @Test
    public void gameIdIsCheckedFirstInTheGameForms() throws Exception {
        // In these game forms an empty, blank or null game id is reported ahead of the other empty
        // fields.
        refused("-10001", "游戏ID", call(cb -> SnailRegisterManager.register(context, "", "", "", cb)));
        refused("-10001", "游戏ID", call(cb -> SnailRegisterManager.registerByRandom(context, " ", cb)));
        refused("-10001", "游戏ID", call(cb -> SnailRegisterManager.oneKeyRegister(context, "", null, cb)));
        refused("-10001", "游戏ID", call(cb -> SnailRegisterManager.registerBySequenceName(context, "", "", null, cb)));
    }

    @Test
    public void registerBySmsCreatesTheMobileAccount() throws Exception {
        String mobile = unique("139"), other = unique("139");
        assertEquals(1, call(cb -> SnailRegisterManager.requestSMSForRegister(context, mobile, cb)).code());
        // A wrong code is refused with 56107.
        assertEquals(56107, call(cb -> SnailRegisterManager.registerBySMS(context, mobile, "abc135", "x1", cb)).code());
        String code = lastCode(mobile);
        assertEquals(1, call(cb -> SnailRegisterManager.registerBySMS(context, mobile, "abc135", code, cb)).code());
        assertEquals(mobile, DataCache.getInstance().account.account);
        assertEquals(1, login(mobile, "abc135"));
        assertEquals(1, call(cb -> SnailRegisterManager.requestSMSForRegister(context, other, cb)).code());
        String otherCode = lastCode(other);
        assertEquals(1, call(cb -> SnailRegisterManager.registerBySMS(context, other, "abc135", otherCode, "77", cb)).code());
        assertEquals(1, login(other, "abc135"));
        // Asking for a register code for a mobile that is already registered gives 54067.
        assertEquals(54067, call(cb -> SnailRegisterManager.requestSMSForRegister(context, other, cb)).code());
    }

    @Test
    public void smsChecksRunEmptinessFirstThenMobileThenPassword() throws Exception {
        // A missing code is reported even beside a bad mobile, with or without a game id; with a
        // code present, an empty game id is reported next; only then does the mobile format
        // (-10002) beat the short password, and a password equal to the mobile gives -10205.
        refused("-10001", "验证码", call(cb -> SnailRegisterManager.registerBySMS(context, "12", "abc135", "", cb)));
        refused("-10001", "验证码", call(cb -> SnailRegisterManager.registerBySMS(context, "12", "abc135", "", "", cb)));
        refused("-10001", "游戏ID", call(cb -> SnailRegisterManager.registerBySMS(context, "12", "abc135", "1", "", cb)));
        refused("-10002", "请输入正确的手机号", call(cb -> SnailRegisterManager.registerBySMS(context, "12", "ab", "1", cb)));
        assertEquals("-10205", call(cb -> SnailRegisterManager.registerBySMS(context, "13912345678", "13912345678", "1", cb)).errorCode());
        // For the code request, an empty mobile gives -10001 and a leading 2 gives -10002;
        // oneKeyRegister rejects a 10-digit mobile with -10002.
        refused("-10001", "手机号", call(cb -> SnailRegisterManager.requestSMSForRegister(context, "", cb)));
        refused("-10002", "请输入正确的手机号", call(cb -> SnailRegisterManager.requestSMSForRegister(context, "23912345678", cb)));
        refused("-10002", "请输入正确的手机号", call(cb -> SnailRegisterManager.oneKeyRegister(context, "1391234567", cb)));
    }

    @Test
    public void quickRegistersBringBackANewAccount() throws Exception {
        // Random register returns the new name and password in its JSON, and that password logs
        // in; the game-id form yields a different name.
        Result random = call(cb -> SnailRegisterManager.registerByRandom(context, cb));
        String name = random.json().getString("account");
        assertEquals(1, random.code());
        assertEquals(name, DataCache.getInstance().account.account);
        assertEquals(1, login(name, random.json().getString("password")));
        Result game = call(cb -> SnailRegisterManager.registerByRandom(context, "77", cb));
        assertEquals(1, game.code());
        assertNotEquals(name, game.json().getString("account"));

        String mobile = unique("138"), other = unique("138");
        // One-key register makes the mobile the account name, and the code last sent to that
        // mobile logs in as its password.
        assertEquals(1, call(cb -> SnailRegisterManager.oneKeyRegister(context, mobile, cb)).code());
        assertEquals(mobile, DataCache.getInstance().account.account);
        assertEquals(1, login(mobile, lastCode(mobile)));
        assertEquals(1, call(cb -> SnailRegisterManager.oneKeyRegister(context, other, "77", cb)).code());
        assertEquals(other, DataCache.getInstance().account.account);
    }

    @Test
    public void sequenceNameIsCachedAndAcceptedAsOffered() throws Exception {
        // The offered name is kept in DataCache.randomRegisterName and is accepted unchanged, with
        // or without a game id.
        String name = call(cb -> SnailRegisterManager.requestSequenceNameForRegister(context, cb)).json().getString("userName");
        assertEquals(name, DataCache.getInstance().randomRegisterName);
        assertEquals(1, call(cb -> SnailRegisterManager.registerBySequenceName(context, name, "abc135", cb)).code());
        assertEquals(1, login(name, "abc135"));
        String other = call(cb -> SnailRegisterManager.requestSequenceNameForRegister(context, cb)).json().getString("userName");
        assertEquals(other, DataCache.getInstance().randomRegisterName);
        assertEquals(1, call(cb -> SnailRegisterManager.registerBySequenceName(context, other, "abc135", "77", cb)).code());
        assertEquals(1, login(other, "abc135"));
    }

    @Test
    public void otherSequenceNamesMeetTheAccountRule() throws Exception {
        String email = unique("mail") + "@example.com";
        call(cb -> SnailRegisterManager.requestSequenceNameForRegister(context, cb));
        String offered = DataCache.getInstance().randomRegisterName;
        // While the offered name is cached, adding a trailing 1 gives -10102 in both forms, the
        // name used as its own password gives -10205, and an e-mail address is accepted.
        assertEquals("-10102", call(cb -> SnailRegisterManager.registerBySequenceName(context, offered + "1", "abc135", cb)).errorCode());
        assertEquals("-10102", call(cb -> SnailRegisterManager.registerBySequenceName(context, offered + "1", "abc135", "77", cb)).errorCode());
        assertEquals("-10205", call(cb -> SnailRegisterManager.registerBySequenceName(context, offered, offered, cb)).errorCode());
        assertEquals(1, call(cb -> SnailRegisterManager.registerBySequenceName(context, email, "abc135", cb)).code());

        // With the cache cleared, the offered name itself gives -10102, and x followed by an
        // address gives -10101.
        DataCache.getInstance().randomRegisterName = null;
        assertEquals("-10102", call(cb -> SnailRegisterManager.registerBySequenceName(context, offered, "abc135", cb)).errorCode());
        assertEquals("-10101", call(cb -> SnailRegisterManager.registerBySequenceName(context, "x" + email, "abc135", "77", cb)).errorCode());
    }
}
