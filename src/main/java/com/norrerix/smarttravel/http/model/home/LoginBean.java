/*
 * Holds the tokens and user id returned by a login, plus an expiry time stored as a primitive
 * long.
 */
package com.norrerix.smarttravel.http.model.home;

/**
 * 登录信息
 */
public class LoginBean {

    private String accessToken;
    private String refreshToken;
    private String userId;
    /** 过期时间（毫秒时间戳），没有时为 0 */
    private long expiresTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * Takes a boxed Long so that a null from the caller becomes 0, the "none" value, rather than
     * throwing NullPointerException on unboxing.
     */
    public void setExpiresTime(Long expiresTime) {
        this.expiresTime = expiresTime == null ? 0 : expiresTime;
    }
}
