package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;

import org.junit.Test;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginStoresTheAccount() throws Exception {
        String name = registerAndLogin("abc135");
        assertEquals(name, DataCache.getInstance().account.account);
        assertNotEquals(0, DataCache.getInstance().account.aid);
        assertFalse(DataCache.getInstance().account.sessionId.isEmpty());
        assertEquals(name, AccountManager.getCurrentAccount().getAccount());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String name = registerAndLogin("abc135");
        Result r = call(cb -> AlbeDexManager.login(context, name, "wrong99", cb));
        assertTrue(r.success);
        assertEquals(13104, r.code());
    }
}
