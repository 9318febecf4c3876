/*
 * Lets every toast through, because intercept always returns false, so nothing is intercepted.
 */
package com.norrerix.smarttravel.other

import com.hjq.toast.config.IToastInterceptor

/**
 *    desc   : 显示 Toast 拦截器实现
 */
class ToastLogInterceptor : IToastInterceptor {

    override fun intercept(text: CharSequence): Boolean {
       return false
    }
}
