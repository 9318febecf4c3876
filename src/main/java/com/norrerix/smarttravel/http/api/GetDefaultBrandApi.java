/*
 * The empty path leaves the request target entirely to the server address supplied with each call.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取应用包名对应的默认租户（完整地址由调用方通过 server() 传入）
 */
public final class GetDefaultBrandApi implements IRequestApi {

    @Override
    public String getApi() {
        return "";
    }
}
