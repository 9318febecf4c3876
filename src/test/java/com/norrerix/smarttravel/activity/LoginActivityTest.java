/*
 * Robolectric tests for LoginActivity, run through AppTestCase helpers: each test records consent,
 * launches the screen, drives views by id, then checks toasts, stored MmkvUtil values, request
 * headers and the next started activity. The tenant follows the typed phone number: PUZZLE_USER
 * and USER move it to tenant 2, and "1380000000" moves it back to 1. Asking for a code needs a
 * well-formed number and the agreement tick, and the puzzle user must first solve a
 * BlockPuzzleDialog. The helpers token and drag reach into that dialog's private captcha field and
 * send touches to its seek bar.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.http.api.CaptchaGetApi;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.norrerix.smarttravel.widget.BlockPuzzleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

public class LoginActivityTest extends AppTestCase {

    /**
     * Consent is recorded before launch, and waiting for tenant "1" gives every caller the same
     * resolved tenant before it types.
     */
    private void open() {
        agreed();
        a = launch(LoginActivity.class, null);
        waitForTenant("1");
    }

    private CharSequence text(int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    private boolean ticked() {
        return ((CheckBox) a.findViewById(R.id.login_cb)).isChecked();
    }

    @Test
    public void switchesTenantByNumber() {
        open();
        assertEquals("1", header(MmkvUtil.TENANT_ID));
        // The box is ticked here, yet after the switch to tenant 2 the test expects it unticked
        // and an updated-agreement notice, so a tenant change withdraws consent.
        tap(R.id.cb_tv);
        type(R.id.phone_ed, PUZZLE_USER);
        waitForTenant("2");
        assertEquals("2", MmkvUtil.getString(MmkvUtil.TENANT_ID, ""));
        assertEquals("https://tenant2.example", MmkvUtil.getString(MmkvUtil.BASE_URL, ""));
        assertEquals("2", header(MmkvUtil.TENANT_ID));
        assertEquals("[2]", MmkvUtil.getString(MmkvUtil.USER_TENANT_LIST, ""));
        assertFalse(ticked());
        assertNotNull(findText(a, "《用户协议》、《隐私政策》已更新，请再确认"));

        type(R.id.phone_ed, "1380000000");
        waitForTenant("1");
        assertEquals("1", MmkvUtil.getString(MmkvUtil.TENANT_ID, ""));
        assertEquals(TENANT1, MmkvUtil.getString(MmkvUtil.BASE_URL, ""));
        assertEquals("1", header(MmkvUtil.TENANT_ID));
    }

    @Test
    public void codeRequestChecks() {
        open();
        // The test expects tap to hand back the toast text. An empty number, seven digits, and
        // eleven digits not starting with 1 are each refused before the agreement is checked.
        assertEquals("请输入手机号码", tap(R.id.get_code_tv));
        type(R.id.phone_ed, "1380000");
        assertEquals("请输入正确的手机号码", tap(R.id.get_code_tv));
        type(R.id.phone_ed, "23800000001");
        assertEquals("请输入正确的手机号码", tap(R.id.get_code_tv));
        type(R.id.phone_ed, USER);
        waitForTenant("2");
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", tap(R.id.get_code_tv));
        // The label staying on its idle text shows that no countdown began after any refused
        // request.
        assertEquals("获取验证码", text(R.id.get_code_tv).toString());
    }

    @Test
    public void sendsCodeAndCountsDown() {
        open();
        type(R.id.phone_ed, USER);
        waitForTenant("2");
        tap(R.id.cb_tv);
        tap(R.id.get_code_tv);
        waitForToast("发送成功");
        // While counting down, the label is the seconds left plus "s", so "59s" parses to 59.
        // Requiring more than 50 shows the countdown has only just started.
        int left = Integer.parseInt(text(R.id.get_code_tv).toString().replace("s", ""));
        assertTrue(left > 50);
        // A null result means a tap during the countdown shows no toast.
        assertNull(tap(R.id.get_code_tv));
        // Advancing to 3 seconds before the end leaves one digit: with 59 left, 56 s later the
        // label reads "3s". Four more seconds pass the end and restore the idle label.
        later((left - 3) * 1000L);
        assertTrue(text(R.id.get_code_tv).toString().matches("\\ds"));
        later(4_000);
        assertEquals("获取验证码", text(R.id.get_code_tv).toString());
    }

    @Test
    public void puzzleUserPassesPuzzleBeforeCode() throws Exception {
        open();
        type(R.id.phone_ed, PUZZLE_USER);
        waitForTenant("2");
        tap(R.id.cb_tv);
        tap(R.id.get_code_tv);
        // The check waits for both the dialog and its captcha token, because the dialog can show
        // before its captcha has loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BlockPuzzleDialog
                && token((BlockPuzzleDialog) ShadowDialog.getLatestDialog()) != null);
        BlockPuzzleDialog dialog = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String first = token(dialog);
        // Progress 0 is a wrong answer. The test expects a new captcha token, the failure tip, and
        // no SMS sent.
        drag(dialog, 0);
        waitFor(() -> token(dialog) != null && !first.equals(token(dialog)));
        assertEquals("验证失败", ((TextView) dialog.findViewById(R.id.drag_tv_tips)).getText().toString());
        assertFalse(ShadowToast.showedToast("发送成功"));

        // The stub backend gives the answer x for this token, and the test scales it by 4 into
        // seek bar progress.
        int x = JSON.parseObject(backend("GET", TENANT1 + "/stub/captcha-answer?token=" + token(dialog), null)).getIntValue("x");
        drag(dialog, x * 4);
        waitForToast("发送成功");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logsInWithCode() throws IOException {
        open();
        type(R.id.phone_ed, USER);
        waitForTenant("2");
        // The code is requested straight from the backend and read back from the stub SMS outbox,
        // so the login path runs without the on-screen request.
        backend("POST", TENANT1 + "/app-api/member/auth/send-sms-code", "{\"mobile\":\"" + USER + "\",\"scene\":\"1\"}");
        type(R.id.code_ed, JSON.parseObject(backend("GET", TENANT1 + "/stub/sms-outbox?mobile=" + USER, null)).getString("code"));
        tap(R.id.cb_tv);
        tap(R.id.btn_login);
        Intent next = waitForStart();
        assertEquals(InitWgtActivity.class.getName(), next.getComponent().getClassName());
        // The access token saved in USER_INFO must reach the request header with a "Bearer "
        // prefix.
        String token = JSON.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO, "")).getString("accessToken");
        assertEquals("Bearer " + token, header(MmkvUtil.Token));
        assertEquals(USER, MmkvUtil.getString(MmkvUtil.PHONE, ""));
        assertEquals(2, JSON.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, "")).getIntValue("tenantId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeLoginChecksAndRefusal() {
        open();
        type(R.id.phone_ed, USER);
        waitForTenant("2");
        // A missing code is reported before a missing agreement tick.
        assertEquals("请输入验证码", tap(R.id.btn_login));
        type(R.id.code_ed, "abcdef");
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", tap(R.id.btn_login));
        tap(R.id.cb_tv);
        tap(R.id.btn_login);
        waitForToast("验证码不正确");
        assertNull(nextStarted());
        // A refused code leaves no session stored.
        assertEquals("", MmkvUtil.getString(MmkvUtil.USER_INFO, ""));
    }

    @Test
    public void agreementPagesOpenTenantUrls() {
        agreed();
        a = launch(LoginActivity.class, null);
        // Before the tenant resolves, the agreement link opens nothing. After it resolves, the
        // link opens the tenant's protocol page.
        tap(R.id.user_tv);
        assertNull(nextStarted());
        waitForTenant("1");
        tap(R.id.user_tv);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        assertEquals(TENANT1 + "/protocol/user.html", page.getStringExtra("url"));
        tap(R.id.secret_tv);
        page = nextStarted();
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(TENANT1 + "/protocol/privacy.html", page.getStringExtra("url"));

        // With no active network the link shows a toast instead of opening a page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("当前网络不可用", tap(R.id.secret_tv));
        assertNull(nextStarted());
    }

    /**
     * Returns null while the dialog has no captcha. Reflection failures become AssertionError so
     * the test fails at this point.
     */
    private static String token(BlockPuzzleDialog dialog) {
        try {
            Field field = BlockPuzzleDialog.class.getDeclaredField("captcha");
            field.setAccessible(true);
            CaptchaGetApi.Bean captcha = (CaptchaGetApi.Bean) field.get(dialog);
            return captcha == null ? null : captcha.getToken();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags the seek bar's thumb to the given progress and lets go. */
    private static void drag(BlockPuzzleDialog dialog, int progress) {
        SeekBar bar = dialog.findViewById(R.id.drag_sb);
        // The track excludes padding. With a width of 400, 20 padding on each side, max 100 and
        // progress 25, the track is 360 and x = 20 + 90 = 110.
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * progress / bar.getMax();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, with no move in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // A tolerance of 8 absorbs rounding from pixels back to progress.
        assertEquals(progress, bar.getProgress(), 8);
    }
}
