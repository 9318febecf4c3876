/*
 * Logs in with a mobile number and a password; the class only holds the two values and exposes no
 * getters for either.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 密码登录
 */
public final class PwdLoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/member/auth/login";
    }

    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
