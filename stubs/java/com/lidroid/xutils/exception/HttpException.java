// Stand-in for xUtils 2's HttpException: a failed download (HTTP status or I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(int statusCode, String message) {
        // The status survives only in the message; xUtils 2's HttpException also keeps it for
        // getExceptionCode().
        super(statusCode + " " + message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
