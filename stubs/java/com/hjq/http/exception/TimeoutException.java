// Stand-in for the EasyHttp library's TimeoutException: one kind of request failure.
package com.hjq.http.exception;

public class TimeoutException extends HttpException {

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
