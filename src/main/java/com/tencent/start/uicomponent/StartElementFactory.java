/*
 * Turns the element type tag stored by the edit code into that element's ElementBuilder. Each case
 * delegates to the element class's static getElementBuilder with the given context. A null or
 * unrecognized tag returns null, so callers must handle a missing builder.
 */
package com.tencent.start.uicomponent;

import android.content.Context;

import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.element.StartArrow8Element;
import com.tencent.start.uicomponent.element.StartButtonElement;
import com.tencent.start.uicomponent.element.StartCustomKeyElement;
import com.tencent.start.uicomponent.element.StartDpadElement;
import com.tencent.start.uicomponent.element.StartHideElement;
import com.tencent.start.uicomponent.element.StartJoystickElement;
import com.tencent.start.uicomponent.element.StartKeyboardKeyElement;
import com.tencent.start.uicomponent.element.StartLRToggleElement;
import com.tencent.start.uicomponent.element.StartModeSwitchElement;
import com.tencent.start.uicomponent.element.StartMouseKeyElement;
import com.tencent.start.uicomponent.element.StartMouseStickElement;
import com.tencent.start.uicomponent.element.StartMouseWheelElement;
import com.tencent.start.uicomponent.element.StartMultiKeyElement;
import com.tencent.start.uicomponent.element.StartTouchPadElement;
import com.tencent.start.uicomponent.element.StartZoomElement;

public class StartElementFactory {

    /**
     * The builder of the element whose simple class name is given (the tag an edit file stores);
     * null for a name no element builds.
     */
    public static ElementBuilder createElementBuilder(String type, Context context) {
        // A Java switch on a null String throws NullPointerException, so null is filtered out
        // first.
        if (type == null) {
            return null;
        }
        // Matching is exact and case-sensitive against the fifteen simple class names. Renaming an
        // element class stops its saved tag from resolving unless the matching case is changed
        // too.
        switch (type) {
            case "StartModeSwitchElement": return StartModeSwitchElement.getElementBuilder(context);
            case "StartCustomKeyElement": return StartCustomKeyElement.getElementBuilder(context);
            case "StartKeyboardKeyElement": return StartKeyboardKeyElement.getElementBuilder(context);
            case "StartDpadElement": return StartDpadElement.getElementBuilder(context);
            case "StartMouseKeyElement": return StartMouseKeyElement.getElementBuilder(context);
            case "StartMouseWheelElement": return StartMouseWheelElement.getElementBuilder(context);
            case "StartArrow8Element": return StartArrow8Element.getElementBuilder(context);
            case "StartMultiKeyElement": return StartMultiKeyElement.getElementBuilder(context);
            case "StartButtonElement": return StartButtonElement.getElementBuilder(context);
            case "StartJoystickElement": return StartJoystickElement.getElementBuilder(context);
            case "StartZoomElement": return StartZoomElement.getElementBuilder(context);
            case "StartLRToggleElement": return StartLRToggleElement.getElementBuilder(context);
            case "StartTouchPadElement": return StartTouchPadElement.getElementBuilder(context);
            case "StartHideElement": return StartHideElement.getElementBuilder(context);
            case "StartMouseStickElement": return StartMouseStickElement.getElementBuilder(context);
            // Unknown tags, including ones that differ only in letter case, produce no builder.
            default: return null;
        }
    }
}
