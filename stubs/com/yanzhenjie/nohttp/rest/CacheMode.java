/*
 * Part of the NoHttp stand-in (see NoHttp.java). DEFAULT: the network, sending the cached
 * validators; a 304 answers from the cache. ONLY_READ_CACHE: the cache or a failure.
 * ONLY_REQUEST_NETWORK: the network, nothing cached. NONE_CACHE_REQUEST_NETWORK: the cache when it
 * holds the key, else the network, then cached.
 */
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    DEFAULT, ONLY_READ_CACHE, ONLY_REQUEST_NETWORK, NONE_CACHE_REQUEST_NETWORK
}
