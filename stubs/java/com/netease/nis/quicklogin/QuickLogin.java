// Stand-in for the one-tap carrier login SDK's entry point, written from how SecondLoginActivity
// and QuickLoginActivity call it. There is no SIM here: the device's number is System property
// "quicklogin.mobile" (absent: prefetch and onePass fail). onePass shows a plain auth page (a
// Dialog over the Activity given to init); its login button answers onGetTokenSuccess with
// ("yd-" + random UUID, "ac-" + the device number), which the stand-in backend exchanges for that
// number's login. Answers come on the main thread.
package com.netease.nis.quicklogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

public class QuickLogin {

    private static final QuickLogin INSTANCE = new QuickLogin();

    private Context context;
    private UnifyUiConfig uiConfig;
    private Dialog page;

    private QuickLogin() {
    }

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.context = context;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        uiConfig = config;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String token = "yd-" + UUID.randomUUID();
        String mobile = deviceNumber();
        boolean initialized = context != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized) {
                listener.onGetMobileNumberError(token, "QuickLogin 未初始化");
            } else if (mobile == null) {
                listener.onGetMobileNumberError(token, "未检测到SIM卡，无法获取本机号码");
            } else {
                listener.onGetMobileNumberSuccess(token, mask(mobile));
            }
        });
    }

    public void onePass(QuickLoginTokenListener listener) {
        Context owner = context;
        UnifyUiConfig config = uiConfig;
        String mobile = deviceNumber();
        onMain(() -> {
            if (!(owner instanceof Activity) || ((Activity) owner).isFinishing()) {
                listener.onGetTokenError("yd-" + UUID.randomUUID(), -1, "QuickLogin 未用页面初始化");
                return;
            }
            if (mobile == null) {
                listener.onGetTokenError("yd-" + UUID.randomUUID(), -2, "未检测到SIM卡，无法获取本机号码");
                return;
            }
            dismissPage();
            Activity activity = (Activity) owner;
            UnifyUiConfig shown = config != null ? config : new UnifyUiConfig.Builder().build(activity);
            page = shown.createAuthPage(activity, mask(mobile),
                    v -> listener.onGetTokenSuccess("yd-" + UUID.randomUUID(), "ac-" + mobile));
            page.show();
        });
    }

    public void quitActivity() {
        onMain(this::dismissPage);
    }

    private void dismissPage() {
        if (page != null && page.isShowing()) {
            page.dismiss();
        }
        page = null;
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** The device's number from System property "quicklogin.mobile", or null (no SIM). */
    private static String deviceNumber() {
        String mobile = System.getProperty("quicklogin.mobile");
        if (mobile == null || !mobile.trim().matches("\\d{7,}")) {
            return null;
        }
        return mobile.trim();
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
