/*
 * Asks whether the slider captcha is required for one mobile number; mobile is the only parameter.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 是否需要滑块验证
 */
public final class NeedCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/member/auth/need-captcha";
    }

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
