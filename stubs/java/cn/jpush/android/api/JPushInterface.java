// Stand-in for the push SDK's client entry point, written from how App, BaseActivity and
// InitWgtActivity call it: init registers this install (one registration id per install, kept in
// the app's push preferences) when collection consent (JCollectionAuth) is not off; until init has
// run in the current application instance, getRegistrationID gives "".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static Context initialized;

    public static void init(Context context) {
        Context app = application(context);
        SharedPreferences prefs = prefs(app);
        if (!prefs.getBoolean("collection_auth", true)) {
            Log.w("JPush", "init refused: collection consent is off");
            return;
        }
        if (prefs.getString("registration_id", "").isEmpty()) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        synchronized (JPushInterface.class) {
            initialized = app;
        }
    }

    public static String getRegistrationID(Context context) {
        Context app = application(context);
        synchronized (JPushInterface.class) {
            if (initialized != app) {
                return "";
            }
        }
        return prefs(app).getString("registration_id", "");
    }

    private static Context application(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }
}
