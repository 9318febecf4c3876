/*
 * Static wrappers for two platform calls that need API 26: creating a NotificationChannel and
 * calling startForegroundService. Callers must check the SDK level first, as DemoForeService does.
 */
package com.norrerix.smarttravel;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Intent;

import com.norrerix.smarttravel.activity.SplashActivity;

/** 封装较新 API 的调用 */
public final class NotificationHelper {
    public static NotificationChannel newChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
    public static ComponentName startForegroundService(SplashActivity host, Intent intent) {
        return host.startForegroundService(intent);
    }
}
