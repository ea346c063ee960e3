package com.albedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.albedex.AlbeDexManager;
import com.albedex.SnailRegisterManager;
import com.albedex.SnailSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * A game's part, run under Robolectric against the stand-in started with the README's command:
 * set up, register a player, log in with a good and a wrong password, log out twice.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExampleGame {

    private int pending;

    private SnailSDK.Callback print(final String step) {
        pending++;
        return new SnailSDK.Callback() {
            @Override
            public void onCallback(boolean success, String json, String[] args, String error) {
                System.out.println(step + ": success=" + success + " json=" + json + " error=" + error);
                pending--;
            }
        };
    }

    /** The game's main loop: lets the SDK's results arrive on the main thread. */
    private void waitForCallbacks() throws InterruptedException {
        for (int i = 0; i < 500 && pending > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void play() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SnailSDK.setSandBox(true);
        SnailSDK.InitParams(context, "1001", "access-pwd", "1", "access-key");
        SnailSDK.addGameId("36");

        String player = "player" + System.currentTimeMillis() % 100000;
        SnailRegisterManager.register(context, player, "abc135", print("register " + player));
        waitForCallbacks();
        AlbeDexManager.login(context, player, "abc135", print("login"));
        waitForCallbacks();
        AlbeDexManager.login(context, player, "wrong99", print("login with a wrong password"));
        waitForCallbacks();
        AlbeDexManager.logout(context, print("logout"));
        waitForCallbacks();
        AlbeDexManager.logout(context, print("logout again"));
        waitForCallbacks();
    }
}
