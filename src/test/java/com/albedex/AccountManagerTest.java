/*
 * Exercises AccountManager's saved-account list and its persistence. The first case feeds accounts
 * through setAccount, setRandomAccount, setBindAccount and removeAccount and checks list order,
 * types and the current account after each step. The second checks that the list is stored
 * encrypted in BillingConfiguration, copied to an AccountFile on external storage, and read back
 * by a fresh initAccountManager even when the preferences copy is cleared.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.albedex.data.Account;
import com.albedex.data.AccountAes;
import com.albedex.data.AccountFile;
import com.albedex.data.AccountManager;
import com.albedex.utils.BillingConfiguration;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerTest extends SdkTestBase {

    /**
     * Each account gets sessionId "S" + aid, so a read-back session such as "S8" shows which
     * account was restored.
     */
    private static Account account(String name, int aid, String type) {
        Account a = new Account();
        a.account = name;
        a.aid = aid;
        a.type = type;
        a.sessionId = "S" + aid;
        return a;
    }

    /**
     * Lists entries as "account/type" in the order getAll returns them.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (Account a : AccountManager.getAccountList().getAll()) {
            names.add(a.getAccount() + "/" + a.getType());
        }
        return names;
    }

    @Test
    public void savedListFollowsItsRules() {
        AccountManager.setAccount(account("beta22", 2, Account.TYPE_MOBILE));
        AccountManager.setAccount(account("alpha1", 1, ""));
        // An account with an empty name is expected not to enter the list.
        AccountManager.setAccount(account("", 3, ""));
        AccountManager.setAccount(account("beta22", 2, ""));
        // Re-adding beta22 with an empty type keeps its mobile type and puts it first; alpha1's
        // empty type is listed as common.
        assertEquals(List.of("beta22/" + Account.TYPE_MOBILE, "alpha1/" + Account.TYPE_COMMON), names());
        AccountManager.setRandomAccount(account("rand01", 4, ""));
        AccountManager.setRandomAccount(account("rand02", 5, ""));
        assertEquals("rand02", AccountManager.getRandomAccount().getAccount());
        // Only the latest random account is kept: rand01 is gone and rand02 heads the list.
        assertEquals(List.of("rand02/" + Account.TYPE_RANDOM, "beta22/" + Account.TYPE_MOBILE, "alpha1/" + Account.TYPE_COMMON), names());
        AccountManager.setBindAccount(account("bound5", 5, Account.TYPE_RANDOM));
        // Binding the account with the random account's aid (5) clears the random slot, makes
        // bound5 current and lists it as common.
        assertNull(AccountManager.getRandomAccount());
        assertEquals("bound5", AccountManager.getCurrentAccount().getAccount());
        AccountManager.removeAccount(account("ALPHA1", 0, ""));
        // Removing "ALPHA1" with aid 0 still drops alpha1, so removal is expected to match the
        // name without regard to case.
        assertEquals(List.of("bound5/" + Account.TYPE_COMMON, "beta22/" + Account.TYPE_MOBILE), names());
        AccountManager.clearCurrentAccount();
        AccountManager.initAccountManager(context);
        assertNull(AccountManager.getCurrentAccount());
        // After clearing the current account and reloading, there is no current account but both
        // saved entries remain.
        assertEquals(2, names().size());
    }

    @Test
    public void listSurvivesANewManagerFromPreferencesAndFile() throws Exception {
        // External storage must be mounted for the AccountFile copy to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountManager.setAccount(account("gamma3", 7, ""));
        AccountManager.setRandomAccount(account("rand07", 8, ""));
        BillingConfiguration prefs = new BillingConfiguration(context);
        String stored = prefs.getAccount();
        assertFalse(stored.contains("gamma3"));
        // The stored list is not plain text; it only shows the name once passed through
        // AccountAes.decrypt.
        assertTrue(AccountAes.decrypt(stored).contains("gamma3"));
        assertFalse(prefs.getCurrentAccount().contains("rand07"));

        // A fresh load must restore both the list order and the random account as current, with
        // its session id.
        AccountManager.initAccountManager(context);
        assertEquals(List.of("rand07/" + Account.TYPE_RANDOM, "gamma3/" + Account.TYPE_COMMON), names());
        assertEquals("rand07", AccountManager.getCurrentAccount().getAccount());
        assertEquals("S8", AccountManager.getCurrentAccount().getSessionId());

        // With the preferences copy wiped, the file must still hold the same encrypted string, and
        // the next load writes it back into preferences.
        prefs.setAccount("");
        assertEquals(stored, new AccountFile().getAccount());
        AccountManager.initAccountManager(context);
        assertEquals(2, names().size());
        assertEquals(stored, prefs.getAccount());
        // Deleting the file leaves an empty string, not null, when it is read again.
        AccountFile.delAccountFile();
        assertEquals("", new AccountFile().getAccount());
    }
}
