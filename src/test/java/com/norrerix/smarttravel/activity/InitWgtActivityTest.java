/*
 * Drives InitWgtActivity, which opens the current tenant's mini-program, through its paths. These
 * are a normal opening, with the package cached on disk and the expected extraData, and a fall
 * back to SecondLoginActivity with a toast. The fallback happens when tenant info is missing, when
 * the runtime is not running after five seconds, or when the package is corrupt or cannot be
 * downloaded. Other tests cover a delayed opening without a push id, notifications for the
 * current, another or an unknown tenant, and a change of tenant. What was passed to the runtime is
 * read back from its UniMP log.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrerix.smarttravel.App;
import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.util.Constant;
import com.norrerix.smarttravel.util.MmkvUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;
import io.dcloud.feature.sdk.Interface.IUniMP;

public class InitWgtActivityTest extends AppTestCase {

    private static final String TENANT2 = "https://tenant2.example";

    /** The extraData of the last opening of appId, from the runtime's log. */
    static JSONObject extraData(String appId) {
        // Scans newest first, so the latest opening of appId wins; the JSON starts at the first
        // '{' of the message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UniMP");
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            if (msg.startsWith("open " + appId + " extraData ")) return JSON.parseObject(msg.substring(msg.indexOf('{')));
        }
        // Failing here means no log line ever opened appId.
        throw new AssertionError("not opened: " + appId);
    }

    private static String token() {
        return JSON.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO, "")).getString("accessToken");
    }

    private Intent notification(Object tenantId, String baseUrl) {
        // tenantId goes in unquoted, so notification(2, …) yields a number field, while baseUrl is
        // quoted.
        return new Intent(app, InitWgtActivity.class).putExtra("type", "notification")
                .putExtra("extras", "{\"tenantId\":" + tenantId + ",\"baseUrl\":\"" + baseUrl + "\"}");
    }

    /** The next activity started, passing over the storage permission request. */
    private Intent nextScreen() {
        Intent intent;
        // Intents without a component, such as the storage permission request, are taken and
        // skipped; null means nothing else started.
        do intent = nextStarted(); while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private void assertLoginStarted(String id) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextScreen()) != null);
        Intent intent = started[0];
        assertEquals(SecondLoginActivity.class.getName(), intent.getComponent().getClassName());
        // id is null for the plain login fallbacks and is the tenant id for notifications of
        // unknown tenants.
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void opensTheTenantsMiniProgram() throws Exception {
        loggedIn();
        InitWgtActivity activity = launch(InitWgtActivity.class, null);
        waitFor(() -> Constant.currentUniMP != null);
        // The downloaded package is kept as wgt/<appId>$<version>.wgt under the app's external
        // downloads folder.
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "wgt/__UNI__T1$1.0.0.wgt").isFile());
        JSONObject data = extraData("__UNI__T1");
        assertEquals(1, data.getIntValue("tenantId"));
        assertEquals(token(), data.getString("token"));
        assertEquals("1.0.0", data.getString("wgtVersion"));
        assertEquals(TENANT1, data.getString("baseUrl"));
        assertEquals("pages/index/index", data.getString("path"));
        // The push id must be present and must be passed through as jpushChannelId.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertEquals(JPushInterface.getRegistrationID(app), data.getString("jpushChannelId"));
        assertEquals(Locale.getDefault().getLanguage(), data.getString("locale"));
        assertEquals(false, data.getBoolean("isSingleTenant"));
        // After five seconds of looper time the runtime must still be running, the activity must
        // be finishing and no login screen may follow.
        later(5000);
        assertTrue(Constant.currentUniMP.isRuning());
        assertTrue(activity.isFinishing());
        assertNull(nextScreen());
        assertNull("push binding failed: " + toast(), toast());
    }

    @Test
    public void withoutTenantInfoGoesToLogin() {
        agreed();
        InitWgtActivity activity = launch(InitWgtActivity.class, null);
        // agreed() stores no tenant info, so the activity fails at once.
        assertEquals("获取信息失败", toast());
        assertLoginStarted(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notRunningAfterFiveSecondsGoesToLogin() throws Exception {
        loggedIn();
        InitWgtActivity activity = launch(InitWgtActivity.class, null);
        waitFor(() -> Constant.currentUniMP != null);
        // Closing the runtime before the five-second check makes that check fall over to login.
        Constant.currentUniMP.closeUniMP();
        later(5000);
        assertEquals("加载失败了，请重新登录", toast());
        assertLoginStarted(null);
        assertNull(Constant.currentUniMP);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badPackagesGoToLogin() throws Exception {
        loggedIn();
        File cached = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "wgt/__UNI__T1$1.0.0.wgt");
        cached.getParentFile().mkdirs();
        // A cached package that is not a zip must give the processing error and be deleted.
        Files.write(cached.toPath(), "not a zip".getBytes());
        launch(InitWgtActivity.class, null);
        waitForToast("处理资源出错了");
        assertLoginStarted(null);
        assertFalse(cached.exists());

        JSONObject config = JSON.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, ""));
        // Pointing wgtPath at another package URL, which is expected to fail to download, gives
        // the download error instead.
        MmkvUtil.save(MmkvUtil.TENANT_INFO, config.fluentPut("wgtPath", TENANT1 + "/wgt/__UNI__NONE.wgt").toJSONString());
        launch(InitWgtActivity.class, null);
        waitForToast("下载资源出错了");
        assertLoginStarted(null);
        assertNull(Constant.currentUniMP);
    }

    @Test
    public void withoutPushIdWaitsThenOpens() throws Exception {
        // Stores the session, tenant info and base URL directly, without the agreement flag that
        // agreed() saves, then starts the SDKs by hand.
        MmkvUtil.save(MmkvUtil.USER_INFO, JSON.parseObject(backend("POST", TENANT1 + "/app-api/member/auth/login",
                "{\"mobile\":\"" + USER + "\",\"password\":\"pass1234\"}")).getString("data"));
        MmkvUtil.save(MmkvUtil.TENANT_INFO, JSON.parseObject(backend("GET",
                TENANT1 + "/app-api/system/tenant/config-by-id?tenant_id=1", null)).getString("data"));
        MmkvUtil.save(MmkvUtil.BASE_URL, TENANT1);
        App.initSdk(app);
        App.initWX(app);
        long start = System.currentTimeMillis();
        launch(InitWgtActivity.class, null);
        waitFor(() -> Constant.currentUniMP != null);
        // Measured in wall time, since waitFor never moves the looper clock. The opening must wait
        // at least 6000 ms and then go ahead with an empty push id.
        assertTrue(System.currentTimeMillis() - start >= 6000);
        assertEquals("", extraData("__UNI__T1").getString("jpushChannelId"));
    }

    @Test
    public void notificationOfTheCurrentTenantOpens() throws Exception {
        loggedIn();
        launch(InitWgtActivity.class, notification(1, TENANT1));
        waitFor(() -> Constant.currentUniMP != null);
        // The notification extras reach the mini-program as pushMessageContent.
        assertEquals(1, extraData("__UNI__T1").getJSONObject("pushMessageContent").getIntValue("tenantId"));
    }

    @Test
    public void notificationOfAnotherOfTheUsersTenantsSwitchesAndOpens() throws Exception {
        loggedIn();
        // Tenant 2 is among the user's tenants, so the notification switches to it before opening.
        MmkvUtil.save(MmkvUtil.USER_TENANT_LIST, "[1,2]");
        String oldToken = token();
        launch(InitWgtActivity.class, notification(2, TENANT2));
        waitFor(() -> Constant.currentUniMP != null);
        assertEquals("2", MmkvUtil.getString(MmkvUtil.TENANT_ID, ""));
        assertEquals("2", header(MmkvUtil.TENANT_ID));
        assertEquals(TENANT2, MmkvUtil.getString(MmkvUtil.BASE_URL, ""));
        assertEquals(2, JSON.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, "")).getIntValue("tenantId"));
        // Switching gets a new token for tenant 2 and puts it in the header.
        assertNotEquals(oldToken, token());
        assertEquals("Bearer " + token(), header(MmkvUtil.Token));
        JSONObject data = extraData("__UNI__T2");
        assertEquals(2, data.getIntValue("tenantId"));
        assertEquals(token(), data.getString("token"));
    }

    @Test
    public void notificationOfAnUnknownTenantAsksForLoginUnlessLoggedIn() throws Exception {
        agreed();
        MmkvUtil.save(MmkvUtil.USER_TENANT_LIST, "[1]");
        // Without a login, an unknown tenant finishes the activity and opens login for that
        // tenant; an empty tenant list counts the same.
        assertTrue(launch(InitWgtActivity.class, notification(2, TENANT2)).isFinishing());
        assertLoginStarted("2");
        MmkvUtil.save(MmkvUtil.USER_TENANT_LIST, "");
        launch(InitWgtActivity.class, notification(2, TENANT2));
        assertLoginStarted("2");

        loggedIn();
        MmkvUtil.save(MmkvUtil.USER_TENANT_LIST, "[1]");
        // With a login, a notification for a tenant not in the list just finishes the activity and
        // starts nothing.
        assertTrue(launch(InitWgtActivity.class, notification(2, TENANT2)).isFinishing());
        assertNull(nextScreen());
        assertNull(Constant.currentUniMP);
    }

    @Test
    public void changeSwitchesTenantAndReopens() throws Exception {
        loggedIn();
        launch(InitWgtActivity.class, null);
        waitFor(() -> Constant.currentUniMP != null);
        IUniMP first = Constant.currentUniMP;
        // A tenant 2 token is fetched directly to pass in the change intent.
        String token = JSON.parseObject(backend("POST", TENANT2 + "/app-api/member/auth/login",
                "{\"mobile\":\"" + USER + "\",\"password\":\"pass1234\"}")).getJSONObject("data").getString("accessToken");
        launch(InitWgtActivity.class, new Intent(app, InitWgtActivity.class).putExtra("type", "change")
                .putExtra("tenantId", "2").putExtra("token", token).putExtra("baseUrl", TENANT2));
        // The first runtime is already closed when launch returns, before the second one opens.
        assertFalse(first.isRuning());
        waitFor(() -> Constant.currentUniMP != first && Constant.currentUniMP != null);
        assertEquals(TENANT2, MmkvUtil.getString(MmkvUtil.BASE_URL, ""));
        assertEquals(2, JSON.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, "")).getIntValue("tenantId"));
        assertEquals("2", MmkvUtil.getString(MmkvUtil.TENANT_ID, ""));
        assertEquals(token, token());
        assertEquals("Bearer " + token, header(MmkvUtil.Token));
        JSONObject data = extraData("__UNI__T2");
        // A change opens the mini-program at the devices page rather than the index.
        assertEquals("pagesMember/devices/index", data.getString("path"));
        assertEquals(token, data.getString("token"));
    }
}
