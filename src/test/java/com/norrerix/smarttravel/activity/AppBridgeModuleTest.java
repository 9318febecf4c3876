/*
 * Calls AppBridgeModule through the mini-program opened for tenant 1 and checks its answers and
 * side effects. It covers the synchronous and asynchronous test calls, opening a native page by
 * class name, the clear-cache restart, switching tenant, and handing new login data to
 * ChangeService. It also checks refusal when required options are missing. Answer catches
 * asynchronous replies, and starts made while opening are drained so each assertion sees only what
 * the bridge started.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.TestPageActivity;
import com.norrerix.smarttravel.util.Constant;

import org.junit.Test;

import io.dcloud.feature.sdk.UniMPStandIn;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class AppBridgeModuleTest extends AppTestCase {

    private static final class Answer implements UniJSCallback {
        /**
         * Holds the last answer from either invoke method; it stays null if the module never
         * answers.
         */
        JSONObject data;

        @Override
        public void invoke(Object data) {
            this.data = (JSONObject) data;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            this.data = (JSONObject) data;
        }
    }

    /** The tenant's mini-program, opened as InitWgtActivity opens it. */
    private UniMPStandIn open() throws Exception {
        loggedIn();
        launch(InitWgtActivity.class, null);
        waitFor(() -> Constant.currentUniMP != null);
        while (nextStarted() != null) ;
        return (UniMPStandIn) Constant.currentUniMP;
    }

    private static JSONObject call(UniMPStandIn mp, String method, JSONObject options) throws Exception {
        Answer answer = new Answer();
        mp.callModule("AppBridgeModule", method, options, answer);
        return answer.data;
    }

    /**
     * Keys and values alternate and keys must be strings. options("a", 1) gives {"a":1}, and no
     * arguments give an empty object.
     */
    private static JSONObject options(Object... pairs) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) options.put((String) pairs[i], pairs[i + 1]);
        return options;
    }

    @Test
    public void answersAndOpensNativePages() throws Exception {
        UniMPStandIn mp = open();
        // A synchronous call returns its answer directly instead of through a callback.
        assertEquals("success", ((JSONObject) mp.callModule("AppBridgeModule", "testSyncFunc")).getString("code"));
        assertEquals("success", call(mp, "testAsyncFunc", options("a", 1)).getString("code"));

        assertEquals(true, call(mp, "goNativePage", options("page", TestPageActivity.class.getName())).get("code"));
        assertEquals(TestPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Without a page option the answer is false and nothing starts.
        assertEquals(false, call(mp, "goNativePage", options()).get("code"));
        assertNull(nextStarted());

        mp.callModule("AppBridgeModule", "clearCacheBeforeLogin");
        Intent clear = nextStarted();
        assertEquals(SplashActivity.class.getName(), clear.getComponent().getClassName());
        assertEquals("clear", clear.getStringExtra("type"));
    }

    @Test
    public void switchesTenantAndUpdatesLogin() throws Exception {
        UniMPStandIn mp = open();
        JSONObject answer = call(mp, "switchTenant", options("tenantId", "2", "token", "t2", "baseUrl", "https://tenant2.example"));
        assertEquals(true, answer.get("code"));
        assertEquals("", answer.getString("reason"));
        Intent change = nextStarted();
        assertEquals(InitWgtActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("change", change.getStringExtra("type"));
        assertEquals("2", change.getStringExtra("tenantId"));
        assertEquals("t2", change.getStringExtra("token"));
        assertEquals("https://tenant2.example", change.getStringExtra("baseUrl"));
        // Switching also drops the reference to the current mini-program.
        assertNull(Constant.currentUniMP);

        JSONObject login = options("tenantId", "2", "accessToken", "a2", "baseUrl", "https://tenant2.example");
        assertEquals(true, call(mp, "updateLoginInfo", login).get("code"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ChangeService.class.getName(), service.getComponent().getClassName());
        // The options reach ChangeService unchanged, as a JSON string extra.
        assertEquals(login, JSONObject.parseObject(service.getStringExtra("options")));

        JSONObject missing = options("tenantId", "2");
        // When only tenantId is given, both methods must refuse with this reason and start no
        // activity or service.
        for (String method : new String[] {"switchTenant", "updateLoginInfo"}) {
            JSONObject refused = call(mp, method, missing);
            assertEquals(false, refused.get("code"));
            assertEquals("缺少必要的参数", refused.getString("reason"));
        }
        assertNull(nextStarted());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
