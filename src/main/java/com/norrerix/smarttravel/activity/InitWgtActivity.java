/*
 * Launch screen that picks which tenant to open, signs in when needed, and then starts that
 * tenant's mini-program package in the DCUniMP runtime. onCreate branches on the intent's "type"
 * extra: no type goes straight to initData, "notification" reads the tenant and domain from the
 * push extras, and "change" switches brand with a token passed in the intent. Tenants other than
 * the current one are resolved through getBrandInfo, which then calls initData. initData waits for
 * a push registration ID, polling with a timer if needed, and binds it on the server;
 * checkWgtExist then either releases a cached package file or downloads it first, and goToWgt
 * opens it. Stored tenant info, login info and base URL live in MmkvUtil and are rewritten along
 * the way, and most failure branches send the user to SecondLoginActivity and finish this screen.
 */
package com.norrerix.smarttravel.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.norrerix.smarttravel.MySplashView;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.databinding.InitWgtActivityBinding;
import com.norrerix.smarttravel.http.api.BindJPushApi;
import com.norrerix.smarttravel.http.api.ConfigApi2;
import com.norrerix.smarttravel.http.api.TenantIdLoginApi;
import com.norrerix.smarttravel.http.model.HttpData;
import com.norrerix.smarttravel.http.model.home.ConfigBean;
import com.norrerix.smarttravel.http.model.home.LoginBean;
import com.norrerix.smarttravel.util.Constant;
import com.norrerix.smarttravel.util.DownloadUtil;
import com.norrerix.smarttravel.util.MmkvUtil;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public final class InitWgtActivity extends AppCompatActivity {
    private   InitWgtActivityBinding   mBinding;


    /**
     * Push registration ID sent to the server and to the mini-program. The push SDK's value is
     * preferred, Constant.registrationId is used when that is empty, and it stays empty if both
     * are.
     */
    String registrationID = "";
    /**
     * Polling timer and its task; both are non-null only while createTimer's poll is active, and
     * stopQueryTimer nulls them so a later createTimer can start again.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Number of polling ticks that found no registration ID; once it exceeds 5, the flow continues
     * without one.
     */
    private int count = 0;


    /**
     * Cancels and drops the polling timer and task; each is null-checked, so calling it when
     * nothing is scheduled does nothing.
     */
    private void stopQueryTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so a pending tick cannot run initData after the screen is gone.
        stopQueryTimer();
    }



    private void createTimer() {
        // Keeps a second call from starting a parallel poll while one is already running.
        if (timer != null) return;

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks arrive on a background thread; the work moves to the UI thread
                // because initData and initData2 show toasts and start activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registrationID = TextUtils.isEmpty(JPushInterface.getRegistrationID(getApplicationContext()))?Constant.registrationId:JPushInterface.getRegistrationID(getApplicationContext());
                        if (!TextUtils.isEmpty(registrationID)) {
                            // With an ID now available, initData takes its main branch instead of
                            // starting another timer, and the timer is stopped right after.
                            initData();
                            stopQueryTimer();
                        } else {
                            // Tick k (one per second from 1 s) sees count = k - 1, so the 7th
                            // tick, about 7 s in, is the first with count > 5 and falls through to
                            // initData2 without an ID.
                            if (count > 5) {
                                initData2();
                                stopQueryTimer();
                                count = 0;
                            }
                            Timber.d("\u83b7\u53d6registrationID\u4e2d\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                            count++;
                        }
                    }
                });
            }
        };
        // First tick after 1 s, then every 1 s until stopQueryTimer.
        timer.schedule(task, 1000, 1000);
    }

    //类型
     String type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = InitWgtActivityBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        //接收通知点击跳转参数
        Intent intent = getIntent();
        // A non-empty "type" extra selects a flow; a value other than "notification" or "change"
        // matches no branch, so only initView runs.
        if(intent!=null &&!TextUtils.isEmpty(intent.getStringExtra("type"))){
            Bundle bundle1 = getIntent().getExtras();
            if(bundle1!=null){
                type = bundle1.getString("type");
                if ("notification".equals(type)) {
                    Timber.d("type : " + type+"  Content : null extras: "+pushMessageContent);
                    // The "extras" string is parsed as JSON carrying tenantId and baseUrl; its raw
                    // text is also kept in pushMessageContent and later handed to the
                    // mini-program.
                    pushMessageContent = bundle1.getString("extras");
                    bundle1.getString("content");
                    //解析租户ID
                    JSONObject jsonObject = JSONObject.parseObject(pushMessageContent, JSONObject.class);
                    String tenantId  =  jsonObject.getString("tenantId");//接收到的租户id
                    String baseUrl  =  jsonObject.getString("baseUrl");//接收到的域名
                    String currentTenantId =   MmkvUtil.getString(MmkvUtil.TENANT_ID,"");

                    // Same tenant as the stored one, so no switch is needed and the stored config
                    // and login are reused.
                    if(currentTenantId.equals(tenantId)){//接收到的租户和当前登录的租户一样直接打开
                        initData();
                    }else{
                        // The stored tenant list is a JSON array of ID strings; only tenants in it
                        // are switched to directly, using the domain from the push.
                        List<String> tenantList = JSONObject.parseArray(MmkvUtil.getString(MmkvUtil.USER_TENANT_LIST,""),String.class);
                        if(tenantList!=null&&tenantList.size()>0){
                            boolean exist = false;//租户列表是否存在这个租户id
                            for(String item: tenantList){
                                if(item.equals(tenantId)){
                                    //更新域名，拿到新品牌，
                                    MmkvUtil.save(MmkvUtil.BASE_URL,baseUrl);
                                    // Points later requests at the pushed domain before
                                    // getBrandInfo fetches that tenant's config.
                                    EasyConfig.getInstance().setServer(baseUrl);
                                    getBrandInfo(tenantId);
                                    exist = true;
                                    break;
                                }
                            }
                            if(!exist){
                                LoginBean loginBean = JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO,""),LoginBean.class);
                                //本地没有登录信息，或者登录过期，去输入用户名密码
                                if(loginBean==null||( System.currentTimeMillis() - loginBean.getExpiresTime()) > 0){
                                    Intent intent1 = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
                                    intent1.putExtra("id",tenantId);
                                    startActivity(intent1);
                                    finish();
                                }else{
                                    finish();
                                }
                            }
                        }else{
                            //没有租户列表，直接去登录
                            Intent intent1 = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
                            intent1.putExtra("id",tenantId);
                            startActivity(intent1);
                            finish();
                        }

                    }
                }else if ("change".equals(type)){//切换品牌回调
                    // Closes the mini-program tracked in Constant.currentUniMP before the brand
                    // switch reopens one in goToWgt.
                    if ( Constant.currentUniMP!= null) {
                        Constant.currentUniMP.closeUniMP();
                    }
                   String tenantId =  intent.getStringExtra("tenantId");
                   String token  = intent.getStringExtra("token");
                  String baseUrl  = intent.getStringExtra("baseUrl");
                    Timber.d( tenantId+"--------wgt切换品牌回调-------"+token+"==="+baseUrl);
                    //更新域名，拿到品牌，
                    MmkvUtil.save(MmkvUtil.BASE_URL,baseUrl);
                    EasyConfig.getInstance().setServer(baseUrl);
                    // The token from the intent replaces the stored access token instead of a
                    // fresh tenant login.
                    getBrandInfo(tenantId,token);
                }
            }
        }else{
            // Plain launch: go straight to initData with the stored tenant and login.
            initData();
        }
        // Runs on every branch, even where a branch has already called finish.
        initView();
    }

    /**
     * 获取租户信息
     */
    private void getBrandInfo(String tenantId){
        // Two-step tenant switch: fetch the tenant's config, then log in by tenant ID; login,
        // tenant info, tenant ID and headers are stored and initData runs only after both succeed.
        // Any failure shows the message and finishes, leaving the stored tenant info and ID
        // unchanged.
        try{
            ConfigApi2 configApi2 = new ConfigApi2();
            configApi2.setTenant_id(tenantId);
            EasyHttp.get(this).api(configApi2).request(new HttpCallback<HttpData<ConfigBean>>(null) {
                @Override
                public void onSucceed(HttpData<ConfigBean> result, boolean fromCache) {
                    if(result.isRequestSucceed()){
                        TenantIdLoginApi tenantIdLoginApi = new TenantIdLoginApi();
                        tenantIdLoginApi.setTenantId(tenantId);
                        // The server switches to the config's domain before the login post, so the
                        // login request goes to that tenant's domain.
                        MmkvUtil.save(MmkvUtil.BASE_URL,result.getData().getBaseUrl());
                        EasyConfig.getInstance().setServer(result.getData().getBaseUrl());
                        EasyHttp.post(InitWgtActivity.this).api(tenantIdLoginApi).request(new HttpCallback<HttpData<LoginBean>>(null) {
                            @Override
                            public void onSucceed(HttpData<LoginBean> loginResult, boolean fromCache) {

                                MmkvUtil.save(MmkvUtil.USER_INFO, JSONObject.toJSONString(loginResult.getData()));
                                MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN,true);//不是第一次打开了
                                MmkvUtil.save(MmkvUtil.TENANT_INFO, JSONObject.toJSONString(result.getData()));
                                MmkvUtil.save(MmkvUtil.TENANT_ID,result.getData().getTenantId());
                                // These default headers carry the tenant ID and the Bearer token
                                // on later requests, including BindJPush from initData.
                                EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID,result.getData().getTenantId()+"");
                                EasyConfig.getInstance().addHeader(MmkvUtil.Token,"Bearer "+loginResult.getData().getAccessToken());
                                initData();
                            }

                            @Override
                            public void onFail(Exception e) {
                                Timber.d(e.getLocalizedMessage());
                                ToastUtils.show(e.getLocalizedMessage());
                                finish();
                            }
                        });
                    }else{
                        ToastUtils.show(result.getMessage());
                        finish();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    Timber.d(e.getLocalizedMessage());
                    ToastUtils.show(e.getLocalizedMessage());
                    WaitDialog.dismiss();
                    finish();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 获取租户信息
     */
    private void getBrandInfo(String tenantId,String token){
        // Same as the one-argument version, but it keeps the stored USER_INFO with its access
        // token swapped for the passed-in one instead of logging in; the server stays on the
        // domain onCreate set.
        try{
            ConfigApi2 configApi2 = new ConfigApi2();
            configApi2.setTenant_id(tenantId);
            EasyHttp.get(this).api(configApi2).request(new HttpCallback<HttpData<ConfigBean>>(null) {
                @Override
                public void onSucceed(HttpData<ConfigBean> result, boolean fromCache) {
                    if(result.isRequestSucceed()){
                        LoginBean loginBean = JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO,""),LoginBean.class);
                        loginBean.setAccessToken(token);
                        MmkvUtil.save(MmkvUtil.USER_INFO, JSONObject.toJSONString(loginBean));
                        MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN,true);//不是第一次打开了
                        MmkvUtil.save(MmkvUtil.TENANT_INFO, JSONObject.toJSONString(result.getData()));
                        MmkvUtil.save(MmkvUtil.TENANT_ID,result.getData().getTenantId());
                        EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID,result.getData().getTenantId()+"");
                        EasyConfig.getInstance().addHeader(MmkvUtil.Token,"Bearer "+token);
                        initData();
                    }else{
                        ToastUtils.show(result.getMessage());
                        WaitDialog.dismiss();
                        finish();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    Timber.d(e.getLocalizedMessage());
                    ToastUtils.show(e.getLocalizedMessage());
                    WaitDialog.dismiss();
                    finish();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initView() {
        // Hides both bars and sets dark status-bar text over a white navigation bar.
        ImmersionBar.with(this)
                //状态栏字体颜色
                .statusBarDarkFont(true)
                //导航栏颜色
                .navigationBarColor(R.color.white)
                //隐藏状态栏或者导航栏或全部
                .hideBar(BarHide.FLAG_HIDE_BAR )
                //自动深色模式
                .autoDarkModeEnable(true, 0.2f)
                .init();
    }
    /**
     * Continues the launch like initData's main branch but does not wait for a registration ID, so
     * BindJPush may send an empty one; the timer calls it once polling gives up.
     */
    protected void  initData2(){
        registrationID = TextUtils.isEmpty(JPushInterface.getRegistrationID(getApplicationContext()))?Constant.registrationId:JPushInterface.getRegistrationID(getApplicationContext());

            lastConfigBean =    JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO,""),ConfigBean.class);
            loginBean =    JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO,""),LoginBean.class);
            if (lastConfigBean == null) {
                ToastUtils.show("获取信息失败");
                Intent intent = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
                intent.putExtra("quicklogin", false);
                startActivity(intent);
                finish();
            } else {
                //获取存储权限
                ActivityCompat.requestPermissions(InitWgtActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                BindJPush();
            }
    }



    /**
     * Tenant config loaded from TENANT_INFO by initData or initData2; checkWgtExist, updateWgt,
     * initWgt and goToWgt read it.
     */
    ConfigBean lastConfigBean;
    /**
     * Stored login loaded alongside the config; goToWgt passes its access token to the
     * mini-program.
     */
    LoginBean loginBean;
    /**
     * Raw push extras JSON from a notification launch, null otherwise; passed as-is to the
     * mini-program.
     */
    private String pushMessageContent;

    /**
     * Without a registration ID it only starts polling, which calls back here once one appears;
     * otherwise it loads the stored config and login and moves on to BindJPush.
     */
    protected void  initData(){
        registrationID = TextUtils.isEmpty(JPushInterface.getRegistrationID(getApplicationContext()))?Constant.registrationId:JPushInterface.getRegistrationID(getApplicationContext());
        if(TextUtils.isEmpty(registrationID)){
            createTimer();
        }else{
            lastConfigBean =    JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.TENANT_INFO,""),ConfigBean.class);
            loginBean =    JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO,""),LoginBean.class);
            // No stored tenant config means there is nothing to open, so the user is sent to log
            // in.
            if (lastConfigBean == null) {
                ToastUtils.show("获取信息失败");
                Intent intent = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
                intent.putExtra("quicklogin", false);
                startActivity(intent);
                finish();
            } else {
                //获取存储权限
                ActivityCompat.requestPermissions(InitWgtActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                BindJPush();
            }
        }
    }

    /**
     * 检查资源包是否存在
     */
    private void checkWgtExist() {
        // Packages are cached in a wgt folder under the app's external Downloads dir, named
        // <wgtId>$<wgtVersion>.wgt; e.g. id A and version 1.2 give A$1.2.wgt, so a new version
        // misses the cache and is downloaded.
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(externalFilesDir + "/wgt", lastConfigBean.getWgtId() + "$" + lastConfigBean.getWgtVersion() + ".wgt");
        if (file.exists()) {
            //释放资源包
            initWgt(file);
        } else {
            //下载资源包
            updateWgt();
        }
    }

    /**
     * 下载资源包
     */
    private void updateWgt() {
        if (lastConfigBean == null) {
            finish();
            ToastUtils.show("加载失败");
            return;
        }
        String url = lastConfigBean.getWgtPath();
        String wgtFileName = lastConfigBean.getWgtId() + "$" + lastConfigBean.getWgtVersion() + ".wgt";
        // Saves into the "wgt" folder under the same name checkWgtExist looks for and releases the
        // file on success; progress updates are ignored.
        DownloadUtil.get().download(this, url, "wgt",
                wgtFileName, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        initWgt(file);
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        // A failed download ends at the login screen with quick login turned off.
                        ToastUtils.show("下载资源出错了");
                        Intent intent = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
                        intent.putExtra("quicklogin", false);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * 初始化uniapp框架
     */
    private void initWgt(File file) {
        // The no-argument Handler is bound to the calling thread's Looper, so the release runs
        // after the current message instead of inline.
        Handler mHandler = new Handler();
        final UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
        configuration.wgtPath = file.getPath();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DCUniMPSDK.getInstance().releaseWgtToRunPath(lastConfigBean.getWgtId(),
                        configuration, new IUniMPReleaseCallBack() {
                            @Override
                            public void onCallBack(int i, Object o) {
                                // Any other code deletes the cached file, so checkWgtExist misses
                                // it next time and updateWgt downloads a fresh copy.
                                if (i == 1) {//更新资源包成功,去打开应用
                                    goToWgt();
                                } else {
                                    ToastUtils.show("处理资源出错了");
                                    file.delete();//删除资源包
                                    //跳转到登录页面
                                    Intent intent = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
                                    intent.putExtra("quicklogin", false);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 打开应用资源包
     */
    private void goToWgt() {
        Timber.e("========isInitialize============"+DCUniMPSDK.getInstance().isInitialize());
        try {
            // extraData is the launch data the mini-program receives; tenant, token, domain and
            // push fields come from the stored config and login loaded by initData.
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
            uniMPOpenConfiguration.extraData.put("tenantId", lastConfigBean.getTenantId());//Id
            uniMPOpenConfiguration.extraData.put("token",  loginBean.getAccessToken());//token
            uniMPOpenConfiguration.extraData.put("wgtVersion", lastConfigBean.getWgtVersion());//版本号
            uniMPOpenConfiguration.extraData.put("baseUrl", lastConfigBean.getBaseUrl());//域名
            // A brand switch opens the devices page; every other launch opens the index page.
            if(!TextUtils.isEmpty(type)&&"change".equals(type)){
                uniMPOpenConfiguration.extraData.put("path", "pagesMember/devices/index");//某些特殊页面路由传这个参数
            }else{
                uniMPOpenConfiguration.extraData.put("path", "pages/index/index");//某些特殊页面路由传这个参数
            }
            uniMPOpenConfiguration.extraData.put("jpushChannelId",  registrationID);//推送设备id
            uniMPOpenConfiguration.extraData.put("pushMessageContent",  pushMessageContent);//推送消息内容
            uniMPOpenConfiguration.extraData.put("locale", Locale.getDefault().getLanguage());//语言类型
            uniMPOpenConfiguration.extraData.put("isSingleTenant", false);//是否单租户
            uniMPOpenConfiguration.splashClass = MySplashView.class;
            Timber.e("打开wgt包的参数"+uniMPOpenConfiguration.extraData);
            // The handle is kept in Constant.currentUniMP so a later brand switch can close it.
            IUniMP uniMP = Constant.currentUniMP= DCUniMPSDK.getInstance().openUniMP(getApplicationContext(), lastConfigBean.getWgtId()
                    , uniMPOpenConfiguration);
            // 创建一个Handler
            Handler handler = new Handler();
            // After 5 s the launch is judged: a tracked mini-program that is not running is
            // closed, cleared and the user sent to log in; otherwise this screen just finishes and
            // leaves the mini-program open.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Constant.currentUniMP != null && !Constant.currentUniMP.isRuning()) {
                        ToastUtils.show("加载失败了，请重新登录");
                        uniMP.closeUniMP();
                        Constant.currentUniMP = null;
                        Intent intent = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
                        intent.putExtra("quicklogin", false);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }, 5000);

        } catch (Exception e) {
            // Any exception while building the launch data or opening the package sends the user
            // to log in instead.
            e.printStackTrace();
            Timber.d("=========起动wgt====="+e.getLocalizedMessage());
            ToastUtils.show("加载资源出错了");
            Intent intent = new Intent(InitWgtActivity.this, SecondLoginActivity.class);
            intent.putExtra("quicklogin", false);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Registers the registration ID with the server; success and failure both continue to
     * checkWgtExist, so a failed bind only shows a toast and does not stop the launch.
     */
    private void BindJPush() {
        BindJPushApi bindJPushApi = new BindJPushApi();
        bindJPushApi.setRegistrationId(registrationID);
        EasyHttp.post(this).api(bindJPushApi).request(new HttpCallback<HttpData<Boolean>>(null) {

            @Override
            public void onSucceed(HttpData<Boolean> result, boolean fromCache) {
                Timber.d(result.getData()+"------------绑定极光-------");
                checkWgtExist();
            }
            @Override
            public void onFail(Exception e) {
                Timber.d(e.getLocalizedMessage());
                ToastUtils.show(e.getLocalizedMessage());
                checkWgtExist();
            }
        });

    }

}
