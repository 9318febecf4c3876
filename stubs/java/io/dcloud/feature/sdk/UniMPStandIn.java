// Stand-in for a running mini-program of the uni-MP runtime (what openUniMP returns). Besides the
// IUniMP members the app calls, callModule is the mini-program side's way into a registered module
// (as the runtime's JS bridge would call it): tests act as the mini-program through it, e.g.
// ((UniMPStandIn) Constant.currentUniMP).callModule("AppBridgeModule", "testSyncFunc").
package io.dcloud.feature.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UniMPStandIn implements IUniMP {

    private final Context context;
    private final Context pageContext;
    private final String appId;
    private final IDCUniMPAppSplashView splash;
    private final FrameLayout splashFrame;
    private boolean running = true;

    UniMPStandIn(Context context, String appId, IDCUniMPAppSplashView splash, FrameLayout splashFrame) {
        this.context = context;
        // The runtime's pages are activities in a task of their own, so a module starts activities
        // from an activity context: a context that is none gets FLAG_ACTIVITY_NEW_TASK as such a
        // start would.
        this.pageContext = context instanceof Activity ? context : new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        this.appId = appId;
        this.splash = splash;
        this.splashFrame = splashFrame;
    }

    @Override
    public void closeUniMP() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        Log.i(DCUniMPSDK.TAG, "close " + appId);
        if (splash != null) {
            splash.onCloseSplash(splashFrame);
        }
    }

    @Override
    public synchronized boolean isRuning() {
        return running;
    }

    /**
     * Calls the @UniJSMethod method named method (matched by argument count and types) on a new
     * instance of the module registered as module, with mUniSDKInstance set to this mini-program's
     * page context, on the calling thread; returns its result and rethrows what it throws.
     */
    public Object callModule(String module, String method, Object... args) throws Exception {
        if (!isRuning()) {
            throw new IllegalStateException("mini-program " + appId + " is not running");
        }
        Class<?> moduleClass = WXSDKEngine.getModuleClass(module);
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module registered as " + module);
        }
        Object[] values = args == null ? new Object[0] : args;
        Method target = null;
        for (Method candidate : moduleClass.getMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(UniJSMethod.class)
                    && accepts(candidate.getParameterTypes(), values)) {
                target = candidate;
                break;
            }
        }
        if (target == null) {
            throw new NoSuchMethodException(module + "." + method + " with " + values.length + " argument(s)");
        }
        UniModule instance = (UniModule) moduleClass.getDeclaredConstructor().newInstance();
        instance.mUniSDKInstance = new AbsSDKInstance(pageContext);
        try {
            return target.invoke(instance, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw e;
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] values) {
        if (types.length != values.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (values[i] == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (!box(type).isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
