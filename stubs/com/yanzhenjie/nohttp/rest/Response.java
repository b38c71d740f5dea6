/*
 * Part of the NoHttp stand-in (see NoHttp.java). Any HTTP answer succeeds, with its code; only a
 * failed exchange carries an exception.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final Headers mHeaders;
    private final T mResult;
    private final boolean mFromCache;
    private final Exception mException;

    /**
     * Here it holds only the response code, while NoHttp's Headers also carries the response's
     * header fields.
     */
    public static class Headers {
        private final int mResponseCode;

        Headers(int responseCode) {
            mResponseCode = responseCode;
        }

        public int getResponseCode() {
            return mResponseCode;
        }
    }

    Response(int responseCode, T result, boolean fromCache, Exception exception) {
        mHeaders = new Headers(responseCode);
        mResult = result;
        mFromCache = fromCache;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public boolean isSucceed() {
        return mException == null;
    }

    public boolean isFromCache() {
        return mFromCache;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public Exception getException() {
        return mException;
    }
}
