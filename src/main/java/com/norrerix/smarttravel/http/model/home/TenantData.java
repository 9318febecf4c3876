/*
 * Pairs a tenant id with its base URL; the id is a boxed Long and stays null when absent.
 */
package com.norrerix.smarttravel.http.model.home;

/**
 * 用户所属的租户
 */
public class TenantData {

    private Long tenantId;
    private String baseUrl;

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
}
