// Stand-in for the Toaster library's ToastUtils: shows a short toast whose view is made by the
// style given to init, unless the interceptor stops it; always shown on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;
import com.hjq.toast.style.BlackToastStyle;

public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
    }

    /** In debug mode a toast asked for before init is an error instead of being dropped. */
    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(CharSequence text) {
        if (text == null) {
            return;
        }
        Application application = sApplication;
        if (application == null) {
            if (sDebugMode) {
                throw new IllegalStateException("ToastUtils.init has not been called");
            }
            return;
        }
        IToastInterceptor interceptor = sInterceptor;
        if (interceptor != null && interceptor.intercept(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(application, text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(application, text));
        }
    }

    @SuppressWarnings("deprecation")
    private static void showNow(Application application, CharSequence text) {
        Toast toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        IToastStyle<?> style = sStyle != null ? sStyle : new BlackToastStyle();
        View view = style.createView(application);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        toast.setView(view);
        toast.show();
    }
}
