/*
 * Part of the plist parser stand-in (see PListXMLParser.java): the parsed document. Arrays,
 * dictionaries and strings come out as Array, Dict and String.
 */
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

public class PList {
    private final Object mRoot;

    public PList(NSObject root) {
        mRoot = wrap(root);
    }

    public Object getRootElement() {
        return mRoot;
    }

    static Object wrap(NSObject object) {
        if (object == null) {
            return null;
        }
        if (object instanceof NSArray) {
            return new Array((NSArray) object);
        }
        if (object instanceof NSDictionary) {
            return new Dict((NSDictionary) object);
        }
        return new String(object.toString());
    }
}
