/* Part of the Chartboost SDK stand-in (see Chartboost.java). */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
