/*
 * Sets up the application's SDKs when the process starts: onCreate hands off to initSdk, which
 * initializes MMKV first because the consent flag, stored login JSON and tenant id are all read
 * through MmkvUtil. Push collection and the mini-program engine start only when the stored
 * agreement flag is true; otherwise collection authorization is switched off. It then configures
 * toasts, the activity tracker and the HTTP framework, whose default headers carry a token read
 * from the stored login JSON. On API 24+ it also registers a network callback that shows a toast
 * when the default network is lost while the top activity is resumed.
 */
package com.norrerix.smarttravel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.DialogX;
import com.taobao.weex.WXSDKEngine;
import com.norrerix.smarttravel.activity.AppBridgeModule;
import com.norrerix.smarttravel.http.model.RequestHandler;
import com.norrerix.smarttravel.http.RequestServer;
import com.norrerix.smarttravel.http.model.home.LoginBean;
import com.norrerix.smarttravel.other.ToastLogInterceptor;
import com.norrerix.smarttravel.other.ToastStyle;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.tencent.mmkv.MMKV;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.MenuActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * desc   : 自定义 Application
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initSdk(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Loads the secondary dex files on the incoming base context, so classes outside the
        // primary dex can be resolved on platforms without built-in multidex.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    /**
     * Registers AppBridgeModule under the name "AppBridgeModule", builds the mini-program config
     * with three extra menu entries, and initializes DCUniMPSDK only in the process whose name
     * equals the package name. A failed module registration only prints its stack trace, and setup
     * continues.
     */
    public static void initWX(Application application) {
        try {
            WXSDKEngine.registerModule("AppBridgeModule", AppBridgeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        MenuActionSheetItem itemhd = new MenuActionSheetItem("获取当前页面url", "hqdqym");
        MenuActionSheetItem itemhd2 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");
        List<MenuActionSheetItem> sheetItems = new ArrayList<>();
        sheetItems.add(item);
        sheetItems.add(itemhd);
        sheetItems.add(itemhd2);
        Log.i("unimp", "onCreate----");
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)//是否以胶囊方式显示
                .setMenuDefFontSize("16px")//菜单字体大小
                .setMenuDefFontColor("#ff00ff")//菜单字体颜色
                .setMenuDefFontWeight("normal")//菜单字体粗细
                .setMenuActionSheetItems(sheetItems)//更多按钮弹出框按钮列表
                .setEnableBackground(false)//是否启用后台运行模式
                .setUniMPFromRecents(true)//页面销毁是否从任务栈中移除
                .build();
        // processName stays empty if no running process entry has this pid; the equals check below
        // then fails and the SDK is not initialized. The loop does not break, so the last matching
        // entry would win.
        String processName = "";
        String packageName = application.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        // 只在主进程中初始化 unimp
        if (packageName.equals(processName)) {
            // The callback only logs the success flag through Timber.
            DCUniMPSDK.getInstance().initialize(application, config, new IDCUniMPPreInitCallback() {
                @Override
                public void onInitFinished(boolean b) {
                    Timber.e("onInitFinished--------------------------------" + b);
                }
            });
        }
    }

    /**
     * MMKV.initialize has to run before any MmkvUtil read, here the consent check and the later
     * user-info and tenant reads. Changing this order would mean reading storage before it is
     * ready.
     */
    public static void initSdk(Application application) {
        MMKV.initialize(application);
        DialogX.init(application);

        // When the flag is not true, JCollectionAuth is set to false, and neither JPushInterface
        // nor initWX runs in this call.
        if (!MmkvUtil.getBool(MmkvUtil.SECRET_AGREE)) { //不同意协议
            JCollectionAuth.setAuth(application, false);
        } else {
            JCollectionAuth.setAuth(application, true);
            JPushInterface.init(application);
            //unimp 初始化
            initWX(application);
        }

        // 设置 Toast 拦截器
        ToastUtils.init(application, new ToastStyle());
        ToastUtils.setDebugMode(false);
        ToastUtils.setInterceptor(new ToastLogInterceptor());

        // Registers the tracker with the application, so the network callback below can ask it for
        // the top activity.
        com.norrerix.smarttravel.util.ActivityManager.getInstance().init(application);

        // 网络请求框架初始化
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        // The stored user JSON defaults to "". If no LoginBean is parsed, token stays empty and
        // the auth header becomes just "Bearer ". The header value is captured once, at this
        // point.
        LoginBean userBean = JSONObject.parseObject(MmkvUtil.getString(MmkvUtil.USER_INFO, ""), LoginBean.class);
        String token = "";
        if (userBean != null) token = userBean.getAccessToken();
        // With a retry count of 1, a failed request is attempted once more. Logging is off
        // whatever the build type.
        EasyConfig.with(okHttpClient)
                // 是否打印日志
                .setLogEnabled(false)
                // 设置服务器配置
                .setServer(new RequestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                .addHeader(MmkvUtil.Token, "Bearer " + token)
                .addHeader(MmkvUtil.TENANT_ID, MmkvUtil.getString(MmkvUtil.TENANT_ID, ""))
                .addHeader("terminal", "104")
                .addHeader("User-Agent", "android")
                // 请求失败重试次数
                .setRetryCount(1)
                .into();

        // registerDefaultNetworkCallback exists only from API 24 (N). On older devices no loss
        // callback is registered, and no toast is shown.
        ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onLost(Network network) {
                        // 只在栈顶页面处于前台时提示
                        Activity activity = com.norrerix.smarttravel.util.ActivityManager.getInstance().getTopActivity();
                        // The instanceof test also rejects null, covering the case where no
                        // activity is on top.
                        if (!(activity instanceof LifecycleOwner)) {
                            return;
                        }

                        LifecycleOwner owner = (LifecycleOwner) activity;
                        // Only RESUMED passes, so a paused or backgrounded screen gets no toast.
                        if (owner.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                            return;
                        }

                        ToastUtils.show("当前网络不可用，请检查网络设置");
                    }
                });
            }
        }

    }
}
