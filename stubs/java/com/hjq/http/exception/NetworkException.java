// Stand-in for the EasyHttp library's NetworkException: one kind of request failure.
package com.hjq.http.exception;

public class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
