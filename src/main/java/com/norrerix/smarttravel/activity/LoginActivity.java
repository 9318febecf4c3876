/*
 * Runs the phone-number and SMS-code login screen for a tenant-based app. Typing into the phone
 * field drives tenant selection: a full 11-character entry is passed to getBrandId, and anything
 * else restores the stored default tenant in both MMKV and the EasyConfig server and header.
 * Requesting a code checks the input, then optionally shows a block-puzzle dialog whose token goes
 * with the send request, and starts a countdown on the code button. The overridden callbacks store
 * the tenant config, reset the agreement checkbox, and on login success persist state and move to
 * InitWgtActivity.
 */
package com.norrerix.smarttravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.databinding.ActivityLoginBinding;
import com.norrerix.smarttravel.http.model.home.ConfigBean;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.norrerix.smarttravel.util.NetworkUtil;
import com.norrerix.smarttravel.widget.BlockPuzzleDialog;
import com.norrerix.smarttravel.widget.TimerTextView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ActivityLoginBinding mBinding;
    private BlockPuzzleDialog blockPuzzleDialog;
    //租户信息
    private ConfigBean configBean;
    private String tenantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to be inflated before initView and initListener, since both read views
        // from it.
        mBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.getCodeTv.setOnClickListener(this);
        mBinding.userTv.setOnClickListener(this);
        mBinding.secretTv.setOnClickListener(this);
        mBinding.cbTv.setOnClickListener(this);
    }

    protected void initView() {
        mBinding.titleTv.setText("欢迎使用" + getString(R.string.app_name));
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .autoDarkModeEnable(true,0.2f)
                .init();
        ImmersionBar.setTitleBar(this, mBinding.logo);

        mBinding.phoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Exactly 11 characters triggers a lookup for that number. Shorter or longer
                // input, for example after deleting one digit, falls to the else branch.
                if (s.length() == 11) {
                    getBrandId(s.toString());
                }else {
                    //判断返回全局
                    String defaultTenantId = MmkvUtil.getString(MmkvUtil.DEFAULT_TENANT_ID, "");
                    String tenantId = MmkvUtil.getString(MmkvUtil.TENANT_ID, "");
                    String defaultBaseUrl = MmkvUtil.getString(MmkvUtil.DEFAULT_BASE_URL, "");

                    // The reset only happens when the saved tenant differs from the default, so
                    // repeated edits under the default tenant make no calls and show no dialog.
                    if (!defaultTenantId.equals(tenantId)) {
                        MmkvUtil.save(MmkvUtil.TENANT_ID, defaultTenantId);
                        MmkvUtil.save(MmkvUtil.BASE_URL, defaultBaseUrl);
                        // The saved BASE_URL and the live EasyConfig server and tenant header are
                        // switched together, so later requests go to the default tenant.
                        EasyConfig.getInstance().setServer(defaultBaseUrl);
                        EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, defaultTenantId);

                        // Called directly here as well as being an override, so an agreement the
                        // user already ticked is cleared when the tenant falls back to the
                        // default.
                        isTenantIdChange(true);

                        getBrandInfo();
                    }

                }
            }

        });
    }

    protected void initData() {

        // Called with an empty number at startup, while the text watcher calls it with the full
        // 11-character entry.
        getBrandId("");
        checkPermission();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) {
            CodeLogin(mBinding.phoneEd.getText().toString(), mBinding.codeEd.getText().toString(),mBinding.loginCb.isChecked());
        } else if (view.getId() == R.id.get_code_tv) {
            String timerText = mBinding.getCodeTv.getText().toString();
            // The button reads exactly 获取验证码 only when idle, because TimerListener.onFinish
            // restores that text. While the countdown runs, taps are ignored.
            if (!"获取验证码".equals(timerText)) {
                return;
            }
            if (TextUtils.isEmpty(mBinding.phoneEd.getText())) {
                ToastUtils.show("请输入手机号码");
                return;
            }
            String phone = mBinding.phoneEd.getText().toString();
            // Requires 11 characters starting with 1, so a 10-character entry or one starting with
            // 2 is rejected before any request.
            if (phone.length() != 11 || !phone.startsWith("1")) {
                ToastUtils.show("请输入正确的手机号码");
                return;
            }
            if (!mBinding.loginCb.isChecked()) {
                ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
                return;
            }
            // Passes the checked number on through the String overload of needCheck.
            needCheck(mBinding.phoneEd.getText().toString());

        } else if (view.getId() == R.id.user_tv) {
            if(!NetworkUtil.isNetworkAvailable(this)){
                ToastUtils.show("当前网络不可用");
                return;
            }
            // Without a loaded tenant config there is no agreement URL, so the tap does nothing
            // and shows no message.
            if(configBean == null){
                return;
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", configBean.getUserProtocolUrl());
            startActivity(intent);
        } else if (view.getId() == R.id.secret_tv) {
            if(!NetworkUtil.isNetworkAvailable(this)){
                ToastUtils.show("当前网络不可用");
                return;
            }
            if(configBean == null){
                return;
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", configBean.getPrivacyProtocolUrl());
            startActivity(intent);
        } else if (view.getId() == R.id.cb_tv) {
            // Tapping the label text flips the checkbox as if the box itself were tapped.
            mBinding.loginCb.setChecked(!mBinding.loginCb.isChecked());
        }
    }

    @Override
    public void loginSuccess() {
        MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN,true);
        // Stores configBean as a JSON string next to the flag that marks later launches as not the
        // first open.
        MmkvUtil.save(MmkvUtil.TENANT_INFO, JSONObject.toJSONString(configBean));
        startActivity(new Intent(this,InitWgtActivity.class));
        finish();
    }

    @Override
    public void needCheck(boolean isNeedCheck) {
        // With a puzzle, the code is sent only after the dialog reports success with its token.
        // Without one, an empty token is sent right away. Both paths grey the button and start the
        // countdown as soon as sendCode is called.
        if(isNeedCheck){
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            blockPuzzleDialog.setOnResultsListener(new BlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(String token) {
                    sendCode(mBinding.phoneEd.getText().toString(),token);

                    mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.base_hint_color));
                    mBinding.getCodeTv.startTimer(new TimerListener());
                }
            });
            blockPuzzleDialog.show();
        }else {
            sendCode(mBinding.phoneEd.getText().toString(),"");

            mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.base_hint_color));
            mBinding.getCodeTv.startTimer(new TimerListener());
        }
    }

    @Override
    public void isTenantIdChange(boolean isChange) {
        // The isChange argument is not read. The checkbox state alone decides, so the dialog
        // appears only when there was an agreement to withdraw.
        if(mBinding.loginCb.isChecked()){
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
                    })
                    .show();
        }
    }

    @Override
    public void setConfigInfo(ConfigBean configBean) {
        this.configBean = configBean;
        // Dereferences the argument right away, so callers must pass a non-null config.
        mBinding.noTv.setText("ID:" + this.configBean.getTenantId());
    }

    /**
     * Ends the countdown by restoring the blue color and the idle text that the get-code check in
     * onClick compares against.
     */
    class TimerListener implements TimerTextView.TimerListener{

        @Override
        public void onFinish() {
            mBinding.getCodeTv.setTextColor(getResources().getColor(R.color.base_blue_color));
            mBinding.getCodeTv.setText("获取验证码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the puzzle dialog if one was created, so it does not outlive the activity
        // window.
        if(blockPuzzleDialog != null){
            blockPuzzleDialog.dismiss();
        }
    }
}
