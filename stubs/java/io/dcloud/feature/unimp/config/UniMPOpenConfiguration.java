// Stand-in for the uni-MP SDK's open options: data handed to the mini-program and the host's
// splash view class.
package io.dcloud.feature.unimp.config;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

public class UniMPOpenConfiguration {
    public JSONObject extraData = new JSONObject();
    public Class<? extends IDCUniMPAppSplashView> splashClass;
}
