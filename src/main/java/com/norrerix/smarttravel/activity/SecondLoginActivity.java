/*
 * Runs a login screen that offers password login, SMS-code login and one-click login through the
 * QuickLogin SDK, for a tenant that is either fixed by an "id" extra or switched as the phone
 * number is typed. onCreate chooses the tenant path. With an id it adds the tenant header and
 * calls getBrandIdByMsg on each 11-digit number. Without one it calls getBrandId, reads the cached
 * tenant from MMKV and, when that tenant enables one-click login, starts initQuick. initQuick
 * prefetches the number and, when isQuickLogin is set, opens the page built by addCustomView; the
 * token from that page goes to sendQuickLogin, which stores the user and opens InitWgtActivity.
 */
package com.norrerix.smarttravel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.databinding.SecondLoginBinding;
import com.norrerix.smarttravel.http.api.QuickLoginApi;
import com.norrerix.smarttravel.http.model.HttpData;
import com.norrerix.smarttravel.http.model.home.ConfigBean;
import com.norrerix.smarttravel.http.model.home.LoginBean;
import com.norrerix.smarttravel.util.DpPxUtils;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.norrerix.smarttravel.util.NetworkUtil;
import com.norrerix.smarttravel.widget.BlockPuzzleDialog;
import com.norrerix.smarttravel.widget.TimerTextView;
import com.norrerix.smarttravel.widget.TwoTabView;

import timber.log.Timber;

public class SecondLoginActivity extends BaseActivity implements View.OnClickListener {

    private SecondLoginBinding mBinding;

    /**
     * Tenant from the launching intent's "id" extra; while it stays null, the tenant follows the
     * typed phone number through initData instead.
     */
    private String tenantId;
    /**
     * Held in a field so that onDestroy can dismiss a puzzle dialog still showing when the
     * activity goes away.
     */
    private BlockPuzzleDialog blockPuzzleDialog;

    private int selectType = 0;//类型0：密码登录 1：验证码登录
    /**
     * Tenant config set by setConfigInfo; the agreement links read it, loginSuccess caches it, and
     * both links do nothing while it is null.
     */
    private ConfigBean configBean;
    /**
     * Set only after a successful number prefetch; quickLogin calls onePass only while this is
     * true.
     */
    private boolean prefetchResult;

    QuickLogin quickLogin;

    /**
     * Whether a successful prefetch opens the authorization page at once. It defaults to true, a
     * "quicklogin" extra of false turns it off, and tapping the one-click entry sets it back to
     * true.
     */
    private boolean isQuickLogin = true;
    /**
     * Time of the last get-code tap that checkDouble accepted.
     */
    private long lastClickTime;
    /**
     * Tenant config cached in MMKV by an earlier loginSuccess; it decides whether one-click login
     * is offered and supplies the page's ID text, protocol links and the tenant header in
     * sendQuickLogin.
     */
    ConfigBean lastConfigBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = SecondLoginBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // An empty "id" extra counts as absent, so tenantId stays null and the phone-driven tenant
        // lookup in initData is used.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            tenantId = getIntent().getStringExtra("id");
        }
        if (getIntent() != null) {
            // A missing extra keeps the default true, so a plain launch opens one-click login as
            // soon as the prefetch succeeds, if the cached tenant allows it.
            isQuickLogin = getIntent().getBooleanExtra("quicklogin", true);
        }
        checkPermission();
        initView();
        initListener();
        // The fixed-tenant branch puts the id into the global EasyHttp headers before getBrandInfo
        // runs, and its watcher calls getBrandIdByMsg rather than getBrandId.
        if (TextUtils.isEmpty(tenantId)) {
            initData();
        }else {
                        EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, tenantId);
            getBrandInfo();
            mBinding.phoneEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only exactly 11 characters trigger the call; unlike the watcher in initData,
                    // other lengths do nothing on this path.
                    if (s.length() == 11) {
                        getBrandIdByMsg(s.toString());
                    }
                }
            });
        }
        checkPermission();
    }

    private void initListener() {
        // All six clickable views share one handler, and onClick branches on the view id.
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.getCodeTv.setOnClickListener(this);
        mBinding.userTv.setOnClickListener(this);
        mBinding.secretTv.setOnClickListener(this);
        mBinding.quickLogin.setOnClickListener(this);
        mBinding.cbTv.setOnClickListener(this);
    }

    protected void initView() {
        mBinding.titleTv.setText("欢迎使用" + getString(R.string.app_name));
        //状态栏透明和间距处理
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init();
        // Pads the logo view for the status bar, which ImmersionBar has made transparent.
        ImmersionBar.setTitleBar(this, mBinding.logo);

        mBinding.tab.setTabClickListener(new TwoTabView.onTabClickListener() {
            @Override
            public void onTabClick(int type) {
                // Type 0 shows the password field and any other value shows the code row; onClick
                // reads selectType to choose PwdLogin or CodeLogin.
                selectType = type;
                if (type == 0) {
                    mBinding.codeLayout.setVisibility(View.GONE);
                    mBinding.pwdEd.setVisibility(View.VISIBLE);
                } else {
                    mBinding.codeLayout.setVisibility(View.VISIBLE);
                    mBinding.pwdEd.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void initData() {

        // getBrandId is called once with an empty string at start, before any digit has been
        // typed.
        getBrandId("");
        mBinding.phoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full 11-digit number goes to getBrandId. Any other length falls back to the
                // stored default tenant, but only when the current TENANT_ID differs. For example,
                // deleting one digit leaves 10 characters and restores the default id and base
                // URL; deleting another finds them equal and does nothing.
                if (s.length() == 11) {
                    getBrandId(s.toString());
                } else {
                    String defaultTenantId = MmkvUtil.getString(MmkvUtil.DEFAULT_TENANT_ID, "");
                    String id = MmkvUtil.getString(MmkvUtil.TENANT_ID, "");
                    String defaultBaseUrl = MmkvUtil.getString(MmkvUtil.DEFAULT_BASE_URL, "");
                    // Both the stored values and the live EasyHttp header and server are reset, so
                    // later requests reach the default tenant. isTenantIdChange then withdraws
                    // consent, and getBrandInfo refreshes the config.
                    if (!defaultTenantId.equals(id)) {
                        MmkvUtil.save(MmkvUtil.TENANT_ID, defaultTenantId);
                        EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, defaultTenantId);
                        MmkvUtil.save(MmkvUtil.BASE_URL, defaultBaseUrl);
                        EasyConfig.getInstance().setServer(defaultBaseUrl);
                        isTenantIdChange(true);
                        getBrandInfo();
                    }
                }
            }
        });
        // A parse failure is logged and leaves lastConfigBean null, which hides the one-click
        // entry below.
        try {
            lastConfigBean = JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, ""), ConfigBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lastConfigBean != null) {
            mBinding.noTv.setText("ID:" + lastConfigBean.getTenantId());
        }
        // One-click login is offered only when the cached tenant has it enabled; otherwise its
        // button and label stay hidden.
        if (lastConfigBean == null || !lastConfigBean.isOneClickLoginStatus()) {
            mBinding.quickLogin.setVisibility(View.GONE);
            mBinding.quickLoginTv.setVisibility(View.GONE);
        } else {
           initQuick();
        }
    }

    private void initQuick() {
        // init runs before every prefetch, including when the one-click entry calls this method
        // again.
        quickLogin = QuickLogin.getInstance();
        quickLogin.init(this, getString(R.string.quickLoginBusinessId));
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                // A successful prefetch is what makes the one-click entry visible. The page opens
                // at once only if isQuickLogin is true; otherwise it waits for a tap on the entry,
                // which reruns this prefetch.
                prefetchResult = true;
                Timber.e("1111111111111111111111111");
                mBinding.quickLogin.setVisibility(View.VISIBLE);
                mBinding.quickLoginTv.setVisibility(View.VISIBLE);
                if (isQuickLogin) {
                    quickLogin();
                }
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // On failure the entry is hidden and prefetchResult keeps its previous value.
                mBinding.quickLoginTv.setVisibility(View.GONE);
                mBinding.quickLogin.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // Reads the inputs at tap time and passes the agreement checkbox state along instead
            // of checking it here.
            if (selectType == 0) {
                 PwdLogin(mBinding.phoneEd.getText().toString(), mBinding.pwdEd.getText().toString(), mBinding.loginCb.isChecked());
            } else {
                 CodeLogin(mBinding.phoneEd.getText().toString(), mBinding.codeEd.getText().toString(), mBinding.loginCb.isChecked());
            }
        } else if (v.getId() == R.id.get_code_tv) {
            // A tap within 1000 ms of the last accepted one is ignored.
            if (checkDouble()) return;
            // Acts only while the label shows its idle text, which TimerListener.onFinish restores
            // when the countdown ends.
            if ("获取验证码".equals(mBinding.getCodeTv.getText().toString())) {
                if (TextUtils.isEmpty(mBinding.phoneEd.getText())) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                String phoneNum = mBinding.phoneEd.getText().toString();
                // Accepts only 11 characters starting with 1, so a 10-digit entry or one starting
                // with 2 shows the format toast. Consent is checked only after the format passes.
                if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                } else if (!mBinding.loginCb.isChecked()) {
                    ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
                    return;
                }
                // Both format and consent have passed; this calls the String overload of
                // needCheck, not the boolean one below.
                needCheck(mBinding.phoneEd.getText().toString());
            }
        } else if (v.getId() == R.id.user_tv) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.show("当前网络不可用");
                return;
            }
            // Without tenant config, a tap on the link does nothing after the network check.
            if (configBean != null) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", configBean.getUserProtocolUrl());
                startActivity(intent);
            }

        } else if (v.getId() == R.id.secret_tv) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.show("当前网络不可用");
                return;
            }
            if (configBean != null) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", configBean.getPrivacyProtocolUrl());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.quick_login) {
            // Forces the page to open after the new prefetch, even if the launching intent turned
            // auto-open off.
            isQuickLogin = true;
            initQuick();
        } else if (v.getId() == R.id.cb_tv) {
            // Tapping the label toggles the checkbox, so the text works like the box itself.
            mBinding.loginCb.setChecked(!mBinding.loginCb.isChecked());
        }
    }

    private void quickLogin() {
        UnifyUiConfig uiConfig = addCustomView(this, new LoginUiHelper.CustomViewListener() {
            @Override
            public void onClick(Context context, Activity activity, View view) {
                quickLogin.quitActivity();
            }
        });

        quickLogin.setUnifyUiConfig(uiConfig);

        // onePass runs only after a successful prefetch; otherwise a toast asks the user to try
        // again later.
        if (prefetchResult) {
            quickLogin.onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetTokenSuccess(String YDToken, String accessCode) {
                    // The token is handed over on the UI thread, because sendQuickLogin starts a
                    // request tied to this activity and may start the next activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Timber.e(YDToken + "---" + accessCode);
                            sendQuickLogin(YDToken, accessCode);

                        }
                    });
                }

                @Override
                public void onGetTokenError(String YDToken, int code, String msg) {
                    // A token error shows the SDK message and closes the authorization page, which
                    // leaves the normal form usable.
                    ToastUtils.show(msg);
                    quickLogin.quitActivity();
                }
            });
        } else {
            ToastUtils.show("一键登录加载失败，请稍候再试");
        }
    }

    private void sendQuickLogin(String YDToken, String accessCode) {
        // The header uses the cached tenant's id, since one-click login is offered only for the
        // tenant in lastConfigBean.
        EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, lastConfigBean.getTenantId());
        QuickLoginApi quickLoginApi = new QuickLoginApi();
        quickLoginApi.setAccessToken(accessCode);
        quickLoginApi.setToken(YDToken);
        EasyHttp.post(SecondLoginActivity.this)
                .api(quickLoginApi)
                .request(new HttpCallback<HttpData<LoginBean>>(null) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> data, boolean status) {
                        // The authorization page is closed on every outcome: success, a refused
                        // request and a failed request. On success the user info is stored and the
                        // token header is set before the next screen starts.
                        if (data.isRequestSucceed()) {
                            quickLogin.quitActivity();
                            MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN, true);
                            MmkvUtil.save(MmkvUtil.USER_INFO, JSONObject.toJSONString(data.getData()));
                            // For an access token abc the header value becomes "Bearer abc".
                            EasyConfig.getInstance().addHeader(MmkvUtil.Token, "Bearer " + data.getData().getAccessToken());
                            startActivity(new Intent(SecondLoginActivity.this, InitWgtActivity.class));
                            finish();
                        } else {
                            ToastUtils.show(data.getMessage());
                            quickLogin.quitActivity();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Timber.e(e.getLocalizedMessage());
                        ToastUtils.show(e.getLocalizedMessage());
                        quickLogin.quitActivity();//关闭授权页
                    }
                });
    }

    @Override
    public void loginSuccess() {
        // Caches the current tenant config as TENANT_INFO; the next launch reads it into
        // lastConfigBean to decide whether to offer one-click login.
        MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN, true);
        MmkvUtil.save(MmkvUtil.TENANT_INFO, JSONObject.toJSONString(configBean));
        startActivity(new Intent(this, InitWgtActivity.class));
        finish();
    }

    @Override
    public void needCheck(boolean needCheck) {
        // When a puzzle is required, the code is sent and the countdown starts only after the user
        // solves it, with the puzzle result as pointJson; otherwise both happen at once with an
        // empty pointJson.
        if (needCheck) {
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String pointJson) {
                    sendCode(mBinding.phoneEd.getText().toString(), pointJson);
                    mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.base_hint_color));
                    mBinding.getCodeTv.startTimer(new TimerListener());
                }
            });
            blockPuzzleDialog.show();
        } else {
            sendCode(mBinding.phoneEd.getText().toString(), "");
            mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.base_hint_color));
            mBinding.getCodeTv.startTimer(new TimerListener());
        }
    }

    /**
     * Restores the idle color and label when the countdown ends, which makes get-code taps work
     * again in onClick.
     */
    class TimerListener implements TimerTextView.TimerListener {
        @Override
        public void onFinish() {
            mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.base_blue_color));
            mBinding.getCodeTv.setText("获取验证码");
        }
    }

    @Override
    public void isTenantIdChange(boolean isChange) {
        // Consent is withdrawn only if it was given. The dialog then asks the user to confirm the
        // updated agreements again, and its OK handler does nothing more.
        if (mBinding.loginCb.isChecked()) {
            mBinding.loginCb.setChecked(false);
            MessageDialog.build()
                    .setTitle("确认")
                    .setMessage("《用户协议》、《隐私政策》已更新，请再确认")
                    .setOkButton("确定")
                    .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            return false;
                        }
                    }).show();
        }
    }

    @Override
    public void setConfigInfo(ConfigBean bean) {
        // Replaces the config read by the agreement links and loginSuccess, and shows its tenant
        // id.
        configBean = bean;
        mBinding.noTv.setText("ID:" + configBean.getTenantId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a puzzle dialog that is still showing so that it does not outlive the
        // activity.
        if (blockPuzzleDialog != null) {
            blockPuzzleDialog.dismiss();
        }
    }

    /**
     * Returns true for a repeat within 1000 ms. Only accepted taps move lastClickTime, so taps at
     * 0, 600 and 1200 ms are accepted at 0 and 1200: 600 is measured against 0, and 1200 against 0
     * as well.
     */
    private boolean checkDouble() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Builds the authorization page style with three custom views: a bottom row with the tenant ID
     * and a quit icon, a row 350 dp from the top with a code-login link, and a header at the top
     * left. Closing the page through the icon selects the left tab, and through the link selects
     * the right tab.
     */
    private UnifyUiConfig addCustomView(Context context, LoginUiHelper.CustomViewListener customViewListener) {
        // Parses the cache again if initData left lastConfigBean null, because the ID text and
        // both protocol links below read it.
        if (lastConfigBean == null) {
            lastConfigBean = JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO, ""), ConfigBean.class);
        }
        //自定义授权页面控件
        View customView = LayoutInflater.from(this).inflate(R.layout.quick_login_bottom, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView quitView = customView.findViewById(R.id.quick_login);
        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickLogin.quitActivity();
                mBinding.tab.setCheck(TwoTabView.TypeEnum.LEFT);
            }
        });
        TextView noTv = customView.findViewById(R.id.no_tv);

        noTv.setText("ID:" + lastConfigBean.getTenantId());
        // Centred horizontally and kept 20 dp above the bottom edge.
        layoutParams.setMargins(0, 0, 0, DpPxUtils.dp2Px(this,20));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customView.setLayoutParams(layoutParams);

        View customView1 = LayoutInflater.from(this).inflate(R.layout.quick_login_close, null);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pushed 350 dp down from the top, where it carries the link back to the code form.
        layoutParams1.setMargins(0, DpPxUtils.dp2Px(this, 350), 0, 0);


        TextView codeLogin = customView1.findViewById(R.id.code_login);
        codeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickLogin.quitActivity();
                mBinding.tab.setCheck(TwoTabView.TypeEnum.RIGHT);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        customView1.setLayoutParams(layoutParams1);

        View customView2 = inflater.inflate(R.layout.quick_login_top, null);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed at the left edge, 60 dp below the top.
        layoutParams2.setMargins(0, DpPxUtils.dp2Px(this,60), 0, 0);

        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        customView2.setLayoutParams(layoutParams2);
        //授权页面样式配置
        UnifyUiConfig.Builder builder = new UnifyUiConfig.Builder()
                .setStatusBarColor(Color.parseColor("#E1E5E9"))
                .setStatusBarDarkColor(true)
                .setNavigationHeight(56)
                .setNavigationTitle("")
                .setHideNavigationBackIcon(true)
                .setHideNavigation(true)
                .setMaskNumberXOffset(40)
                .setBackgroundImage("login_bg")
                .setMaskNumberColor(Color.BLACK)
                .setMaskNumberSize(25)
                .setMaskNumberTypeface(Typeface.SERIF)
                .setMaskNumberTopYOffset(180)
                .setSloganSize(13)
                .setSloganColor(Color.parseColor("#9A9A9A"))
                .setSloganTopYOffset(220)
                .setLoginBtnMarginLeft(40)
                .setLoginBtnMarginRight(40)
                .setBackPressedAvailable(false)
                .setSloganXOffset(40)
                .setLoginBtnText("一键登录")
                .setLoginBtnTextColor(Color.WHITE)
                .setLoginBtnBackgroundRes("fade_btn_bg")
                .setLoginBtnWidth(3600)
                .setLoginBtnHeight(45)
                .setLoginBtnTextSize(15)
                .setLoginBtnTopYOffset(280)
                .setPrivacyTopYOffset(420)//隐私栏上边距  单位dp
                .setPrivacyTextStart("我已阅读并同意")
                .setProtocolText("《用户协议》")
                .setProtocolLink(lastConfigBean.getUserProtocolUrl())
                .setProtocol2Text("《隐私政策》")
                .setProtocol2Link(lastConfigBean.getPrivacyProtocolUrl())
                .setPrivacyTextEnd("")
                .setUserProtocolConnect("和")
                .setPrivacyTextColor(Color.parseColor("#292929"))
                .setPrivacyProtocolColor(Color.parseColor("#3F51B5"))
                .setPrivacySize(13)
                .setHidePrivacySmh(false)

                .setActivityTranslateAnimation("tranlate_dialog_in", "tranlate_dialog_out")
                .setPrivacyMarginLeft(40)
                .setPrivacyMarginRight(40)
                .setPrivacyTextMarginLeft(8)
                .setPrivacyTextGravityCenter(true)
                .setPrivacyTextLayoutGravity(Gravity.CENTER)
                .setPrivacyCheckBoxWidth(20)
                .setPrivacyCheckBoxHeight(20)
                .setCheckedImageName("login_demo_check_cus")
                .setUnCheckedImageName("login_demo_uncheck_cus")
                .setProtocolPageNavTitle("移动服务及隐私政策", "联通服务及隐私政策", "电信服务及隐私政策")
                .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))
                .addCustomView(customView1, "11",
                        0, null)
                .addCustomView(customView, "22",
                        2, null)
                .addCustomView(customView2, "33",
                        2, null);

        // The protocol links set above come from lastConfigBean, so the page shows the cached
        // tenant's agreements rather than those in configBean.
        return builder.build(context);
    }
}
