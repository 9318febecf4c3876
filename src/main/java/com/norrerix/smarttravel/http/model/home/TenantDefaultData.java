/*
 * Holds the default tenant's id and its bare domain; because website has no scheme, a caller must
 * add one before using it as a URL.
 */
package com.norrerix.smarttravel.http.model.home;

/**
 * 应用包名对应的默认租户
 */
public class TenantDefaultData {

    private Long tenantId;
    /** 域名，不带协议 */
    private String website;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
