/*
 * Checks that AlbeDexCallback sends each action only to the listener registered for it, and does
 * so on the main looper. Calls made from a worker thread are queued and run only once the main
 * looper is idled.
 */
package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albedex.callback.AlbeDexCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallbackTest extends SdkTestBase {

    @Test
    public void eachActionReachesItsOwnCallbackOnTheMainThread() throws Exception {
        String[] actions = {AlbeDexCallback.ACTION_GET_SMS_FOR_BIND_MOBILEPHONE, AlbeDexCallback.ACTION_GET_SMS_FOR_VERIFY_OLD_MOBILEPHONE,
                AlbeDexCallback.ACTION_VERIFY_OLD_MOBILEPHONE, AlbeDexCallback.ACTION_LOGIN_COMMON};
        AlbeDexCallback manager = new AlbeDexCallback();
        List<String> got = new ArrayList<>(), expected = new ArrayList<>();
        for (int i = 0; i < actions.length; i++) {
            // A copy is captured so each listener records its own index rather than the loop
            // variable.
            int own = i;
            manager.addAction(actions[i], (code, action, extras) ->
                    got.add(own + "|" + code + "|" + action + "|" + extras[0] + "|" + (Looper.myLooper() == Looper.getMainLooper())));
            expected.add(i + "|" + i + "|" + actions[i] + "|x" + i + "|true");
        }
        Thread thread = new Thread(() -> {
            for (int i = 0; i < actions.length; i++) {
                manager.onCallback(i, actions[i], new String[]{"x" + i});
            }
            // No listener is registered for this action, so it must add nothing to the list.
            manager.onCallback(9, AlbeDexCallback.ACTION_LOGOUT_SSO, new String[]{"not registered"});
        });
        thread.start();
        thread.join();
        // Nothing may run on the calling thread; every delivery waits for the main looper.
        assertTrue(got.isEmpty());
        // Running the queued tasks must deliver them in call order, each flagged as on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, got);
    }
}
