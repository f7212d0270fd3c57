/*
 * Contract for elements exposing a settable alias string and an integer alias limit.
 */
package com.tencent.start.uicomponent.edit;

public interface AliasEditableElement {
    String getEditAlias();

    void setEditAlias(String editAlias);

    int getEditAliasLimit();

}
