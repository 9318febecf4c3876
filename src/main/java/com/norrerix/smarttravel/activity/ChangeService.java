/*
 * Started service that receives login and tenant data as a JSON string in the "options" extra. It
 * stores the user and base URL, sets EasyHttp's global token header and server, and then loads the
 * tenant config by id. On success the config is written to TENANT_INFO, which
 * BaseActivity.getBrandId later reads to reuse the tenant. Every start command schedules the
 * service to stop itself 4 seconds later, whether or not options were present.
 */
package com.norrerix.smarttravel.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.lifecycle.LifecycleService;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.norrerix.smarttravel.http.api.ConfigApi2;
import com.norrerix.smarttravel.http.model.HttpData;
import com.norrerix.smarttravel.http.model.home.ConfigBean;
import com.norrerix.smarttravel.http.model.home.LoginBean;
import com.norrerix.smarttravel.util.MmkvUtil;

import timber.log.Timber;

public class ChangeService extends LifecycleService {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without options nothing is stored, but the delayed stop below is still scheduled.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("options"))) {
            JSONObject data = JSONObject.parseObject(intent.getStringExtra("options"));
            // tokens are not written to the log
            Timber.e("--------------------service start------------");
            LoginBean loginBean = new LoginBean();
            loginBean.setAccessToken(data.getString("accessToken"));
            loginBean.setExpiresTime(data.getLong("expiresTime"));
            loginBean.setRefreshToken(data.getString("refreshToken"));
            loginBean.setUserId(data.getString("userId"));
            MmkvUtil.save(MmkvUtil.USER_INFO, JSONObject.toJSONString(loginBean));
            // The header is set before the config request so that the request already carries the
            // new token.
            EasyConfig.getInstance().addHeader(MmkvUtil.Token, "Bearer " + loginBean.getAccessToken());
            String baseUrl=data.getString("baseUrl");
            MmkvUtil.save(MmkvUtil.BASE_URL, baseUrl);
            // The server switches before getBrandInfo, so ConfigApi2 goes to the base URL passed
            // in.
            EasyConfig.getInstance().setServer(baseUrl);
            getBrandInfo(data.getString("tenantId"));
        }
        // The Handler uses the looper of the thread running onStartCommand. Each start schedules
        // its own stopSelf(), and the first one to fire stops the service even if later starts
        // followed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 4000);
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 获取品牌信息
     */
    private void getBrandInfo(String tenant) {
        try {
            ConfigApi2 configApi = new ConfigApi2();
            // The tenant id goes in the request itself, because the tenant header is set only
            // after this call succeeds.
            configApi.setTenant_id(tenant);
            // Owned by the app, not this service: the service stops after 4 s, a slow answer still lands.
            EasyHttp.get(ApplicationLifecycle.getInstance()).api(configApi).request(new HttpCallback<HttpData<ConfigBean>>(null) {
                @Override
                public void onSucceed(HttpData<ConfigBean> result, boolean fromCache) {
                    if (result.isRequestSucceed()) {
                        MmkvUtil.save(MmkvUtil.NOT_FIRST_OPEN, true);
                        MmkvUtil.save(MmkvUtil.TENANT_INFO, JSONObject.toJSONString(result.getData()));
                        MmkvUtil.save(MmkvUtil.TENANT_ID, result.getData().getTenantId());
                        MmkvUtil.save(MmkvUtil.BASE_URL, result.getData().getBaseUrl());
                        MmkvUtil.save("aaa","11111111111111111111111111");
                        // Appending "" turns the tenant id into the string that addHeader takes.
                        EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, result.getData().getTenantId() + "");
                        EasyConfig.getInstance().setServer(result.getData().getBaseUrl());
                        Timber.d("--------------------------------------"+MmkvUtil.getString(MmkvUtil.TENANT_INFO, ""));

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
        } catch (Exception e) {
            // An exception while building or sending the request is printed and swallowed, so
            // onStartCommand still schedules the stop.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs the stop so that the 4-second lifetime can be followed in the log.
        Timber.e("--------------------service destory------------");

    }
}
