/*
 * Unlike ConfigApi, names the tenant explicitly through the tenant_id field, which stays null
 * until it is set.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 根据租户 id 获取租户配置
 */
public final class ConfigApi2 implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/system/tenant/config-by-id";
    }

    private String tenant_id;

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }
}
