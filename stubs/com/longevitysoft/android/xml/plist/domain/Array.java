/* Part of the plist parser stand-in (see PListXMLParser.java). */
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSArray;

public class Array {
    private final NSArray mArray;

    Array(NSArray array) {
        mArray = array;
    }

    public int size() {
        return mArray.count();
    }

    public Object get(int index) {
        return PList.wrap(mArray.objectAtIndex(index));
    }
}
