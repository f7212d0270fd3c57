/*
 * An element edited in place under an id: selection, a begin and end of editing, a modified flag,
 * removal, and saving or applying its edit and properties as XML.
 */
package com.tencent.start.baselayout.common;

import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public interface EditableElement {
    String getEditId();
    void select(boolean selected);
    void beginEdit();
    void endEdit();
    boolean hasModified();
    void remove();
    boolean saveEdit(XmlSerializer serializer);
    boolean applyEdit(XmlPullParser parser);
    void saveProperties(XmlSerializer serializer) throws IOException;
    void applyProperty(String key, String value);
}
