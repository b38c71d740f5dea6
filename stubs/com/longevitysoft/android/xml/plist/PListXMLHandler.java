/* Part of the plist parser stand-in (see PListXMLParser.java): holds what was parsed. */
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.PList;

public class PListXMLHandler {
    PList mPList;

    public PList getPlist() {
        return mPList;
    }
}
