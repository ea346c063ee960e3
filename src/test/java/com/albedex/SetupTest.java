package com.albedex;

import static org.junit.Assert.assertEquals;

import com.albedex.data.DataCache;

import org.junit.Test;

/** What InitParams, initData and the add* calls set travels with later requests to the configured hosts. */
public class SetupTest extends SdkTestBase {

    @Test
    public void requestsCarryTheImportedParameters() throws Exception {
        registerAndLogin("abc135");
        SnailSDK.addGameId("77");
        SnailSDK.addServerId("s3");
        Result order = call(cb -> SnailPayManager.createOrder(context, null, cb));
        assertEquals(1, order.code());
        assertEquals("77", order.json().getString("gameId"));
        assertEquals("s3", order.json().getString("serverId"));
        // initSdk turned sandbox mode on, so the cached imprest host should come from the sandbox
        // string resource.
        assertEquals(context.getString(context.getResources().getIdentifier("albedex_sandbox_hostimprest", "string",
                context.getPackageName())), DataCache.getInstance().hostParams.hostImprest);
    }

    @Test
    public void accessValuesSignEveryRequest() throws Exception {
        SnailSDK.initData(context, ACCESS_ID, ACCESS_PWD, ACCESS_TYPE, "another-key", "36", "0", "TESTING");
        Result refused = call(cb -> SnailRegisterManager.checkSnailAccount(context, "player77", cb));
        assertEquals("403", refused.errorCode());

        SnailSDK.initData(context, ACCESS_ID, ACCESS_PWD, ACCESS_TYPE, ACCESS_KEY, "36", "0", "TESTING");
        assertEquals(1, call(cb -> SnailRegisterManager.checkSnailAccount(context, "player77", cb)).code());
    }
}
