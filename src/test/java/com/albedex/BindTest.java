/*
 * Drives the AlbeDexManager binding flows for phone, email and alias against the server used by
 * SdkTestBase. Each flow requests a code, reads it back with lastCode, then submits it, and every
 * step must succeed with code 1. Other cases pin down the error codes and the order in which input
 * checks run before the login check.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albedex.data.DataCache;

import org.junit.Test;

import java.util.function.Consumer;

public class BindTest extends SdkTestBase {

    /**
     * Fails with the error text when the call was not a success, and with the raw JSON when the
     * code is not 1.
     */
    private static Result ok(Consumer<SnailSDK.Callback> sdkCall) throws Exception {
        Result r = call(sdkCall);
        assertTrue(r.error, r.success);
        assertEquals(r.json, 1, r.code());
        return r;
    }
    private Result bindInfo() throws Exception {
        return ok(cb -> AlbeDexManager.requestBindInfo(context, cb));
    }

    private String bindPhone() throws Exception {
        String mobile = unique("139");
        ok(cb -> AlbeDexManager.requestSMSForBindPhone(context, mobile, cb));
        // The code must be read after the send request succeeds; the bind call uses that exact
        // code.
        String code = lastCode(mobile);
        ok(cb -> AlbeDexManager.bindPhoneBySMS(context, mobile, code, cb));
        return mobile;
    }

    private String bindEmail() throws Exception {
        String email = unique("mail") + "@example.com";
        ok(cb -> AlbeDexManager.requestCodeForBindEmail(context, email, cb));
        String code = lastCode(email);
        ok(cb -> AlbeDexManager.verifyEmailByCode(context, email, code, cb));
        return email;
    }

    @Test
    public void boundPhoneAndEmailShowInBothBindInfos() throws Exception {
        registerAndLogin("abc135");
        String mobile = bindPhone();
        String email = bindEmail();
        // Both bind-info requests must report the same bound mobile and email.
        for (Result r : new Result[]{bindInfo(), ok(cb -> AlbeDexManager.requestBindInfoForRetrievePwd(context, cb))}) {
            assertEquals(mobile, r.json().getString("mobile"));
            assertEquals(email, r.json().getString("email"));
        }
    }

    @Test
    public void bindInfoNeedsALogin() throws Exception {
        // Without a login, both bind-info requests are refused with -10000.
        refused("-10000", "", call(cb -> AlbeDexManager.requestBindInfo(context, cb)));
        refused("-10000", "", call(cb -> AlbeDexManager.requestBindInfoForRetrievePwd(context, cb)));
        // A null callback must not throw, even on the refused path.
        AlbeDexManager.requestBindInfoForRetrievePwd(context, null);
    }

    @Test
    public void changePhone() throws Exception {
        registerAndLogin("abc135");
        String old = bindPhone();
        // Changing a phone takes two code rounds: the old number is verified first, then a code
        // goes to the new one.
        ok(cb -> AlbeDexManager.requestSMSForVerifyOldPhone(context, old, cb));
        String oldCode = lastCode(old);
        ok(cb -> AlbeDexManager.verifyOldPhoneBySMS(context, old, oldCode, cb));
        String fresh = unique("138");
        ok(cb -> AlbeDexManager.requestSMSForVerifyNewPhone(context, fresh, cb));
        // With the SMS login type set to empty, the short form is refused with 56105; the form
        // that takes "TESTING" as an explicit type goes through.
        SnailSDK.addSMSLoginType("");
        assertEquals(56105, call(cb -> AlbeDexManager.requestSMSForVerifyNewPhone(context, fresh, cb)).code());
        ok(cb -> AlbeDexManager.requestSMSForVerifyNewPhone(context, fresh, "TESTING", cb));
        String code = lastCode(fresh);
        ok(cb -> AlbeDexManager.verifyNewPhoneBySMS(context, fresh, code, cb));
        assertEquals(fresh, bindInfo().json().getString("mobile"));
    }

    @Test
    public void changeEmail() throws Exception {
        String name = registerAndLogin("abc135");
        String old = bindEmail();
        // The old-email code is requested by account name, yet lastCode(old) reads it from the
        // bound address.
        ok(cb -> AlbeDexManager.requestCodeForVerifyOldEmail(context, name, cb));
        String oldCode = lastCode(old);
        ok(cb -> AlbeDexManager.verifyOldEmailByCode(context, name, oldCode, cb));
        String fresh = unique("new") + "@example.com";
        ok(cb -> AlbeDexManager.requestCodeForVerifyNewEmail(context, name, fresh, cb));
        String code = lastCode(fresh);
        ok(cb -> AlbeDexManager.verifyNewEmailByCode(context, name, fresh, code, cb));
        assertEquals(fresh, bindInfo().json().getString("email"));
    }

    @Test
    public void bindingChecksInputBeforeLogin() throws Exception {
        // "1391234567" has 10 digits, so the format check (-10002) fires before the login check
        // (-10000); a valid number then reaches -10000.
        refused("-10002", "", call(cb -> AlbeDexManager.requestSMSForBindPhone(context, "1391234567", cb)));
        refused("-10000", "", call(cb -> AlbeDexManager.requestSMSForBindPhone(context, "13912345678", cb)));
        // A blank " " mobile counts as missing (-10001, naming the mobile field), and emptiness of
        // the code is checked before the mobile's format.
        refused("-10001", "手机号", call(cb -> AlbeDexManager.bindPhoneBySMS(context, " ", "", cb)));
        refused("-10001", "验证码", call(cb -> AlbeDexManager.bindPhoneBySMS(context, "139", "", cb)));
        refused("-10002", "", call(cb -> AlbeDexManager.verifyNewPhoneBySMS(context, "139", "1", cb)));
        refused("-10000", "", call(cb -> AlbeDexManager.verifyNewPhoneBySMS(context, "13912345678", "1", cb)));
        refused("-10003", "", call(cb -> AlbeDexManager.requestCodeForBindEmail(context, "a@b", cb)));
        refused("-10000", "", call(cb -> AlbeDexManager.requestCodeForBindEmail(context, "a@b.cn", cb)));
        refused("-10001", "验证码", call(cb -> AlbeDexManager.verifyEmailByCode(context, "a@b", "", cb)));
        refused("-10001", "账号", call(cb -> AlbeDexManager.requestCodeForVerifyOldEmail(context, "", cb)));
        // An empty code is reported before the malformed email is examined.
        refused("-10001", "验证码", call(cb -> AlbeDexManager.verifyNewEmailByCode(context, "p", "a@b", "", cb)));
        refused("-10003", "", call(cb -> AlbeDexManager.requestCodeForVerifyNewEmail(context, "p", "a@b", cb)));
    }

    @Test
    public void bindAlias() throws Exception {
        // The account name comes from the quick-register reply; logging in by the alias later must
        // return that same name.
        String name = ok(cb -> SnailRegisterManager.registerByRandom(context, cb)).json().getString("account");
        String alias = unique("alias");
        ok(cb -> AlbeDexManager.bindAccount(context, alias, "xyz975", cb));
        assertEquals(name, ok(cb -> AlbeDexManager.login(context, alias, "xyz975", cb)).json().getString("account"));
        assertEquals(alias, DataCache.getInstance().account.alias);
    }

    @Test
    public void aliasMeetsAccountRulesUnlessEmailOrMobile() throws Exception {
        ok(cb -> SnailRegisterManager.registerByRandom(context, cb));
        refused("-10001", "用户别名", call(cb -> AlbeDexManager.bindAccount(context, "", "xyz975", cb)));
        // "9player" is refused with -10102 under the account rules, while the email alias below is
        // accepted without them.
        refused("-10102", "", call(cb -> AlbeDexManager.bindAccount(context, "9player", "xyz975", cb)));
        // A password equal to the alias is refused with -10205.
        refused("-10205", "", call(cb -> AlbeDexManager.bindAccount(context, "13912345678", "13912345678", cb)));
        ok(cb -> AlbeDexManager.bindAccount(context, unique("al") + "@example.com", "xyz975", cb));
    }

    @Test
    public void bindMobileAliasWithNewPassword() throws Exception {
        String name = registerAndLogin("abc135");
        String mobile = unique("137");
        ok(cb -> AlbeDexManager.requestSMSForVerifyNewPhone(context, mobile, cb));
        String code = lastCode(mobile);
        // The code sent by the new-phone request is the one used to bind the mobile alias and
        // change the password from abc135 to qwe864.
        ok(cb -> AlbeDexManager.bindMobileAliaseUpdatePwd(context, name, mobile, code, "abc135", "qwe864", cb));
        assertEquals(name, ok(cb -> AlbeDexManager.login(context, mobile, "qwe864", cb)).json().getString("account"));
        assertEquals(mobile, bindInfo().json().getString("mobile"));
    }

    @Test
    public void mobileAliasChecksFieldsThenMobileThenPasswords() throws Exception {
        // Blank fields come first (-10001, naming the old password), then the mobile format
        // (-10002), then the password rules.
        refused("-10001", "旧密码", call(cb -> AlbeDexManager.bindMobileAliaseUpdatePwd(context, "p", "1", "1", "", "x", cb)));
        refused("-10002", "", call(cb -> AlbeDexManager.bindMobileAliaseUpdatePwd(context, "p", "1", "1", "o", "x", cb)));
        // A new password that differs from the old one only in letter case is refused with -10206.
        refused("-10206", "", call(cb -> AlbeDexManager.bindMobileAliaseUpdatePwd(context, "p", "13912345678", "1", "abc135", "ABC135", cb)));
        // A new password equal to the account ignoring case, or equal to the mobile, is refused
        // with -10205.
        refused("-10205", "", call(cb -> AlbeDexManager.bindMobileAliaseUpdatePwd(context, "player1", "13912345678", "1", "abc135", "PLAYER1", cb)));
        refused("-10205", "", call(cb -> AlbeDexManager.bindMobileAliaseUpdatePwd(context, "player1", "13912345678", "1", "abc135", "13912345678", cb)));
    }
}
