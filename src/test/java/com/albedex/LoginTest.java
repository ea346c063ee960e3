/*
 * Robolectric tests of password login and logout through AlbeDexManager, and of how the logged-in
 * account is kept. A login fills DataCache.account in memory and AccountManager's current account,
 * which is saved encrypted in shared preferences and put at the head of the account list. Calling
 * SnailSDK.InitParams again imitates an app restart: the cached session id is cleared, while the
 * saved account still allows logout and keeps a session id set by the game.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.albedex.data.Account;
import com.albedex.data.AccountAes;
import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** Log in, log out and the session id. */
public class LoginTest extends SdkTestBase {

    @Test
    public void loginStoresTheAccountSavedEncrypted() throws Exception {
        String name = registerAndLogin("abc135");
        assertEquals(name, DataCache.getInstance().account.account);
        assertNotEquals(0, DataCache.getInstance().account.aid);
        assertFalse(DataCache.getInstance().account.sessionId.isEmpty());
        assertEquals(name, AccountManager.getCurrentAccount().getAccount());

        // The saved entry sits in private preferences named after the package plus .AlbeDex, under
        // key currentAccount; it must not contain the name in clear, and AccountAes.decrypt turns
        // it back into JSON.
        String saved = context.getSharedPreferences(context.getPackageName() + ".AlbeDex", Context.MODE_PRIVATE)
                .getString("currentAccount", "");
        assertFalse(saved.contains(name));
        assertEquals(name, new JSONObject(AccountAes.decrypt(saved)).getString("account"));
        assertEquals(name, AccountManager.getAccountList().getAll().get(0).getAccount());

        // A second login puts the new account at index 0 and keeps the earlier one at index 1
        // together with its aid.
        int aid = DataCache.getInstance().account.aid;
        String next = registerAndLogin("abc135");
        List<Account> saved2 = AccountManager.getAccountList().getAll();
        assertEquals(next, saved2.get(0).getAccount());
        assertEquals(name + "|" + aid, saved2.get(1).getAccount() + "|" + saved2.get(1).getAid());
    }

    @Test
    public void loginWithMd5PasswordAndWrongPassword() throws Exception {
        String name = registerAndLogin("abc135");
        // With the last flag true the password is sent as already hashed, so its MD5 is accepted
        // and the plain text is refused with 13104.
        assertEquals(1, call(cb -> AlbeDexManager.login(context, name, BillingEncode.MD5("abc135"), true, cb)).code());
        assertEquals(13104, call(cb -> AlbeDexManager.login(context, name, "abc135", true, cb)).code());
        Result wrong = call(cb -> AlbeDexManager.login(context, name, "wrong99", cb));
        // A wrong password is a server refusal, not a local failure: success stays true and the
        // code is 13104.
        assertTrue(wrong.success);
        assertEquals(13104, wrong.code());
    }

    @Test
    public void emptyFieldsAreReportedAccountFirst() throws Exception {
        // With both fields empty the account is reported, with -10001; a whitespace-only password
        // counts as empty.
        Result r = call(cb -> AlbeDexManager.login(context, "", "", cb));
        assertFalse(r.success);
        assertEquals("-10001", r.errorCode());
        assertTrue(r.errorMsg().startsWith("账号"));
        assertTrue(call(cb -> AlbeDexManager.login(context, "someone", " ", false, cb)).errorMsg().startsWith("密码"));
    }

    @Test
    public void logoutClearsTheCurrentAccount() throws Exception {
        registerAndLogin("abc135");
        // Logout returns 1, then clears both the saved account and the cached session id; a second
        // logout finds no session and gives -10000, and a null callback must not throw.
        assertEquals(1, call(cb -> AlbeDexManager.logout(context, cb)).code());
        assertNull(AccountManager.getCurrentAccount());
        assertEquals("", DataCache.getInstance().account.sessionId);
        assertEquals("-10000", call(cb -> AlbeDexManager.logout(context, cb)).errorCode());
        AlbeDexManager.logout(context, null);
    }

    @Test
    public void savedLoginCountsAfterRestart() throws Exception {
        registerAndLogin("abc135");
        // Re-init clears the cached session id, yet logout still returns 1 and clears the saved
        // account.
        SnailSDK.InitParams(context, ACCESS_ID, ACCESS_PWD, ACCESS_TYPE, ACCESS_KEY);
        assertEquals("", DataCache.getInstance().account.sessionId);
        assertEquals(1, call(cb -> AlbeDexManager.logout(context, cb)).code());
        assertNull(AccountManager.getCurrentAccount());
    }

    @Test
    public void sessionIdIsSavedWithTheCurrentAccount() throws Exception {
        // The session id starts empty; one set by the game survives re-init because it is saved
        // with the current account.
        assertEquals("", SnailSDK.getSessionID());
        registerAndLogin("abc135");
        SnailSDK.setSessionID("sid-from-game");
        SnailSDK.InitParams(context, ACCESS_ID, ACCESS_PWD, ACCESS_TYPE, ACCESS_KEY);
        assertEquals("sid-from-game", SnailSDK.getSessionID());
    }
}
