// Stand-in for the EasyHttp library's EasyLog: logs response text when logging is enabled in
// EasyConfig.
package com.hjq.http;

import android.util.Log;

import com.hjq.http.request.HttpRequest;

public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {
    }

    public static void printJson(HttpRequest<?> request, String json) {
        if (!EasyConfig.getInstance().isLogEnabled()) {
            return;
        }
        String api = request.getRequestApi() == null ? "" : request.getRequestApi().getApi();
        Log.d(TAG, api + "\n" + json);
    }
}
