/*
 * Sends two separate values, accessToken and token, to the one-click login endpoint; both are
 * plain strings and null until set.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 一键登录
 */
public final class QuickLoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/member/auth/one-click-login";
    }

    private String accessToken;
    private String token;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
