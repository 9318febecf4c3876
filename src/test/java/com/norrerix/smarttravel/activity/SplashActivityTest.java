/*
 * Tests SplashActivity: the consent dialog on first launch, then routing after a 1.5 s delay to
 * LoginActivity, SecondLoginActivity or InitWgtActivity depending on stored consent, first-open
 * flag and session. A "clear" type performs a logout before routing. routed checks that nothing
 * starts before the delay and that the splash finishes once the next screen starts. The failure
 * path toasts a server error and routes nowhere.
 */
package com.norrerix.smarttravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.norrerix.smarttravel.App;
import com.norrerix.smarttravel.AppTestCase;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.util.Constant;
import com.norrerix.smarttravel.util.MmkvUtil;

import io.dcloud.feature.sdk.DCUniMPSDK;

import org.junit.Test;

public class SplashActivityTest extends AppTestCase {

    /**
     * A null type is a normal start, and "clear" is a logout.
     */
    private SplashActivity splash(String type) {
        return launch(SplashActivity.class, new Intent(app, SplashActivity.class).putExtra("type", type));
    }

    private Intent routed(SplashActivity splash) {
        assertNull(nextStarted());
        later(1500);
        Intent next = waitForStart();
        assertTrue(splash.isFinishing());
        return next;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void agreeingStoresConsentInitsUniMpAndRoutesToLogin() {
        SplashActivity splash = splash(null);
        assertNotNull(findText(splash, "温馨提示"));
        // The mini-program SDK is initialised only after consent is given.
        assertFalse(DCUniMPSDK.getInstance().isInitialize());
        findText(splash, "同意").performClick();
        assertTrue(MmkvUtil.getBool(MmkvUtil.SECRET_AGREE));
        assertTrue(DCUniMPSDK.getInstance().isInitialize());
        assertEquals(LoginActivity.class.getName(), target(routed(splash)));
    }

    @Test
    public void refusingClosesAndStoresNothing() {
        SplashActivity splash = splash(null);
        findText(splash, "拒绝").performClick();
        assertTrue(splash.isFinishing());
        assertFalse(MmkvUtil.getBool(MmkvUtil.SECRET_AGREE));
        later(1500);
        assertNull(nextStarted());
    }

    @Test
    public void userAgreementSpanOpensTenantProtocolOrToastsOffline() {
        SplashActivity splash = splash(null);
        // The span is taken at the first character of 《用户协议》 inside the dialog message, found by
        // searching the view tree.
        TextView message = message(splash.getWindow().getDecorView());
        Spanned text = (Spanned) message.getText();
        int start = text.toString().indexOf("《用户协议》");
        ClickableSpan user = text.getSpans(start, start + 1, ClickableSpan.class)[0];
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored after the offline click.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        user.onClick(message);
        waitForToast("当前网络不可用");
        shadowOf(manager).setActiveNetworkInfo(online);
        user.onClick(message);
        Intent web = waitForStart();
        assertEquals(WebViewActivity.class.getName(), target(web));
        assertEquals("用户协议", web.getStringExtra("title"));
        assertEquals(TENANT1 + "/protocol/user.html", web.getStringExtra("url"));
    }

    /**
     * Depth-first search over the view tree. Returns null when no TextView holds the agreement
     * title.
     */
    private static TextView message(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains("《用户协议》")) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = message(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void firstOpenRoutesToLogin() {
        // Consent without the NOT_FIRST_OPEN flag routes to the first-time login.
        agreed();
        assertEquals(LoginActivity.class.getName(), target(routed(splash(null))));
    }

    @Test
    public void missingOrExpiredSessionRoutesToSecondLoginWithoutToken() {
        agreed();
        MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN, true);
        assertEquals(SecondLoginActivity.class.getName(), target(routed(splash(null))));
        assertEquals("", header(MmkvUtil.Token));
        // A stored session with expiresTime 1000 is expected to count as expired.
        MmkvUtil.save(MmkvUtil.USER_INFO, "{\"accessToken\":\"old\",\"expiresTime\":1000}");
        MmkvUtil.save(MmkvUtil.TENANT_ID, 1);
        // initSdk puts the stored token back into the header, so the test can show the splash
        // removes it before routing.
        App.initSdk(app);
        assertEquals("Bearer old", header(MmkvUtil.Token));
        assertEquals(SecondLoginActivity.class.getName(), target(routed(splash(null))));
        assertEquals("", header(MmkvUtil.Token));
    }

    @Test
    public void validSessionStoresTenantConfigAndOpensMiniProgram() throws Exception {
        loggedIn();
        // TENANT_INFO is cleared so the test can check the splash fetches and stores the tenant
        // config, including wgtId.
        MmkvUtil.save(MmkvUtil.TENANT_INFO, null);
        assertEquals(InitWgtActivity.class.getName(), target(routed(splash(null))));
        assertTrue(MmkvUtil.getString(MmkvUtil.TENANT_INFO, "").contains("\"wgtId\":\"__UNI__T1\""));
    }

    @Test
    public void requestFailureToastsAndCloses() throws Exception {
        loggedIn();
        // The reserved .invalid domain never resolves, so the config request fails.
        MmkvUtil.save(MmkvUtil.BASE_URL, "https://nowhere.invalid");
        App.initSdk(app);
        SplashActivity splash = splash(null);
        later(1500);
        waitForToast(app.getString(R.string.http_server_error));
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void logoutClearsSessionClosesMiniProgramAndRoutes() throws Exception {
        loggedIn();
        // The mini-program is started first so the logout has a running instance to close.
        InitWgtActivity wgt = launch(InitWgtActivity.class, null);
        waitFor(() -> Constant.currentUniMP != null);
        assertTrue(Constant.currentUniMP.isRuning());
        var uniMP = Constant.currentUniMP;
        // Clearing the recorded starts leaves only the splash's own start for routed to see.
        shadowOf(app).clearNextStartedActivities();
        String defaultUrl = "https://tenant2.example";
        // After logout, DEFAULT_BASE_URL is expected to become the HTTP server host.
        MmkvUtil.save(MmkvUtil.DEFAULT_BASE_URL, defaultUrl);
        SplashActivity splash = splash("clear");
        assertEquals("", MmkvUtil.getString(MmkvUtil.USER_INFO, null));
        assertEquals("", header(MmkvUtil.Token));
        assertEquals(defaultUrl, EasyConfig.getInstance().getServer().getHost());
        assertTrue(wgt.isFinishing());
        assertFalse(uniMP.isRuning());
        assertNull(Constant.currentUniMP);
        assertEquals(SecondLoginActivity.class.getName(), target(routed(splash)));
    }
}
