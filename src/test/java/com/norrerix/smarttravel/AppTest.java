/*
 * Checks what App's start sets up. With an agreed, stored session it sets the request headers,
 * starts the mini-program runtime, registers the bridge module and gets a push id. Without
 * agreement no SDK starts and the bearer token is empty. The network-loss toast appears only while
 * an activity is resumed.
 */
package com.norrerix.smarttravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.norrerix.smarttravel.activity.AppBridgeModule;
import com.norrerix.smarttravel.activity.WebViewActivity;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.taobao.weex.WXSDKEngine;

import cn.jpush.android.api.JPushInterface;
import io.dcloud.feature.sdk.DCUniMPSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

public class AppTest extends AppTestCase {

    @Test
    public void startsWithStoredSessionOnceAgreed() throws Exception {
        // The module registry is static across tests, so it is emptied to see App register the module.
        Field modules = WXSDKEngine.class.getDeclaredField("MODULES");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).clear();
        // Logs in, stores the session and tenant 1, saves the agreement and runs App.initSdk
        // again.
        loggedIn();
        String token = JSON.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO, "")).getString("accessToken");
        assertEquals("Bearer " + token, header(MmkvUtil.Token));
        assertEquals("1", header(MmkvUtil.TENANT_ID));
        // The terminal header is 104 with or without agreement, as the next test shows too.
        assertEquals("104", header("terminal"));
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        assertSame(AppBridgeModule.class, WXSDKEngine.getModuleClass("AppBridgeModule"));
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
    }

    @Test
    public void nothingStartsBeforeAgreement() {
        assertFalse(DCUniMPSDK.getInstance().isInitialize());
        assertEquals("", JPushInterface.getRegistrationID(app));
        // With no stored session the header is only the bare prefix.
        assertEquals("Bearer ", header(MmkvUtil.Token));
        assertEquals("104", header("terminal"));
    }

    @Test
    public void networkLossToastsOnlyWhileAnActivityIsResumed() {
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("content", "<p>x</p>")).setup();
        loseNetwork();
        assertEquals("当前网络不可用，请检查网络设置", toast());
        // Cleared so that only toasts from the later losses would be seen.
        ShadowToast.reset();
        // Neither a paused page nor a destroyed one may bring the toast.
        page.pause();
        loseNetwork();
        page.stop().destroy();
        loseNetwork();
        assertNull(toast());
    }

    private void loseNetwork() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            // Every registered network callback is told that network 1 was lost.
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        // Idles the main looper once so that toasts posted by the callbacks are shown.
        waitFor(() -> true);
    }
}
