/*
 * Shared base for the login screens: it calls the backend through EasyHttp, keeps results in MMKV
 * through MmkvUtil, and rewrites EasyHttp's global server URL and headers so that later requests
 * go to the chosen tenant. getBrandId picks a tenant, either from the user's tenant list or, when
 * there is no phone, from a default-tenant file. It then calls getBrandInfo, which hands the
 * tenant config to the subclass through setConfigInfo. The two login methods check input, switch
 * on the location, push and collection SDKs, and on success store the user and add a Bearer token
 * header before calling loginSuccess. Subclasses receive every result through the four abstract
 * callbacks.
 */
package com.norrerix.smarttravel.activity;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.norrerix.smarttravel.http.api.ConfigApi;
import com.norrerix.smarttravel.http.api.GetBrandApi;
import com.norrerix.smarttravel.http.api.GetCodeApi;
import com.norrerix.smarttravel.http.api.GetDefaultBrandApi;
import com.norrerix.smarttravel.http.api.NeedCheckApi;
import com.norrerix.smarttravel.http.api.PhoneLoginApi;
import com.norrerix.smarttravel.http.api.PwdLoginApi;
import com.norrerix.smarttravel.http.model.HttpData;
import com.norrerix.smarttravel.http.model.home.ConfigBean;
import com.norrerix.smarttravel.http.model.home.LoginBean;
import com.norrerix.smarttravel.http.model.home.TenantData;
import com.norrerix.smarttravel.http.model.home.TenantDefaultData;
import com.norrerix.smarttravel.util.MmkvUtil;
import com.norrerix.smarttravel.util.Util;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Empty hook that subclasses may override; it does nothing here.
     */
    protected void checkPermission() {

    }

    //保存用户所属的租户列表
    protected void getBrandIdByMsg(String phone) {
        // Stores only the ids of the user's tenants, as a JSON array under USER_TENANT_LIST, so
        // tenants 7 and 9 become "[7,9]". Unlike getBrandId, it leaves the server and headers
        // alone, and an empty list keeps the old stored value.
        GetBrandApi getBrand = new GetBrandApi();
        getBrand.setMobile(phone);
        EasyHttp.get(this)
                .api(getBrand)
                .request(new HttpCallback<HttpData<List<TenantData>>>(null) {
                    @Override
                    public void onSucceed(HttpData<List<TenantData>> result, boolean fromCache) {
                        if (result.isRequestSucceed()) {
                            if (result != null && result.getData() != null && result.getData().size() > 0) {
                                List<Long> tenantIds = new ArrayList<>();
                                for (TenantData data : result.getData()) {
                                    tenantIds.add(data.getTenantId());
                                }
                                MmkvUtil.save(MmkvUtil.USER_TENANT_LIST, JSON.toJSONString(tenantIds));
                            }

                        } else {
                            // A reply with a failing status shows the server's message and stores
                            // nothing.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Timber.e(e.getLocalizedMessage());
                        ToastUtils.show(e.getLocalizedMessage());
                    }
                });
    }

    //更新网络前缀
    protected void getBrandId(String phone) {

        // With a phone, look up that user's tenants; with an empty phone, fall back to the app's
        // default tenant.
        if (!TextUtils.isEmpty(phone)) {
            GetBrandApi getBrand = new GetBrandApi();
            getBrand.setMobile(phone);
            EasyHttp.get(this)
                    .api(getBrand)
                    .request(new HttpCallback<HttpData<List<TenantData>>>(null) {
                        @Override
                        public void onSucceed(HttpData<List<TenantData>> result, boolean fromCache) {
                            // The dialog is dismissed here although this method never shows it, so
                            // the caller is expected to have shown it.
                            WaitDialog.dismiss();
                            if (result.isRequestSucceed()) {
                                if (result != null && result.getData() != null && result.getData().size() > 0) {
                                    // The default tenant id is read so that the default tenant can
                                    // be left out of the fallback candidates, while tenantIds
                                    // still keeps every tenant.
                                    String tenantId = MmkvUtil.getString(MmkvUtil.DEFAULT_TENANT_ID, "");
                                    List<Long> tenantIds = new ArrayList<>();
                                    List<TenantData> tenantDataList = new ArrayList<>();
                                    for (TenantData data : result.getData()) {
                                        tenantIds.add(data.getTenantId());
                                        // The stored default id is a string, so each tenant id is
                                        // compared as text: with default "7" and tenants 7 and 9,
                                        // tenantIds is [7,9] and tenantDataList holds only 9.
                                        if (!String.valueOf(data.getTenantId()).equals(tenantId)) {
                                            tenantDataList.add(data);
                                        }
                                    }
                                    MmkvUtil.save(MmkvUtil.USER_TENANT_LIST, JSON.toJSONString(tenantIds));
                                    String tenantInfo = MmkvUtil.getString(MmkvUtil.TENANT_INFO, "");
                                    // TENANT_INFO holds the config JSON that ChangeService saves;
                                    // the null check below covers the case where nothing usable
                                    // was stored.
                                    ConfigBean configBean = JSONObject.parseObject(tenantInfo, ConfigBean.class);
                                    String phone1 = MmkvUtil.getString(MmkvUtil.PHONE, "");
                                    // Reuse the stored tenant only when the same phone logged in
                                    // last time and that tenant is still in the user's list. For
                                    // example, a matching phone with stored tenant 9 and list
                                    // [7,9] keeps 9.
                                    if (phone.equals(phone1) && configBean != null && tenantIds.contains(configBean.getTenantId())) {
                                        //说明已存储过数据
                                        MmkvUtil.save(MmkvUtil.TENANT_ID, configBean.getTenantId());
                                        // The header and server are global EasyConfig state, so
                                        // every later request, including getBrandInfo below, goes
                                        // to this tenant.
                                        EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, configBean.getTenantId());
                                        EasyConfig.getInstance().setServer(configBean.getBaseUrl());
                                        // The subclass is told the tenant changed in both
                                        // branches, even when the stored tenant is kept.
                                        isTenantIdChange(true);
                                        //获取品牌信息
                                        getBrandInfo();
                                    } else {
                                        //重新获取数据
                                        if (tenantDataList.size() > 0) {
                                            MmkvUtil.save(MmkvUtil.TENANT_ID, tenantDataList.get(0).getTenantId());
                                            MmkvUtil.save(MmkvUtil.BASE_URL, tenantDataList.get(0).getBaseUrl());
                                            // The header value is read back from storage, so it is
                                            // the string form of the id just saved.
                                            EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, MmkvUtil.getString(MmkvUtil.TENANT_ID, ""));
                                            EasyConfig.getInstance().setServer(tenantDataList.get(0).getBaseUrl());
                                            isTenantIdChange(true);
                                            //获取品牌信息
                                            getBrandInfo();
                                        }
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
        } else {
            GetDefaultBrandApi getBrand = new GetDefaultBrandApi();
            EasyHttp.get(this)
                    .api(getBrand)
                    .server("https://oss.vendor.example/prod/tenant-connect-point/c_android_app_package/"
                            + Util.getFileName("com.norrerix.smarttravel"))
                    .request(new HttpCallback<TenantDefaultData>(null) {
                        @Override
                        public void onSucceed(TenantDefaultData result, boolean fromCache) {
                            if (result != null) {
                                // The default tenant is saved both as the default and as the
                                // current tenant, so a later getBrandId with a phone can exclude
                                // it from the candidates.
                                MmkvUtil.save(MmkvUtil.DEFAULT_TENANT_ID, result.getTenantId());
                                MmkvUtil.save(MmkvUtil.TENANT_ID, result.getTenantId());
                                // The website field is treated as a bare host, and the https
                                // scheme is added in front of it.
                                String baseUrl = "https://" + result.getWebsite();
                                MmkvUtil.save(MmkvUtil.DEFAULT_BASE_URL, baseUrl);
                                MmkvUtil.save(MmkvUtil.BASE_URL, baseUrl);
                                EasyConfig.getInstance().setServer(baseUrl);
                                // The default tenant header is set after the server switch and
                                // before getBrandInfo, which depends on both.
                                EasyConfig.getInstance().addHeader(MmkvUtil.TENANT_ID, MmkvUtil.getString(MmkvUtil.DEFAULT_TENANT_ID, ""));
                                //获取品牌信息
                                getBrandInfo();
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
    }

    /**
     * Asks whether this phone needs extra verification and passes the answer to the abstract
     * needCheck(boolean) overload, which shares this method's name and differs only in parameter
     * type.
     */
    protected void needCheck(String phone) {
        NeedCheckApi needCheckApi = new NeedCheckApi();
        needCheckApi.setMobile(phone);
        EasyHttp.get(this).api(needCheckApi).request(new HttpCallback<HttpData<Boolean>>(null) {
            @Override
            public void onSucceed(HttpData<Boolean> result, boolean fromCache) {
                WaitDialog.dismiss();
                if (result.isRequestSucceed()) {
                    // The Boolean data is unboxed into the abstract boolean callback.
                    needCheck(result.getData());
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

    /**
     * 获取品牌信息
     */
    protected void getBrandInfo() {
        // ConfigApi goes to whatever server and tenant header EasyConfig holds at that moment, so
        // it must run after getBrandId has set them.
        ConfigApi configApi = new ConfigApi();
        EasyHttp.get(this).api(configApi).request(new HttpCallback<HttpData<ConfigBean>>(null) {
            @Override
            public void onSucceed(HttpData<ConfigBean> result, boolean fromCache) {
                WaitDialog.dismiss();
                if (result.isRequestSucceed()) {
                    setConfigInfo(result.getData());
                    // BASE_URL is overwritten with the config's URL, but the live EasyConfig
                    // server is not changed here.
                    MmkvUtil.save(MmkvUtil.BASE_URL, result.getData().getBaseUrl());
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

    //发送验证码
    protected void sendCode(String phone, String token) {
        // Unlike getBrandId, this method shows its own wait dialog, and both callbacks close it.
        WaitDialog.show("");
        GetCodeApi getCodeApi = new GetCodeApi();
        getCodeApi.setMobile(phone);
        // Scene "1" is sent as given; the captcha token is attached only when it is non-empty.
        getCodeApi.setScene("1");
        if (!TextUtils.isEmpty(token)) {
            getCodeApi.setCaptcha(token);
        }
        EasyHttp.post(this)
                .api(getCodeApi)
                .request(new HttpCallback<HttpData<String>>(null) {
                    @Override
                    public void onSucceed(HttpData<String> result, boolean fromCache) {
                        WaitDialog.dismiss();
                        if (result.isRequestSucceed()) {
                            ToastUtils.show("发送成功");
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

    //验证码登录
    protected void CodeLogin(String phone, String code, boolean isAgree) {
        // Checks run in order and stop at the first failure: empty phone, then format, then empty
        // code, then agreement.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // Only length and first character are checked: an 11-character string starting with 1
        // passes, while 10 characters or a leading 2 fail, and the other characters are not
        // checked to be digits.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        if (!isAgree) {
            ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
            return;
        }

        // The location, collection and push SDKs are enabled only after the agreement check
        // passes. The consent is also kept under SECRET_AGREE.
        AMapLocationClient.updatePrivacyAgree(this, true);
        MmkvUtil.save(MmkvUtil.SECRET_AGREE, true);
        JCollectionAuth.setAuth(this, true);

        JPushInterface.init(this);
        WaitDialog.show("");
        PhoneLoginApi api = new PhoneLoginApi();
        api.setMobile(phone);
        api.setCode(code);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<LoginBean>>(null) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result, boolean fromCache) {
                        WaitDialog.dismiss();
                        if (result.isRequestSucceed()) {
                            // The phone is saved so that the next getBrandId can tell whether the
                            // same user is back. The token header applies to every later request.
                            MmkvUtil.save(MmkvUtil.USER_INFO, JSONObject.toJSONString(result.getData()));
                            MmkvUtil.save(MmkvUtil.PHONE, phone);
                            EasyConfig.getInstance().addHeader(MmkvUtil.Token, "Bearer " + result.getData().getAccessToken());
                            loginSuccess();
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

    //密码登录
    protected void PwdLogin(String phone, String pwd, boolean isAgree) {
        // Mirrors CodeLogin's checks, with the password in place of the code.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }

        if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入密码");
            return;
        }

        if (!isAgree) {
            ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        // Same consent and SDK start-up as in CodeLogin, done before the request goes out.
        AMapLocationClient.updatePrivacyAgree(this, true);
        MmkvUtil.save(MmkvUtil.SECRET_AGREE, true);
        JCollectionAuth.setAuth(this, true);

        JPushInterface.init(this);
        WaitDialog.show("");
        PwdLoginApi api = new PwdLoginApi();
        api.setMobile(phone);
        api.setPassword(pwd);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<LoginBean>>(null) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result, boolean fromCache) {
                        WaitDialog.dismiss();
                        if (result.isRequestSucceed()) {
                            // Same stored state and Bearer header as in CodeLogin, so loginSuccess
                            // sees the same result for either login path.
                            MmkvUtil.save(MmkvUtil.USER_INFO, JSONObject.toJSONString(result.getData()));
                            MmkvUtil.save(MmkvUtil.PHONE, phone);
                            EasyConfig.getInstance().addHeader(MmkvUtil.Token, "Bearer " + result.getData().getAccessToken());
                            loginSuccess();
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

    //设置配置信息
    public abstract void setConfigInfo(ConfigBean data);

    //判断租户Id是否改变
    public abstract void isTenantIdChange(boolean isChange);

    //登录成功
    public abstract void loginSuccess();

    //是否需要验证
    public abstract void needCheck(boolean isNeed);
}
