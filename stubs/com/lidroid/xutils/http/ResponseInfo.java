// Stand-in for xUtils' ResponseInfo: the status code and the result (body text, or the downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) { this.statusCode = statusCode; this.result = result; }

    @Override
    public String toString() { return "ResponseInfo{statusCode=" + statusCode + ", result=" + result + "}"; }
}
