/*
 * Robolectric tests of changing and resetting passwords. modifyPwdByOldPwd needs a session and
 * checks the new password against the old one and against the cached account name and alias, which
 * the rules test fills in directly. Resets by SMS or e-mail need a mobile or e-mail bound to the
 * account and the code sent to it, which lastCode reads back. Each change is confirmed by logging
 * in with the old and new passwords.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;

import org.junit.Test;

public class PasswordTest extends SdkTestBase {

    /** A new account registered by SMS, so its mobile is bound; returns the mobile (its name). */
    private String mobileAccount(String password) throws Exception {
        // Registering by SMS binds the mobile, which forgetPwdQueryMobile and resetPwdBySMS need;
        // the account name is the mobile itself.
        String mobile = unique("137");
        call(cb -> SnailRegisterManager.requestSMSForRegister(context, mobile, cb));
        String code = lastCode(mobile);
        assertEquals(1, call(cb -> SnailRegisterManager.registerBySMS(context, mobile, password, code, cb)).code());
        return mobile;
    }

    @Test
    public void modifyPwdByOldPwdPlainAndMd5() throws Exception {
        String name = registerAndLogin("abc135");
        // Re-init first, so the change runs on the saved account rather than a fresh login.
        SnailSDK.InitParams(context, ACCESS_ID, ACCESS_PWD, ACCESS_TYPE, ACCESS_KEY);
        // A new password equal to the account name is refused with -10205.
        refused("-10205", "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, "abc135", name, cb)));
        assertEquals(1, call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, "abc135", "xyz246", cb)).code());
        // The password is already xyz246, so a second change from abc135 is refused with 13104.
        assertEquals(13104, call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, "abc135", "qwe579", cb)).code());
        String oldMd5 = BillingEncode.MD5("xyz246");
        // With the flag true the old password is passed as its MD5.
        assertEquals(1, call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, oldMd5, "qwe579", true, cb)).code());
        assertEquals(13104, login(name, "abc135"));
        assertEquals(13104, login(name, "xyz246"));
        assertEquals(1, login(name, "qwe579"));
    }

    @Test
    public void passwordRulesCheckTheLoggedInAccount() throws Exception {
        // The cache is filled by hand with a made-up session id, so these cases are decided by the
        // local rules.
        DataCache.getInstance().account.account = "player9";
        DataCache.getInstance().account.alias = "alias88";
        DataCache.getInstance().account.sessionId = "S1";
        String md5 = BillingEncode.MD5("abc135");
        // Each row is old, new, expected code: the same password in other case gives -10206, three
        // characters give -10202, and the account or alias in any case gives -10205; the plain
        // overload and the one with flag false must agree.
        String[][] plain = {{"abc135", "ABC135", "-10206"}, {"abc135", "ab1", "-10202"}, {"abc135", "Player9", "-10205"},
                {"abc135", "ALIAS88", "-10205"}};
        for (String[] c : plain) {
            refused(c[2], "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, c[0], c[1], cb)));
            refused(c[2], "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, c[0], c[1], false, cb)));
        }
        // With the flag true an unchanged abc135 is still caught as -10206, the alias gives
        // -10205, and six of one character give -10203.
        refused("-10206", "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, md5, "abc135", true, cb)));
        refused("-10205", "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, md5, "alias88", true, cb)));
        refused("-10203", "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, md5, "zzzzzz", true, cb)));
        // An empty old password gives -10001.
        refused("-10001", "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, "", "xyz246", cb)));
        // With the session id cleared, even valid passwords give -10000 in both forms.
        DataCache.getInstance().account.sessionId = "";
        refused("-10000", "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, "abc135", "xyz246", cb)));
        refused("-10000", "", call(cb -> AlbeDexManager.modifyPwdByOldPwd(context, md5, "xyz246", true, cb)));
    }

    @Test
    public void resetBySmsSetsANewPassword() throws Exception {
        String mobile = mobileAccount("abc135");
        Result query = call(cb -> AlbeDexManager.forgetPwdQueryMobile(context, mobile, cb));
        // The bound mobile comes back masked, keeping the first three and last four digits, e.g.
        // 13712345678 becomes 137****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), query.json().getString("mobile"));
        assertEquals(1, call(cb -> AlbeDexManager.requestSMSForResetPwd(context, mobile, cb)).code());
        // A wrong code is refused with 56107.
        assertEquals(56107, call(cb -> AlbeDexManager.resetPwdBySMS(context, mobile, "xyz246", "x1", cb)).code());
        String code = lastCode(mobile);
        assertEquals(1, call(cb -> AlbeDexManager.resetPwdBySMS(context, mobile, "xyz246", code, cb)).code());
        assertEquals(13104, login(mobile, "abc135"));
        assertEquals(1, login(mobile, "xyz246"));
    }

    @Test
    public void resetByEmailSetsANewPassword() throws Exception {
        // Binding needs a code sent to the e-mail and verifyEmailByCode before forgetPwdQueryEmail
        // can find the address.
        String name = registerAndLogin("abc135"), email = name + "@example.com";
        call(cb -> AlbeDexManager.requestCodeForBindEmail(context, email, cb));
        String bindCode = lastCode(email);
        assertEquals(1, call(cb -> AlbeDexManager.verifyEmailByCode(context, email, bindCode, cb)).code());
        Result query = call(cb -> AlbeDexManager.forgetPwdQueryEmail(context, name, cb));
        // The expected masked value keeps a single leading letter and the domain.
        assertEquals("p***@example.com", query.json().getString("email"));
        // The reset code goes to the bound e-mail, so lastCode reads it from that address.
        assertEquals(1, call(cb -> AlbeDexManager.requestEmailCodeForResetPwd(context, name, cb)).code());
        String code = lastCode(email);
        assertEquals(1, call(cb -> AlbeDexManager.resetPwdByEmail(context, name, "xyz246", code, cb)).code());
        assertEquals(1, login(name, "xyz246"));
    }

    @Test
    public void resetChecksFieldsThenTheNewPasswordAgainstTheAccount() throws Exception {
        // Blank or null fields give -10001.
        refused("-10001", "", call(cb -> AlbeDexManager.forgetPwdQueryMobile(context, " ", cb)));
        refused("-10001", "", call(cb -> AlbeDexManager.forgetPwdQueryEmail(context, null, cb)));
        refused("-10001", "", call(cb -> AlbeDexManager.requestSMSForResetPwd(context, "", cb)));
        refused("-10001", "", call(cb -> AlbeDexManager.requestEmailCodeForResetPwd(context, "", cb)));
        // Emptiness comes before length: an empty code beside a two-character password gives
        // -10001, while with a code present the short password gives -10202, one equal to the
        // account in any case -10205, and a blank code again -10001.
        refused("-10001", "", call(cb -> AlbeDexManager.resetPwdBySMS(context, "player9", "ab", "", cb)));
        refused("-10205", "", call(cb -> AlbeDexManager.resetPwdBySMS(context, "player9", "PLAYER9", "1", cb)));
        refused("-10202", "", call(cb -> AlbeDexManager.resetPwdByEmail(context, "player9", "ab", "1", cb)));
        refused("-10001", "", call(cb -> AlbeDexManager.resetPwdByEmail(context, "player9", "ab", " ", cb)));
    }
}
