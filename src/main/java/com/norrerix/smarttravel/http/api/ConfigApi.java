/*
 * Fetches the current tenant's config and sends no fields of its own.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取当前租户的配置（租户由请求头 tenant-id 决定）
 */
public final class ConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/system/tenant/config";
    }
}
