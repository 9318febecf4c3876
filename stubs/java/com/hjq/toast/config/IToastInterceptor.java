// Stand-in for the Toaster library's IToastInterceptor: may stop a text from being shown.
package com.hjq.toast.config;

public interface IToastInterceptor {

    /** Returns true to stop the toast. */
    boolean intercept(CharSequence text);
}
