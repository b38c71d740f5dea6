/* Part of the Chartboost SDK stand-in (see Chartboost.java). */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        SESSION_NOT_STARTED, INTERNET_UNAVAILABLE
    }

    public enum CBClickError {
        URI_INVALID
    }
}
