/*
 * Logs in under another tenant by id; here the id is a String, while the model classes store
 * tenant ids as Long.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 切换到指定租户登录
 */
public final class TenantIdLoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/member/auth/tenant-login";
    }

    private String tenantId;

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
