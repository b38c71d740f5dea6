/*
 * Stand-in for the plist parser (com.longevitysoft.android.xml.plist), which no registry here
 * serves: the members XmlUtils calls, handing the parsing on to dd-plist.
 */
package com.longevitysoft.android.xml.plist;

import com.dd.plist.PropertyListParser;
import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.InputStream;

public class PListXMLParser {
    private PListXMLHandler mHandler;

    public void setHandler(PListXMLHandler handler) {
        mHandler = handler;
    }

    public void parse(InputStream in) throws Exception {
        mHandler.mPList = new PList(PropertyListParser.parse(in));
    }
}
