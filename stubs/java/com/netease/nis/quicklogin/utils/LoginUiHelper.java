// Stand-in for the one-tap login SDK's UI helper; only the click listener of custom auth-page views.
package com.netease.nis.quicklogin.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class LoginUiHelper {

    private LoginUiHelper() {
    }

    public interface CustomViewListener {
        void onClick(Context context, Activity activity, View view);
    }
}
