// Stand-in for the uni-MP runtime's module registry (com.taobao.weex.WXSDKEngine), written from how
// App.initWX calls it: a module class is kept under its name, and the stand-in runtime
// (io.dcloud.feature.sdk.UniMPStandIn.callModule) instantiates it from here.
package com.taobao.weex;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {

    private static final Map<String, Class<?>> MODULES = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class<?> moduleClass) throws Exception {
        if (name == null || name.isEmpty() || moduleClass == null
                || !UniModule.class.isAssignableFrom(moduleClass)) {
            throw new IllegalArgumentException("not a UniModule: " + name + " -> " + moduleClass);
        }
        MODULES.put(name, moduleClass);
    }

    /** Stand-in internal: the class registered under name, or null. */
    public static Class<?> getModuleClass(String name) {
        return name == null ? null : MODULES.get(name);
    }
}
