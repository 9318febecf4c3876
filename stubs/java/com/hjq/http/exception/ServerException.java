// Stand-in for the EasyHttp library's ServerException: one kind of request failure.
package com.hjq.http.exception;

public class ServerException extends HttpException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
