/*
 * Runs a one-tap phone login screen on the QuickLogin SDK. onCreate inflates the view binding,
 * styles the system bars, registers click handling, then initializes the SDK and prefetches the
 * masked phone number. A successful prefetch sets prefetchResult, which the login button later
 * checks before calling onePass. The login button also requires the consent checkbox to be ticked.
 * Two other buttons switch to SecondLoginActivity and close this screen.
 */
package com.norrerix.smarttravel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.databinding.QuickLoginBinding;
import com.norrerix.smarttravel.http.api.PhoneLoginApi;
import com.norrerix.smarttravel.http.model.HttpData;
import com.norrerix.smarttravel.http.model.home.LoginBean;

import nis.netease.com.quickpassdemo.tools.UiConfigs;

import timber.log.Timber;

public class QuickLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before any listener or SDK callback is set up, so every later handler
     * can use it.
     */
    private QuickLoginBinding mBinding;
    QuickLogin quickLogin;
    /**
     * Starts false and is set to true only by the prefetch success callback; nothing here resets
     * it, so one success keeps one-tap login enabled for this screen.
     */
    private boolean prefetchResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = QuickLoginBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // initData must run after the binding exists, because its prefetch callback writes into
        // secretPhoneTv.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.userTv.setOnClickListener(this);
        mBinding.secretTv.setOnClickListener(this);
        mBinding.phoneOwnerSecTv.setOnClickListener(this);
        mBinding.cbTv.setOnClickListener(this);
        mBinding.pwdLogin.setOnClickListener(this);
        mBinding.changePhoneLogin.setOnClickListener(this);
    }

    protected void initView() {
        mBinding.titleTv.setText("欢迎使用" + getString(R.string.app_name));
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init();

        // Applies ImmersionBar's title-bar handling to the logo view so it sits clear of the
        // status bar set up just above.
        ImmersionBar.setTitleBar(this, mBinding.logo);
    }

    protected void initData() {
        // The SDK instance is initialized with the business ID from resources here, before the
        // prefetch below and before any later onePass call.
        quickLogin = QuickLogin.getInstance();
        //初始化
        quickLogin.init(this, getString(R.string.quickLoginBusinessId));
        //获取脱敏手机号
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // The error callback below leaves this flag false, so a failed prefetch makes the
                // login button show the not-ready toast instead of starting onePass.
                prefetchResult = true;
                mBinding.secretPhoneTv.setText(mobileNumber);
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A new Intent is built on every click, but only the two navigation branches use it.
        Intent intent = new Intent();
        if (v.getId() == R.id.btn_login) {
            // Consent is checked first, so with the box unticked neither the UI config nor the
            // prefetch check runs.
            if (!mBinding.loginCb.isChecked()) {
                ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
                return;
            }

            // The SDK page UI is configured again on each tap before onePass; the custom view
            // callback simply closes the SDK page.
            quickLogin.setUnifyUiConfig(UiConfigs.INSTANCE.getCConfig(this, new LoginUiHelper.CustomViewListener() {
                        @Override
                        public void onClick(Context context, Activity activity, View view) {
                            quickLogin.quitActivity();
                        }
                    })
            );

            // Without a successful prefetch, the click passes the consent check and only tells
            // the user that one-tap login is not ready.
            if (prefetchResult) {
                quickLogin.onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String YDToken, String accessCode) {
                        // The dialog is posted with runOnUiThread so it runs on the main thread,
                        // while quitActivity below is called directly from the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Timber.e("quick login token received");
                                // Displays the token and access code joined by "---", for example
                                // "abc---xyz".
                                TipDialog.show(YDToken + "---" + accessCode);
                            }
                        });
                        quickLogin.quitActivity();
                    }

                    @Override
                    public void onGetTokenError(String YDToken, int code,String msg) {
                        // On error the SDK page is closed and the SDK's message shown.
                        ToastUtils.show(msg);
                        quickLogin.quitActivity();
                    }
                });
            } else {
                ToastUtils.show("一键登录加载失败，请稍候再试");
            }
        } else if (v.getId() == R.id.user_tv || v.getId() == R.id.secret_tv || v.getId() == R.id.phone_owner_sec_tv) {
            // agreement links: no action

        } else if (v.getId() == R.id.pwd_login) {
            intent.setClass(this, SecondLoginActivity.class);
            startActivity(intent);
            // Finishing this screen removes it from the back stack, so Back from the next screen
            // does not return here.
            finish();
        } else if (v.getId() == R.id.change_phone_login) {
            intent.setClass(this, SecondLoginActivity.class);
            // Opens the same screen as the password button; the only difference is the extra
            // "index" set to 1.
            intent.putExtra("index", 1);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.cb_tv) {
            // Tapping the consent text flips the checkbox, so the label and the box behave the
            // same way.
            mBinding.loginCb.setChecked(!mBinding.loginCb.isChecked());

        }
    }

    private void quickLogin() {
        if (!mBinding.loginCb.isChecked()) {
            ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        AMapLocationClient.updatePrivacyAgree(this, true);
        WaitDialog.show("");
        PhoneLoginApi phoneLoginApi = new PhoneLoginApi();
        EasyHttp.post(this)
                .api(phoneLoginApi)
                .request(new HttpCallback<HttpData<LoginBean>>(null) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result, boolean cached) {
                        WaitDialog.dismiss();
                        if (result.isRequestSucceed()) {
                            return;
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
