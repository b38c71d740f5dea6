/*
 * Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry here serves: a small
 * working replacement with only the members this app calls. Requests go out through
 * HttpURLConnection and answers are kept in a disk cache under the app's cache dir.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class NoHttp {
    private static InitializationConfig sConfig;

    public static void initialize(Context context) {
        sConfig = new InitializationConfig(new CacheStore(new File(context.getCacheDir(), "nohttp")));
    }

    public static InitializationConfig getInitializeConfig() {
        return sConfig;
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parse(byte[] body) {
                return new String(body, StandardCharsets.UTF_8);
            }
        };
    }

    public static Request<Bitmap> createImageRequest(String url) {
        return new Request<Bitmap>(url, RequestMethod.GET) {
            @Override
            protected Bitmap parse(byte[] body) {
                return BitmapFactory.decodeByteArray(body, 0, body.length);
            }
        };
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /** Runs the request on the calling thread. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        return request.execute();
    }

    public static class InitializationConfig {
        private final CacheStore mCacheStore;

        InitializationConfig(CacheStore cacheStore) {
            mCacheStore = cacheStore;
        }

        public CacheStore getCacheStore() {
            return mCacheStore;
        }
    }
}
