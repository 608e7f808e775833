// Stand-in for xUtils' HttpException: a failed request, with the HTTP status (0 for a transport error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int code, String msg) { super(msg); exceptionCode = code; }

    public HttpException(Throwable cause) { super(cause); exceptionCode = 0; }

    public int getExceptionCode() { return exceptionCode; }
}
