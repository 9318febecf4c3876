/*
 * Tracks live activities through the application's lifecycle callbacks: each created activity is
 * appended and each destroyed one removed. The last entry is therefore the most recently created
 * activity that is still alive. One lazily built instance is shared; init registers it, and
 * calling init again drops the old registration and empties the list.
 */
package com.norrerix.smarttravel.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrerix.smarttravel.activity.SecondLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理类：记录当前存活的 Activity
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile ActivityManager sInstance;

    /**
     * Filled and emptied by lifecycle callbacks, which Android delivers on the main thread.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    public static ActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    private ActivityManager() {}

    public void init(Application application) {
        // 重新初始化时不再跟踪旧的 Application
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mActivities.clear();
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取栈顶的 Activity，没有时为 null
     */
    public Activity getTopActivity() {
        if (mActivities.isEmpty()) {
            return null;
        }
        // The newest created activity not yet destroyed, which is not necessarily the one on
        // screen.
        return mActivities.get(mActivities.size() - 1);
    }

    /**
     * 关闭指定类的所有 Activity
     */
    public void finishActivity(Class<? extends Activity> clazz) {
        // Loops over a copy so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Matches the exact class only, so subclasses are left open; activities already
            // finishing are skipped.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 跳转到登录页
     */
    public void showLogin(Context context) {
        Intent intent = new Intent(context, SecondLoginActivity.class);
        // NEW_TASK lets this start from a non-activity context such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
