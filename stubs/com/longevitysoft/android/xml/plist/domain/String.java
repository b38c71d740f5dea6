/* Part of the plist parser stand-in (see PListXMLParser.java): a plist value as text. */
package com.longevitysoft.android.xml.plist.domain;

public class String {
    private final java.lang.String mValue;

    String(java.lang.String value) {
        mValue = value;
    }

    public java.lang.String getValue() {
        return mValue;
    }
}
