// Stand-in for the push SDK's data-collection consent switch, written from how App and the login
// screens call it: the flag is kept in the app's push preferences, and JPushInterface.init registers
// nothing while it is off.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).edit()
                .putBoolean("collection_auth", auth).apply();
    }
}
