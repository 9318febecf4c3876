/*
 * Routes the app's first screen: on launch it shows a privacy-consent dialog until consent is
 * saved, then waits 1500 ms and picks the next screen from stored state. With no completed login
 * it opens LoginActivity, and with a missing or expired session it opens SecondLoginActivity.
 * Otherwise it loads tenant config and opens InitWgtActivity. The dialog's two links chain
 * getBrandId then getBrandInfo to open the user agreement or privacy policy in WebViewActivity. A
 * separate path exchanges a quick-login token for a session in sendQuickLogin. Every routing path
 * finishes the splash after starting the next screen.
 */
package com.norrerix.smarttravel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.api.utils.JCollectionAuth;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.norrerix.smarttravel.App;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.databinding.SplashActivityBinding;
import com.norrerix.smarttravel.http.api.ConfigApi;
import com.norrerix.smarttravel.http.api.GetDefaultBrandApi;
import com.norrerix.smarttravel.http.api.QuickLoginApi;
import com.norrerix.smarttravel.http.model.HttpData;
import com.norrerix.smarttravel.http.model.home.ConfigBean;
import com.norrerix.smarttravel.http.model.home.LoginBean;
import com.norrerix.smarttravel.http.model.home.TenantDefaultData;
import com.norrerix.smarttravel.util.ActivityManager;
import com.norrerix.smarttravel.util.Constant;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.norrerix.smarttravel.util.NetworkUtil;
import com.norrerix.smarttravel.util.Util;

import nis.netease.com.quickpassdemo.tools.UiConfigs;

import timber.log.Timber;

/**
 * 闪屏页
 */
public final class SplashActivity extends AppCompatActivity {
    private SplashActivityBinding mBinding;
    /**
     * Decides in quickLogin whether to request a one-pass token or fall back to
     * SecondLoginActivity with a toast.
     */
    private boolean prefetchResult;
    /**
     * Holds the "type" extra read in goOn; only the value "clear" changes behaviour.
     */
    private String type;
    /**
     * Created along with the activity, so it posts to the thread that built it. initView's delayed
     * routing goes through it, and onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = SplashActivityBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Consent gates everything: no routing happens until the dialog's agree button saves this
        // flag.
        boolean secretAgree = MmkvUtil.getBool(MmkvUtil.SECRET_AGREE);
        if (!secretAgree) {
            alertSecDialog();
        } else {
            goOn();
        }
    }

    /**
     * Sets full-screen bars with dark status text, then defers routing by 1500 ms through the
     * handler so the splash stays visible for that long.
     */
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).hideBar(BarHide.FLAG_HIDE_BAR).autoDarkModeEnable(true, 0.2f).init();
        handler.postDelayed(() -> {
            // sendQuickLogin sets this flag true after a successful quick login. While it is
            // false, the user goes to the first-time LoginActivity.
            boolean notFirstOpen = MmkvUtil.getBool(MmkvUtil.NOT_FIRST_OPEN);
            if (!notFirstOpen) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            } else {
                String userInfo = MmkvUtil.getString(MmkvUtil.USER_INFO, "");
                LoginBean userData = JSONObject.parseObject(userInfo, LoginBean.class);
                String tenantId = MmkvUtil.getString(MmkvUtil.TENANT_ID, "");
                // The session counts as expired once the current time passes expiresTime in
                // milliseconds. With expiresTime 5000, a time of 5000 gives 0 and is still valid,
                // while 5001 gives 1 and routes to login. The token header is cleared first so
                // requests from the login screen carry no stale token.
                if (userData == null || TextUtils.isEmpty(tenantId) || System.currentTimeMillis() - userData.getExpiresTime() > 0) {
                    EasyConfig.getInstance().addHeader(MmkvUtil.Token, "");
                    startActivity(new Intent(SplashActivity.this, SecondLoginActivity.class));
                    finish();
                } else {
                    // The catch covers only exceptions thrown while building and sending the
                    // request; request errors arrive in onFail.
                    try {
                        ConfigApi configApi = new ConfigApi();
                        EasyHttp.get(this).api(configApi).request(new HttpCallback<HttpData<ConfigBean>>(null) {

                            @Override
                            public void onSucceed(HttpData<ConfigBean> result, boolean cache) {
                                WaitDialog.dismiss();
                                if (result.isRequestSucceed()) {
                                    // Tenant info and base URL are saved and the global server
                                    // switched before InitWgtActivity starts, so that screen's
                                    // requests go to the tenant's server.
                                    MmkvUtil.save(MmkvUtil.TENANT_INFO, JSONObject.toJSONString(result.getData()));
                                    MmkvUtil.save(MmkvUtil.BASE_URL, result.getData().getBaseUrl());
                                    EasyConfig.getInstance().setServer(result.getData().getBaseUrl());
                                    startActivity(new Intent(SplashActivity.this, InitWgtActivity.class));
                                    finish();
                                } else {
                                    // On a failed result, as on a network error, the splash simply
                                    // finishes without opening another screen.
                                    ToastUtils.show(result.getMessage());
                                    finish();
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                Timber.e(e.getLocalizedMessage());
                                ToastUtils.show(e.getLocalizedMessage());
                                WaitDialog.dismiss();
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, 1500);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash schedules its own routing; this one's must not run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared by quickLogin and sendQuickLogin. Each of their exit paths calls quitActivity before
     * navigating, so the quick-login screen is closed first.
     */
    QuickLogin quickLogin;

    /**
     * Installs the quick-login UI, whose custom view opens the normal login screen. If
     * prefetchResult is true it requests a one-pass token; otherwise it toasts and goes straight
     * to SecondLoginActivity.
     */
    private void quickLogin() {
        quickLogin.setUnifyUiConfig(UiConfigs.INSTANCE.getCConfig(this, new LoginUiHelper.CustomViewListener() {
            @Override
            public void onClick(Context context, Activity activity, View view) {
                quickLogin.quitActivity();
                Intent intent = new Intent(SplashActivity.this, SecondLoginActivity.class);
                // The quicklogin=false extra is sent on every fallback except onGetTokenError,
                // which starts SecondLoginActivity without it.
                intent.putExtra("quicklogin", false);
                startActivity(intent);
                finish();
            }
        }));
        if (prefetchResult) {
            quickLogin.onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetTokenSuccess(String YDToken, String accessCode) {
                    // The login request and its later UI work start from the UI thread, whichever
                    // thread delivers the token.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendQuickLogin(YDToken, accessCode);
                        }
                    });
                }

                @Override
                public void onGetTokenError(String YDToken, int code, String msg) {
                    quickLogin.quitActivity();
                    Intent intent = new Intent(SplashActivity.this, SecondLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            ToastUtils.show("一键登录加载失败，请稍候再试");
            Intent intent = new Intent(SplashActivity.this, SecondLoginActivity.class);
            intent.putExtra("quicklogin", false);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Exchanges the one-pass token and access code for a login session. Every outcome closes the
     * quick-login screen and finishes the splash.
     */
    private void sendQuickLogin(String YDToken, String accessCode) {
        QuickLoginApi quickLoginApi = new QuickLoginApi();
        quickLoginApi.setAccessToken(accessCode);
        quickLoginApi.setToken(YDToken);
        EasyHttp.post(this).api(quickLoginApi).request(new HttpCallback<HttpData<LoginBean>>(null) {

            @Override
            public void onSucceed(HttpData<LoginBean> loginBean, boolean cache) {
                if (loginBean.isRequestSucceed()) {
                    quickLogin.quitActivity();
                    // Marks a login as done so later launches skip LoginActivity in initView. It
                    // stores the login so initView can check its expiresTime, and sends the access
                    // token with the Bearer scheme.
                    MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN, true);
                    MmkvUtil.save(MmkvUtil.USER_INFO, JSONObject.toJSONString(loginBean.getData()));
                    EasyConfig.getInstance().addHeader(MmkvUtil.Token, "Bearer " + loginBean.getData().getAccessToken());
                    startActivity(new Intent(SplashActivity.this, InitWgtActivity.class));
                    finish();
                } else {
                    ToastUtils.show(loginBean.getMessage());
                    quickLogin.quitActivity();
                    Intent intent = new Intent(SplashActivity.this, SecondLoginActivity.class);
                    intent.putExtra("quicklogin", false);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e(e.getLocalizedMessage());
                ToastUtils.show(e.getLocalizedMessage());
                quickLogin.quitActivity();
                Intent intent = new Intent(SplashActivity.this, SecondLoginActivity.class);
                intent.putExtra("quicklogin", false);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Shows a non-cancelable consent dialog whose two links open the user agreement and privacy
     * policy. Agreeing records consent and continues; refusing finishes the activity.
     */
    private void alertSecDialog() {
        String tips = "        欢迎您使用" + getString(R.string.app_name) + "APP!我们非常重视您的个人信息和隐私保护，在您使用" + getString(R.string.app_name) + "APP服务之前，请仔细阅读《用户协议》和《隐私政策》我们将按照您同意的条款使用您的个人信息，以便为您提供服务。\n        请您点击“同意”后使用我们的产品和服务，我们将依法保护您的个人信息。";
        SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
        ClickableSpan ct1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Link taps need the network because the document URL is fetched through
                // getBrandId. Type "1" selects the user agreement in getBrandInfo.
                if (!NetworkUtil.isNetworkAvailable(SplashActivity.this)) {
                    ToastUtils.show("当前网络不可用");
                } else {
                    SplashActivity.this.getBrandId("1");

                }


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.bgColor = Color.parseColor("#FFFFFF");//背景色
                ds.setColor(Color.parseColor("#4F8DF5"));
                ds.setUnderlineText(false);      //去掉下划线
            }
        };


        ClickableSpan ct2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!NetworkUtil.isNetworkAvailable(SplashActivity.this)) {
                    ToastUtils.show("当前网络不可用");
                } else {
                    // Type "2" selects the privacy policy, the else branch in getBrandInfo.
                    SplashActivity.this.getBrandId("2");

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.bgColor = Color.parseColor("#FFFFFF");//背景色
                ds.setColor(Color.parseColor("#4F8DF5"));
                ds.setUnderlineText(false);     //去掉下划线
            }
        };

        // The offsets assume the text from the first 《 reads 《用户协议》和《隐私政策》, where each bracketed
        // title is 6 characters. With start = s, the first span covers s to s+6, 和 sits at s+6,
        // and the second span covers s+7 to s+13. Changing that wording means changing these
        // numbers.
        int start = tips.indexOf("《");
        ssb.setSpan(ct1, start, start + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(ct2, start + 7, start + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        MessageDialog.build().setTitle("温馨提示").setMessage(ssb)
                .setOkButton("同意").setCancelable(false).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                // Consent goes to both SDKs and is saved before goOn, so the SDKs receive it
                // before any routing and the next launch skips this dialog.
                AMapLocationClient.updatePrivacyAgree(SplashActivity.this, true);//高德地图合规
                JCollectionAuth.setAuth(getApplication(), true);//激光推送合规

                MmkvUtil.save(MmkvUtil.SECRET_AGREE, true);
                //初始化微信api
                App.initWX(getApplication());
                goOn();
                return false;
            }
        }).setCancelButton("拒绝").setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                finish();
                return false;
            }
        }).show();
    }

    /**
     * Runs once consent exists, and every branch ends with initView followed by initData.
     */
    private void goOn() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
            // A "clear" launch logs out. It empties the stored user info and token header, points
            // requests back at DEFAULT_BASE_URL, and finishes any InitWgtActivity. It also closes
            // and forgets the mini program held in Constant.currentUniMP before initView routes.
            if ("clear".equals(type)) {
                Timber.e("=================退出登录============");
                MmkvUtil.save(MmkvUtil.USER_INFO, "");
                EasyConfig.getInstance().addHeader(MmkvUtil.Token, "");

                String url = MmkvUtil.getString(MmkvUtil.DEFAULT_BASE_URL, "");
                EasyConfig.getInstance().setServer(url);
                ActivityManager.getInstance().finishActivity(InitWgtActivity.class);

                if (Constant.currentUniMP != null) {
                    Constant.currentUniMP.closeUniMP();
                    Constant.currentUniMP = null;
                }
                initView();
                initData();
            } else {
                initView();
                initData();
            }
        } else {
            initView();
            initData();
        }
    }

    /**
     * Called after initView on every goOn path; empty here.
     */
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // 闪屏页屏蔽返回键
    }


    private void getBrandId(String type) {
        GetDefaultBrandApi defaultBrandApi = new GetDefaultBrandApi();
        EasyHttp.get(this).api(defaultBrandApi).server("https://oss.tenant-config.example/prod/tenant-connect-point/c_android_app_package/" + Util.getFileName("com.norrerix.smarttravel")).request(new HttpCallback<TenantDefaultData>(null) {

            @Override
            public void onSucceed(TenantDefaultData result, boolean cache) {
                if (result != null) {
                    String url = "https://" + result.getWebsite();
                    EasyConfig.getInstance().setServer(url);
                    EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, result.getTenantId());
                    getBrandInfo(type);
                } else {
                    ToastUtils.show("获取数据出错了");
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e(e.getLocalizedMessage());
                ToastUtils.show(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches tenant config from the current server and opens WebViewActivity. Type "1" opens the
     * user-agreement URL; any other type opens the privacy-policy URL.
     */
    protected void getBrandInfo(String type) {
        ConfigApi configApi = new ConfigApi();
        EasyHttp.get(this).api(configApi).request(new HttpCallback<HttpData<ConfigBean>>(null) {

            @Override
            public void onSucceed(HttpData<ConfigBean> result, boolean cache) {
                WaitDialog.dismiss();
                if (result.isRequestSucceed()) {
                    ConfigBean data = result.getData();
                    if (data == null) {
                        ToastUtils.show("获取协议失败");
                    } else {
                        if ("1".equals(type)) {

                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("url", data.getUserProtocolUrl());
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("url", data.getPrivacyProtocolUrl());
                            startActivity(intent);
                        }
                    }

                } else {
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                Timber.e(e.getLocalizedMessage());
                ToastUtils.show(e.getLocalizedMessage());
                WaitDialog.dismiss();
            }
        });
    }
}
