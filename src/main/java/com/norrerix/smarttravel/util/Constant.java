package com.norrerix.smarttravel.util;

import io.dcloud.feature.sdk.Interface.IUniMP;

/**
 * 全局变量
 */
public final class Constant {

    /** 当前打开的小程序 */
    public static IUniMP currentUniMP;
    /** 极光推送设备 id */
    public static String registrationId = "";
}
