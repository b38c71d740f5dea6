/* Part of the plist parser stand-in (see PListXMLParser.java). */
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSDictionary;

public class Dict {
    private final NSDictionary mDict;

    Dict(NSDictionary dict) {
        mDict = dict;
    }

    /** The value under the key, or null when the key is absent. */
    public String getConfiguration(java.lang.String key) {
        return (String) PList.wrap(mDict.objectForKey(key));
    }
}
