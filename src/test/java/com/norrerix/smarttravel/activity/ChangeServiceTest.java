/*
 * Starts ChangeService with login options. It checks that the service stores the session, the
 * bearer header and the base URL at once, and stops itself between 3 and 4 seconds of looper time.
 * The tenant's configuration arrives later and must still be stored after the service is
 * destroyed. Without options the service stores nothing and still stops.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.util.MmkvUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class ChangeServiceTest extends AppTestCase {

    @Test
    public void storesTheLoginAndTenantThenStops() {
        // The stored session fields come from these options, and tenantId and baseUrl pick the
        // tenant.
        JSONObject options = new JSONObject().fluentPut("tenantId", "1").fluentPut("accessToken", "a1")
                .fluentPut("expiresTime", 4102444800000L).fluentPut("refreshToken", "r1")
                .fluentPut("userId", "1001").fluentPut("baseUrl", TENANT1);
        ServiceController<ChangeService> controller = Robolectric.buildService(ChangeService.class,
                new Intent(app, ChangeService.class).putExtra("options", options.toJSONString())).create().startCommand(0, 1);
        ChangeService service = controller.get();
        JSONObject user = JSON.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO, ""));
        assertEquals("a1", user.getString("accessToken"));
        assertEquals(4102444800000L, user.getLongValue("expiresTime"));
        assertEquals("r1", user.getString("refreshToken"));
        assertEquals("1001", user.getString("userId"));
        assertEquals("Bearer a1", header(MmkvUtil.Token));
        assertEquals(TENANT1, MmkvUtil.getString(MmkvUtil.BASE_URL, ""));

        // later moves only the looper clock, so the stop is a delayed post that falls due after
        // 3000 ms and by 4000 ms.
        later(3000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        later(1000);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Android destroys a service that stopped itself; the tenant answer, later than that, still lands.
        controller.destroy();
        // waitFor keeps idling the looper, without moving its clock, until the configuration is
        // stored.
        waitFor(() -> !MmkvUtil.getString(MmkvUtil.TENANT_INFO, "").isEmpty());
        assertEquals("__UNI__T1", JSON.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, "")).getString("wgtId"));
        assertEquals("1", MmkvUtil.getString(MmkvUtil.TENANT_ID, ""));
        assertEquals("1", header(MmkvUtil.TENANT_ID));
        // NOT_FIRST_OPEN is set too, as after a first login.
        assertTrue(MmkvUtil.getBool(MmkvUtil.NOT_FIRST_OPEN));
    }

    @Test
    public void withoutOptionsStoresNothingAndStops() {
        // Started with no intent extras at all.
        ChangeService service = Robolectric.buildService(ChangeService.class).create().startCommand(0, 1).get();
        later(4000);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("", MmkvUtil.getString(MmkvUtil.USER_INFO, ""));
        assertEquals("", MmkvUtil.getString(MmkvUtil.BASE_URL, ""));
    }
}
