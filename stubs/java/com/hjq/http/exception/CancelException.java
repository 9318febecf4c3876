// Stand-in for the EasyHttp library's CancelException: one kind of request failure.
package com.hjq.http.exception;

public class CancelException extends HttpException {

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
