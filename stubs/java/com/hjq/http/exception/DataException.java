// Stand-in for the EasyHttp library's DataException: one kind of request failure.
package com.hjq.http.exception;

public class DataException extends HttpException {

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
