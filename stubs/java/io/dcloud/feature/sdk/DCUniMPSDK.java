// Stand-in for the uni-MP SDK entry point (io.dcloud.feature.sdk.DCUniMPSDK), written from how App,
// InitWgtActivity and SplashActivity call it. A wgt package is a zip released into
// <filesDir>/unimp/<appId>/www of the initialized application; one mini-program runs at a time and
// is a UniMPStandIn. Initialization belongs to the application instance given to initialize (a new
// Application, as in every Robolectric test, starts uninitialized).
package io.dcloud.feature.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DCUniMPSDK {

    static final String TAG = "UniMP";

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context appContext;
    private UniMPStandIn running;

    private DCUniMPSDK() {
    }

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (this) {
            if (appContext != app) {
                running = null;
            }
            appContext = app;
        }
        Log.i(TAG, "initialize, menu items " + (config == null ? "[]" : config.menuActionSheetItems));
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public boolean isInitialize() {
        return currentContext() != null;
    }

    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration configuration,
                                    IUniMPReleaseCallBack callback) {
        int code;
        Object data;
        try {
            data = release(appId, configuration).getPath();
            code = 1;
        } catch (Exception e) {
            Log.w(TAG, "release " + appId + " failed: " + e);
            data = e.getMessage();
            code = -1;
        }
        if (callback != null) {
            callback.onCallBack(code, data);
        }
    }

    /**
     * Unlike the real SDK, which starts an activity to show the mini-program, this stub starts
     * nothing. The splash view is only added to a FrameLayout that is never attached, and no page
     * of the released wgt is run.
     */
    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration configuration) throws Exception {
        if (currentContext() == null) {
            throw new IllegalStateException("uni-MP SDK not initialized");
        }
        File www = runDir(context, appId);
        if (!www.isDirectory()) {
            throw new IllegalStateException("mini-program " + appId + " has not been released");
        }
        JSONObject extraData = configuration == null || configuration.extraData == null
                ? new JSONObject() : configuration.extraData;
        Log.i(TAG, "open " + appId + " extraData " + extraData.toJSONString());

        JSONObject manifest = readManifest(www);
        Object version = manifest.get("version");
        if (version instanceof JSONObject) {
            version = ((JSONObject) version).get("name");
        }
        FrameLayout splashFrame = new FrameLayout(context);
        IDCUniMPAppSplashView splash = null;
        if (configuration != null && configuration.splashClass != null) {
            splash = configuration.splashClass.getDeclaredConstructor().newInstance();
            View view = splash.getSplashView(context, appId, manifest.getString("name"),
                    version == null ? null : String.valueOf(version));
            if (view != null) {
                splashFrame.addView(view);
            }
            Log.i(TAG, "splash " + configuration.splashClass.getName() + " for " + appId);
        }

        UniMPStandIn uniMP = new UniMPStandIn(context, appId, splash, splashFrame);
        UniMPStandIn previous;
        synchronized (this) {
            previous = running;
            running = uniMP;
        }
        if (previous != null) {
            previous.closeUniMP();
        }
        return uniMP;
    }

    /** The initialized application context, or null when none or when the process has a new one. */
    private synchronized Context currentContext() {
        if (appContext != null) {
            Object current = currentApplication();
            if (current != null && current != appContext) {
                appContext = null;
                running = null;
            }
        }
        return appContext;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    private static File runDir(Context context, String appId) {
        if (appId == null || !appId.matches("[A-Za-z0-9_.-]+") || appId.matches("\\.+")) {
            throw new IllegalArgumentException("bad appId: " + appId);
        }
        return new File(context.getFilesDir(), "unimp/" + appId + "/www");
    }

    private File release(String appId, UniMPReleaseConfiguration configuration) throws IOException {
        Context context = currentContext();
        if (context == null) {
            throw new IllegalStateException("uni-MP SDK not initialized");
        }
        File wgt = configuration == null || configuration.wgtPath == null ? null : new File(configuration.wgtPath);
        if (wgt == null || !wgt.isFile()) {
            throw new FileNotFoundException("no wgt file " + wgt);
        }
        File www = runDir(context, appId);
        File tmp = new File(www.getParentFile(), "www.tmp");
        deleteTree(tmp);
        String root = tmp.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(wgt)) {
            int files = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(tmp, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                files++;
            }
            if (files == 0) {
                throw new IOException("empty wgt package " + wgt);
            }
        } catch (IOException e) {
            deleteTree(tmp);
            throw e;
        }
        deleteTree(www);
        if (!tmp.renameTo(www)) {
            throw new IOException("cannot move the package to " + www);
        }
        return www;
    }

    private static JSONObject readManifest(File www) {
        File file = new File(www, "manifest.json");
        try {
            JSONObject manifest = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (manifest != null) {
                return manifest;
            }
        } catch (Exception e) {
            Log.w(TAG, "no readable manifest.json in " + www + ": " + e);
        }
        return new JSONObject();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
