// Stand-in for the EasyHttp library's OnHttpListener: receives a request's result or failure on the
// main thread.
package com.hjq.http.listener;

public interface OnHttpListener<T> {

    void onSucceed(T result, boolean fromCache);

    void onFail(Exception e);
}
