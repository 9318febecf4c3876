/*
 * Exposes native calls to uni-app JavaScript. The annotated methods either answer directly or
 * build an explicit Intent on the host context and start an activity or service by class name.
 * Replies go out through invokeAndKeepAlive as a JSON map with a code field. The launching methods
 * skip the launch when mUniSDKInstance is null or required option keys are missing.
 */
package com.norrerix.smarttravel.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norrerix.smarttravel.util.Constant;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class AppBridgeModule extends UniModule {
    String TAG = "playking";

    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {
        Log.e(TAG,"testAsyncFunc worked --"+options);
        // Replies with code "success" whatever the options hold; a null callback just skips the
        // reply.
        if(callback != null){
            JSONObject data = new JSONObject();
            data.put("code","success");
            callback.invokeAndKeepAlive(data);
        }
    }

    /**
     * Runs with uiThread false and hands its map back as the return value rather than through a
     * callback.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc() {
        JSONObject data = new JSONObject();
        data.put("code","success");
        return data;
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage(){
    }

    /**
     * 登录前的清理工作
     */
    @UniJSMethod(uiThread = true)
    public void clearCacheBeforeLogin(){
        if(mUniSDKInstance != null){
            Intent intent = new Intent();
            // Passes type "clear" to SplashActivity, which is named by its fully qualified class
            // name.
            intent.putExtra("type","clear");
            intent.setClassName(mUniSDKInstance.getContext(),"com.norrerix.smarttravel.activity.SplashActivity");
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * 跳转到 options.page 指定的原生页面
     * options: {
     *      page: xxxxx,
     * }
     * */
    @UniJSMethod(uiThread = true)
    public void goNativePage(JSONObject options, UniJSCallback callback) {
        Log.e(TAG,"goNativePage worked --"+options);
        boolean success = false;
        if(mUniSDKInstance != null && options != null && options.containsKey("page")){
            Intent intent = new Intent();
            // The page value must be a full activity class name; setClassName does not check it,
            // so an unknown name only fails at startActivity.
            intent.setClassName(mUniSDKInstance.getContext(),options.getString("page"));
            try {
                mUniSDKInstance.getContext().startActivity(intent);
                success = true;
            } catch (ActivityNotFoundException e) {
                // no such page: the callback answers code false
            }
        }
        if(callback != null){
            JSONObject data = new JSONObject();
            // Here code is a boolean, unlike the string "success" that testAsyncFunc returns.
            data.put("code",success);
            callback.invokeAndKeepAlive(data);
        }
    }

    /**
     * 切换租户信息
     * options: {
     *      tenantId: xxxxx,
     *      token: xxxxx,
     *      baseUrl: xxxxx
     * }
     * */
    @UniJSMethod(uiThread = true)
    public void switchTenant(JSONObject options, UniJSCallback callback){
        Log.e(TAG,"switchTenant worked");
        // Cleared before the argument check, so it is null even when the switch fails for missing
        // parameters.
        Constant.currentUniMP= null;
        boolean success = false;
        String message = "缺少必要的参数";
        if(mUniSDKInstance != null && options != null
                && options.containsKey("tenantId")
                && options.containsKey("token")){
            Intent intent = new Intent();
            intent.putExtra("type","change");
            intent.putExtra("tenantId",options.getString("tenantId"));
            intent.putExtra("token",options.getString("token"));
            // baseUrl is optional: getString yields null when the key is absent, and the null
            // extra is still put.
            intent.putExtra("baseUrl",options.getString("baseUrl"));
            intent.setClassName(mUniSDKInstance.getContext(),"com.norrerix.smarttravel.activity.InitWgtActivity");
            mUniSDKInstance.getContext().startActivity(intent);
            success = true;
            message = "";
        }
        if(callback != null){
            JSONObject data = new JSONObject();
            data.put("code",success);
            data.put("reason",message);
            callback.invokeAndKeepAlive(data);
        }
    }

    /**
     * 更新租户登录信息
     * options: {
     *      tenantId: xxxxx,
     *      accessToken: xxxxx
     * }
     * */
    @UniJSMethod(uiThread = true)
    public void updateLoginInfo(JSONObject options, UniJSCallback callback) {
        Log.e(TAG," updateLoginInfo worked");
        boolean success = false;
        String message = "缺少必要的参数";
        if(mUniSDKInstance != null && options != null
                && options.containsKey("tenantId")
                && options.containsKey("accessToken")){
            Intent intent = new Intent();
            // The whole options map is serialized into one JSON string extra, including any keys
            // beyond the two required ones.
            intent.putExtra("options", JSONObject.toJSONString(options));
            intent.setClassName(mUniSDKInstance.getContext(),"com.norrerix.smarttravel.activity.ChangeService");
            // Started as a service rather than an activity, so success only means the start
            // request was made.
            mUniSDKInstance.getContext().startService(intent);
            success = true;
            message = "";
        }
        if(callback != null){
            JSONObject data = new JSONObject();
            data.put("code",success);
            data.put("reason",message);
            callback.invokeAndKeepAlive(data);
        }
    }

}
