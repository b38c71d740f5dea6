/* Part of the NoHttp stand-in (see NoHttp.java). */
package com.yanzhenjie.nohttp;

/**
 * Only GET and POST here; NoHttp's enum has more methods.
 */
public enum RequestMethod {
    GET, POST
}
