/*
 * An element's state is written to an XmlSerializer and later read back from an XmlPullParser.
 */
package com.tencent.start.uicomponent.common;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public interface StatefulElement {
    void saveState(XmlSerializer serializer);
    void loadState(XmlPullParser parser);
}
