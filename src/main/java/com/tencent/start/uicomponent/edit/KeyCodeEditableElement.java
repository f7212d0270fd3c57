/*
 * Contract for elements with an editable key code and per-input-type support flags; both
 * SparseArray maps are static and shared by all implementers.
 */
package com.tencent.start.uicomponent.edit;

import android.util.SparseArray;

public interface KeyCodeEditableElement {

    SparseArray<String> androidKeyCodeMap = new SparseArray<>();

    SparseArray<String> windowsKeyCodeMap = new SparseArray<>();

    String keyCodeDescription();

    int getEditKeyCode();

    void setEditKeyCode(int editKeyCode);

    boolean keyboardKeySupport();

    boolean mouseKeySupport();

    boolean gameControllerKeySupport();
}
