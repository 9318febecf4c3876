// Stand-in for the EasyHttp library's HttpCallback: a listener, usually subclassed anonymously (its
// type argument tells the request what to parse), that passes results on to another listener.
package com.hjq.http.listener;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onSucceed(T result, boolean fromCache) {
        if (mListener != null) {
            mListener.onSucceed(result, fromCache);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mListener != null) {
            mListener.onFail(e);
        }
    }
}
