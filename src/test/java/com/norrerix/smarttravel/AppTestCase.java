package com.norrerix.smarttravel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.norrerix.smarttravel.util.Constant;
import com.norrerix.smarttravel.util.MmkvUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the tests share: App comes from the manifest, requests go to the stand-in backend (run.sh),
 * and the main looper is idled while they are under way.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String USER = "13800000001";
    protected static final String PUZZLE_USER = "13800000002";
    protected static final String TENANT1 = "https://tenant1.example";

    protected Application app;
    /** The screen a test works on. */
    protected Activity a;

    @Before
    public void resetStatics() {
        app = RuntimeEnvironment.getApplication();
        Constant.currentUniMP = null;
        Constant.registrationId = "";
        System.clearProperty("quicklogin.mobile");
    }

    /** Runs the main looper (without moving its clock) until the condition holds, or fails after 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next activity start and returns it. */
    protected Intent waitForStart() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static String header(String name) {
        return EasyConfig.getInstance().getHeaders().get(name);
    }

    /** The agreement as a returning user has it: stored, and the app started again with it. */
    protected void agreed() {
        MmkvUtil.save(MmkvUtil.SECRET_AGREE, true);
        App.initSdk(app);
    }

    /** A stored session for USER on tenant 1, as a previous login left it, and the app started again. */
    protected void loggedIn() throws IOException {
        String login = backend("POST", TENANT1 + "/app-api/member/auth/login",
                "{\"mobile\":\"" + USER + "\",\"password\":\"pass1234\"}");
        MmkvUtil.save(MmkvUtil.USER_INFO, com.alibaba.fastjson.JSON.parseObject(login).getString("data"));
        MmkvUtil.save(MmkvUtil.PHONE, USER);
        MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN, true);
        cachedTenant();
        agreed();
    }

    /** Tenant 1 (the default) as an earlier login on this device stored it. */
    protected void cachedTenant() throws IOException {
        MmkvUtil.save(MmkvUtil.TENANT_ID, 1);
        MmkvUtil.save(MmkvUtil.BASE_URL, TENANT1);
        MmkvUtil.save(MmkvUtil.DEFAULT_TENANT_ID, 1);
        MmkvUtil.save(MmkvUtil.DEFAULT_BASE_URL, TENANT1);
        MmkvUtil.save(MmkvUtil.TENANT_INFO, com.alibaba.fastjson.JSON.parseObject(
                backend("GET", TENANT1 + "/app-api/system/tenant/config-by-id?tenant_id=1", null)).getString("data"));
    }

    /** A direct call to the stand-in backend (its inspection paths, or a test's own set-up). */
    protected static String backend(String method, String url, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(url).header("tenant-id", "1");
        if (json != null) request.method(method, RequestBody.create(MediaType.get("application/json"), json));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** Waits until the login screen shows tenant id's number. */
    protected void waitForTenant(String id) {
        waitFor(() -> ("ID:" + id).contentEquals(((TextView) a.findViewById(R.id.no_tv)).getText()));
    }

    protected void type(int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Clicks the view and returns the toast it brought, if any. */
    protected String tap(int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return toast();
    }

    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }
}
