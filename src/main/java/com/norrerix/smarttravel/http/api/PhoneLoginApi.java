/*
 * Logs in with a mobile number plus an SMS code; the class only carries the two values and
 * validates neither.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 验证码登录
 */
public final class PhoneLoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/member/auth/sms-login";
    }

    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
