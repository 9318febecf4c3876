/*
 * Stores app settings as strings in MMKV's default instance, under the key names defined here.
 * save turns any value into text with String.valueOf, and getBool parses it back. A null value
 * deletes the key instead of storing text.
 */
package com.norrerix.smarttravel.util;

import com.tencent.mmkv.MMKV;

/**
 * 本地存储工具（MMKV）
 */
public final class MmkvUtil {

    /** 是否同意隐私协议 */
    public static final String SECRET_AGREE = "secret_agree";
    /** 登录信息 */
    public static final String USER_INFO = "user_info";
    /** 当前租户 id，也是请求头名 */
    public static final String TENANT_ID = "tenant-id";
    /** token 请求头名 */
    public static final String Token = "Authorization";
    /** 用户所属的租户 id 列表 */
    public static final String USER_TENANT_LIST = "user_tenant_list";
    public static final String DEFAULT_TENANT_ID = "default_tenant_id";
    /** 当前租户配置 */
    public static final String TENANT_INFO = "tenant_info";
    public static final String PHONE = "phone";
    public static final String BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "default_base_url";
    public static final String NOT_FIRST_OPEN = "not_first_open";

    /**
     * Looked up on every call; MMKV.initialize must have run before the first call.
     */
    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    /**
     * 保存数据，统一以文本保存；null 则删除
     */
    public static void save(String key, Object value) {
        if (value == null) {
            mmkv().remove(key).commit();
        } else {
            // For example, save(SECRET_AGREE, true) stores the text true, which getBool reads back
            // as true.
            mmkv().putString(key, String.valueOf(value)).commit();
        }
    }

    public static String getString(String key, String defaultValue) {
        return mmkv().getString(key, defaultValue);
    }

    /**
     * 没有保存过时为 false
     */
    public static boolean getBool(String key) {
        // parseBoolean ignores case and returns false for anything other than true, so a missing
        // key or any other text reads as false.
        return Boolean.parseBoolean(mmkv().getString(key, "false"));
    }
}
