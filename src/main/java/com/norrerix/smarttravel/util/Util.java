/*
 * Maps a package name to its JSON file name, for example a.b becomes a.b.json.
 */
package com.norrerix.smarttravel.util;

/**
 * 通用工具
 */
public final class Util {

    /**
     * 包名对应的租户配置文件名
     */
    public static String getFileName(String packageName) {
        return packageName + ".json";
    }
}
