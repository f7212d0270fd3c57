/*
 * A getter and setter pair for an element's editable integer key type.
 */
package com.tencent.start.uicomponent.edit;

public interface KeyTypeEditableElement {
    int getEditKeyType();
    void setEditKeyType(int keyType);
}
