// Stand-in for the EasyHttp library's HttpException: the base of the request failures handed to
// OnHttpListener.onFail.
package com.hjq.http.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
