/*
 * Holds one tenant's settings: its id, its base URL, the two agreement links, whether one-click
 * login is on, and the id, version and download path of a resource package. These are plain fields
 * with matching getters and setters, and nothing is validated or derived.
 */
package com.norrerix.smarttravel.http.model.home;

/**
 * 租户配置信息
 */
public class ConfigBean {

    /**
     * A boxed Long, so an absent id stays null instead of becoming 0.
     */
    private Long tenantId;
    private String baseUrl;
    /** 用户协议地址 */
    private String userProtocolUrl;
    /** 隐私政策地址 */
    private String privacyProtocolUrl;
    /** 是否开启一键登录 */
    private boolean oneClickLoginStatus;
    private String wgtId;
    private String wgtVersion;
    /** 资源包下载地址 */
    private String wgtPath;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
    }

    /**
     * A primitive, so a config that lacks this flag reads as false.
     */
    public boolean isOneClickLoginStatus() {
        return oneClickLoginStatus;
    }

    public void setOneClickLoginStatus(boolean oneClickLoginStatus) {
        this.oneClickLoginStatus = oneClickLoginStatus;
    }

    public String getWgtId() {
        return wgtId;
    }

    public void setWgtId(String wgtId) {
        this.wgtId = wgtId;
    }

    public String getWgtVersion() {
        return wgtVersion;
    }

    public void setWgtVersion(String wgtVersion) {
        this.wgtVersion = wgtVersion;
    }

    public String getWgtPath() {
        return wgtPath;
    }

    public void setWgtPath(String wgtPath) {
        this.wgtPath = wgtPath;
    }
}
