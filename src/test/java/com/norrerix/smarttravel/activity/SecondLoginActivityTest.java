/*
 * Tests SecondLoginActivity: password login, switching between the password and code tabs, a
 * tenant fixed by the "id" extra, and one-tap login through an auth page dialog. The auth page
 * shows only when a tenant is cached and the "quicklogin.mobile" property is set. authPage waits
 * for that dialog to be showing. assertLoggedIn checks the hand-off to InitWgtActivity, the Bearer
 * header and that the screen closes.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.util.MmkvUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class SecondLoginActivityTest extends AppTestCase {

    private void open(Intent intent, String tenant) {
        agreed();
        a = launch(SecondLoginActivity.class, intent);
        waitForTenant(tenant);
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Dialog authPage() {
        // The dialog can appear some time after launch, so this waits until it is both created and
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void assertLoggedIn() {
        Intent next = waitForStart();
        assertEquals(InitWgtActivity.class.getName(), next.getComponent().getClassName());
        String token = JSON.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO, "")).getString("accessToken");
        assertEquals("Bearer " + token, header(MmkvUtil.Token));
        assertTrue(a.isFinishing());
    }

    @Test
    public void logsInWithPassword() {
        open(null, "1");
        // Without the property, the quick-login entry stays hidden.
        assertFalse(shown(R.id.quick_login));
        type(R.id.phone_ed, USER);
        waitForTenant("2");
        type(R.id.pwd_ed, "pass1234");
        tap(R.id.cb_tv);
        tap(R.id.btn_login);
        assertLoggedIn();
        assertEquals(USER, MmkvUtil.getString(MmkvUtil.PHONE, ""));
        assertEquals(2, JSON.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, "")).getIntValue("tenantId"));
    }

    @Test
    public void passwordChecksAndTabs() {
        open(null, "1");
        // The right tab shows the code layout and hides the password field. Its empty-number toast
        // reads "请输入手机号", which differs from LoginActivity's.
        a.findViewById(R.id.right_tab).performClick();
        assertTrue(shown(R.id.code_layout));
        assertFalse(shown(R.id.pwd_ed));
        assertEquals("请输入手机号", tap(R.id.get_code_tv));
        a.findViewById(R.id.left_tab).performClick();
        assertFalse(shown(R.id.code_layout));
        assertTrue(shown(R.id.pwd_ed));

        type(R.id.phone_ed, USER);
        waitForTenant("2");
        tap(R.id.cb_tv);
        // With a number and the tick, a missing password is the next check. A wrong one gets a
        // refusal toast and no navigation.
        assertEquals("请输入密码", tap(R.id.btn_login));
        type(R.id.pwd_ed, "wrong");
        tap(R.id.btn_login);
        waitForToast("手机号或密码不正确");
        assertNull(nextStarted());
    }

    @Test
    public void fixedTenantFromExtra() {
        // The base URL starts at tenant 1, while the extra pins tenant "2". After USER is typed,
        // the header stays "2" and the stored tenant list grows to [1,2].
        MmkvUtil.save(MmkvUtil.BASE_URL, TENANT1);
        open(new Intent(app, SecondLoginActivity.class).putExtra("id", "2"), "2");
        assertEquals("2", header(MmkvUtil.TENANT_ID));
        assertFalse(shown(R.id.quick_login));
        type(R.id.phone_ed, USER);
        waitFor(() -> "[1,2]".equals(MmkvUtil.getString(MmkvUtil.USER_TENANT_LIST, "")));
        assertEquals("2", header(MmkvUtil.TENANT_ID));
    }

    @Test
    public void oneTapLogin() throws IOException {
        // The cached tenant and the property are set before opening, because the auth page is
        // expected straight after launch.
        cachedTenant();
        System.setProperty("quicklogin.mobile", USER);
        open(null, "1");
        Dialog page = authPage();
        assertTrue(shown(R.id.quick_login));
        assertNotNull(findText(page.getWindow().getDecorView(), "138****0001"));
        findText(page.getWindow().getDecorView(), "一键登录").performClick();
        assertLoggedIn();
        assertFalse(page.isShowing());
    }

    @Test
    public void authPageLinksAndFailures() throws IOException {
        cachedTenant();
        System.setProperty("quicklogin.mobile", USER);
        open(null, "1");
        Dialog page = authPage();
        // The page's code-login link closes the page and switches the form to the code layout.
        findText(page.getWindow().getDecorView(), "验证码登录").performClick();
        assertFalse(page.isShowing());
        assertTrue(shown(R.id.code_layout));

        // A number the backend does not know gets the unregistered toast once the page closes, and
        // nothing is started.
        System.setProperty("quicklogin.mobile", "13900000009");
        a.findViewById(R.id.quick_login).performClick();
        Dialog again = authPage();
        findText(again.getWindow().getDecorView(), "一键登录").performClick();
        waitFor(() -> !again.isShowing());
        assertEquals("该手机号未注册", toast());
        assertNull(nextStarted());

        a.findViewById(R.id.quick_login).performClick();
        Dialog third = authPage();
        // The page's own quick_login view closes it and returns the form to the password field.
        third.findViewById(R.id.quick_login).performClick();
        assertFalse(third.isShowing());
        assertTrue(shown(R.id.pwd_ed));

        // After the property is cleared, a fresh launch hides both quick-login entry views.
        System.clearProperty("quicklogin.mobile");
        open(null, "1");
        waitFor(() -> !shown(R.id.quick_login) && !shown(R.id.quick_login_tv));
    }
}
