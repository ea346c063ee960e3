/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: how one exchange
 * ended. getExtra()[0] holds the HTTP status.
 */
package com.snailbilling.net.http;

public class HttpResult {

    public enum HttpError {
        CONNECT_FAILED, CONNECT_TIME_OUT, RESPONSE_ERROR, ERROR, OUT_OF_MEMORY
    }

    private final HttpError httpError;
    private final Object[] extra;

    HttpResult(HttpError httpError, int status) {
        this.httpError = httpError;
        this.extra = new Object[]{status};
    }

    public boolean isSuccess() {
        return httpError == null;
    }

    public HttpError getHttpError() {
        return httpError;
    }

    public Object[] getExtra() {
        return extra;
    }
}
