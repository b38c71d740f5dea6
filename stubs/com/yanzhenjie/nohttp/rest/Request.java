/*
 * Part of the NoHttp stand-in (see NoHttp.java): one request, its parameters or JSON body, its
 * cache key (the url unless set) and cache mode, and the exchange itself.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.CacheStore;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    /**
     * Connect and read timeouts are both fixed at ten seconds here; NoHttp lets each request set
     * its own.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private final String mUrl;
    private final RequestMethod mMethod;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private JSONObject mJsonBody;
    private String mCacheKey;
    private CacheMode mCacheMode = CacheMode.DEFAULT;
    Object mCancelSign;

    protected Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
        mCacheKey = url;
    }

    protected abstract T parse(byte[] body);

    public void add(String key, String value) {
        mParams.put(key, value);
    }

    public void setDefineRequestBodyForJson(JSONObject json) {
        mJsonBody = json;
    }

    public void setCacheKey(String key) {
        mCacheKey = key;
    }

    public void setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    /** Runs the exchange on the calling thread as the cache mode says. */
    public Response<T> execute() {
        CacheStore store = NoHttp.getInitializeConfig().getCacheStore();
        CacheStore.Entry cached = mCacheMode == CacheMode.ONLY_REQUEST_NETWORK ? null : store.read(mCacheKey);
        if (mCacheMode == CacheMode.ONLY_READ_CACHE && cached == null) {
            // An empty cache fails with a plain IOException here, where NoHttp reports a
            // NotFoundCacheError.
            return new Response<>(0, null, false, new IOException("nothing cached under " + mCacheKey));
        }
        if (cached != null && mCacheMode != CacheMode.DEFAULT) {
            return new Response<>(200, parse(cached.body), true, null);
        }
        HttpURLConnection connection = null;
        try {
            String form = formParams();
            boolean post = mMethod == RequestMethod.POST;
            String url = (!post && form.length() > 0) ? mUrl + (mUrl.contains("?") ? "&" : "?") + form : mUrl;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(mMethod.name());
            if (cached != null) {
                if (cached.eTag.length() > 0) {
                    connection.setRequestProperty("If-None-Match", cached.eTag);
                }
                if (cached.lastModified.length() > 0) {
                    connection.setRequestProperty("If-Modified-Since", cached.lastModified);
                }
            }
            if (post) {
                String type = mJsonBody != null ? "application/json" : "application/x-www-form-urlencoded";
                byte[] body = (mJsonBody != null ? mJsonBody.toString() : form).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type + "; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED && cached != null) {
                return new Response<>(200, parse(cached.body), true, null);
            }
            byte[] body = readAll(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (code == HttpURLConnection.HTTP_OK && mCacheMode != CacheMode.ONLY_REQUEST_NETWORK) {
                store.write(mCacheKey, connection.getHeaderField("ETag"), connection.getHeaderField("Last-Modified"), body);
            }
            return new Response<>(code, parse(body), false, null);
        } catch (Exception e) {
            // Every failure, including a timeout or an unknown host, comes back as code 0 with the
            // raw exception, where NoHttp reports its own error types such as TimeoutError.
            return new Response<>(0, null, false, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String formParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
