package com.example.lichen.lyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.example.lichen.lyd.acitvity.LoginActivity;
import com.example.lichen.lyd.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * Each test talks over HTTP to a fresh shop server stand-in, on a phone with a device id, with
 * nobody logged in. Activities launched here are destroyed after the test. The server keeps the
 * phone's time (its package is instrumented), so a test can let an SMS code expire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", instrumentedPackages = "server")
public abstract class AppTest {
    protected static final String DEVICE_ID = "867530912345678";
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static final String API = "http://127.0.0.1:8081/home/api/";
    private static final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final List<ActivityController<?>> launched = new ArrayList<>();
    protected ShopServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
        server = new ShopServer("stubs/server/shop.txt", ShopServer.PORT);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        MyApplication.datas.clear();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.setOut(console);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Launches the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(expected, next);
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException("not launched by this test: " + activity);
    }

    /** Brings a launched activity back to the front, as when the screen that it started closes. */
    protected void comeBack(Activity activity) {
        controllerOf(activity).pause().stop().restart().resume();
    }

    /** Closes a launched activity for good, as when the user leaves the app. */
    protected void destroy(Activity activity) {
        ActivityController<?> controller = controllerOf(activity);
        launched.remove(controller);
        controller.pause().stop().destroy();
    }

    /** Hands a finished activity's result back to the one that started it for a result. */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError timedOut) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Taps the view described so (back views say 返回), as a user taps its picture. */
    protected static void clickDescribed(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the server stand-in printed: its log of the requests it took, and the SMS it sent. */
    protected String serverLog() {
        return printed.toString();
    }

    /** The last code that the SMS gateway stand-in sent to the phone. */
    protected String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS " + phone + " (\\d{6})").matcher(serverLog());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Calls the shop server directly, as setup or to see what it now holds. */
    protected static JSONObject api(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    protected static JSONArray cartOf(String... owner) throws Exception {
        return api("cartlist", owner).getJSONArray("result");
    }

    /** Puts one of the goods into a cart, as the goods detail screen does. */
    protected static void addToCart(String goodsid, String price, String... owner) throws Exception {
        List<String> row = new ArrayList<>(List.of(owner));
        row.addAll(List.of("goodsid", goodsid, "price", price, "number", "1", "spec", "规格", "name", "商品" + goodsid, "adminid", "1"));
        api("cartadd", row.toArray(new String[0]));
    }

    /** Logs in through the login screen and returns it, finished, with its result. */
    protected LoginActivity login(Intent intent) {
        LoginActivity login = launch(LoginActivity.class, intent);
        type(login, R.id.act_login_et_username, PHONE);
        type(login, R.id.act_login_et_password, PASSWORD);
        click(login, R.id.act_login_btn_login);
        waitFor(login::isFinishing);
        return login;
    }

    protected String userid() {
        return app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("id", "");
    }

    protected String token() {
        return app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("token", "");
    }
}
