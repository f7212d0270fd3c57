/*
 * Exposes the current, minimum, maximum and default size, and resizes by a float ratio.
 */
package com.tencent.start.uicomponent.edit;

public interface SizeEditableElement {
    float getSize();
    float getMinSize();
    float getMaxSize();
    float getDefaultSize();
    void resize(float ratio);
}
