/*
 * Supplies the two things the HTTP cache needs: a key that identifies a request and a dedicated
 * MMKV store that holds the entries.
 */
package com.norrerix.smarttravel.http.model;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.request.HttpRequest;
import com.tencent.mmkv.MMKV;

/**
 * Http 缓存管理器
 */
public final class HttpCacheManager {

    private static final Gson GSON = new Gson();

    /**
     * 生成缓存的 key：接口路径加上参数的 JSON
     */
    public static String generateCacheKey(HttpRequest<?> httpRequest) {
        IRequestApi requestApi = httpRequest.getRequestApi();
        // Gson serializes the api object's fields, so requests to the same path with different
        // parameters get different keys, for example GetBrandApi sent for two different mobiles.
        return requestApi.getApi() + "\n" + GSON.toJson(requestApi);
    }

    /**
     * 获取缓存的 MMKV 实例
     */
    public static MMKV getMmkv() {
        // A separate MMKV id keeps cached responses apart from the settings that MmkvUtil writes
        // to the default store.
        return MMKV.mmkvWithID("http_cache");
    }
}
