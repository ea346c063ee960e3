package com.albedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.albedex.data.AccountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import standin.StandInServer;

/**
 * Runs the SDK as a game does: InitParams in sandbox mode against the stand-in servers
 * (stubs/server), which the test resources point every host at. Conscrypt stays out of this JVM, as
 * the in-process stand-in serves HTTPS with the JDK's own TLS, which Conscrypt's EC provider breaks.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class SdkTestBase {

    static final String ACCESS_ID = "1001", ACCESS_TYPE = "1", ACCESS_PWD = "access-pwd", ACCESS_KEY = "access-key";
    static final String STAND_IN = "http://127.0.0.1:18080";

    protected Application context;

    @BeforeClass
    public static void startStandIn() throws Exception {
        try (Socket ignored = new Socket("127.0.0.1", 18080)) {
            return; // already running in this JVM
        } catch (Exception e) {
            new StandInServer(18080, 18443, ACCESS_ID, ACCESS_TYPE, ACCESS_PWD, ACCESS_KEY).start();
        }
    }

    @Before
    public void initSdk() {
        context = RuntimeEnvironment.getApplication();
        SnailSDK.setSandBox(true);
        SnailSDK.InitParams(context, ACCESS_ID, ACCESS_PWD, ACCESS_TYPE, ACCESS_KEY);
        AccountManager.clearCurrentAccount();
    }

    /** What a callback was handed. */
    public static class Result {
        public boolean done, success;
        public String json, error;
        public String[] args;

        public JSONObject json() throws Exception {
            return new JSONObject(json);
        }

        public String errorCode() throws Exception {
            return new JSONObject(error).getString("errorcode");
        }

        public String errorMsg() throws Exception {
            return new JSONObject(error).getString("errormsg");
        }

        public int code() throws Exception {
            return new com.albedex.session.response.BaseResponse(json).getCode();
        }
    }

    /** Makes one SDK call and idles the main looper until its callback has run. */
    protected static Result call(Consumer<SnailSDK.Callback> sdkCall) throws Exception {
        Result result = new Result();
        sdkCall.accept((success, json, args, error) -> {
            result.done = true;
            result.success = success;
            result.json = json;
            result.args = args;
            result.error = error;
        });
        for (int i = 0; i < 400 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!result.done) {
                Thread.sleep(10);
            }
        }
        assertTrue("callback was not called", result.done);
        return result;
    }

    /** A GET on the stand-in's operator side (/standin/...). */
    protected static JSONObject standIn(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(STAND_IN + "/standin/" + pathAndQuery).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The last code the stand-in sent to a mobile or mailbox. */
    protected static String lastCode(String to) throws Exception {
        String text = standIn("outbox?to=" + to).getString("text");
        return text.substring(text.indexOf('：') + 1);
    }

    private static int serial = (int) (System.nanoTime() % 1000);

    /** A fresh account name, or with a digit prefix a fresh mobile number. */
    protected static String unique(String prefix) {
        serial++;
        return prefix.startsWith("1") ? prefix + String.format("%08d", serial) : prefix + serial;
    }

    /** Logs in and returns the reply's code. */
    protected int login(String name, String password) throws Exception {
        return call(cb -> AlbeDexManager.login(context, name, password, cb)).code();
    }

    /** A call refused before anything was sent: its errorcode, and its message starts with the label. */
    protected static void refused(String code, String label, Result r) throws Exception {
        assertFalse(r.success);
        assertEquals(r.error, code, r.errorCode());
        assertTrue(r.error, r.errorMsg().startsWith(label));
    }

    /** Registers and logs in a new account; returns its name. */
    protected String registerAndLogin(String password) throws Exception {
        String name = unique("player");
        assertTrue(call(cb -> SnailRegisterManager.register(context, name, password, cb)).success);
        assertEquals(1, login(name, password));
        return name;
    }
}
