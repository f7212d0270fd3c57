/*
 * A ConstraintLayout that logs each EditableElement child with its edit id and reports every added
 * child to one listener. An EditableElement with id "#no_id" and no tag_view_build tag is logged
 * as an error but is still kept and reported.
 */
package com.tencent.start.uicomponent.edit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;

public class StartEditableLayout extends ConstraintLayout {
    public interface StartEditableLayoutEventListener {
        void onElementAdded(StartEditableLayout layout, View newElement);
    }

    public StartEditableLayoutEventListener listener;

    public StartEditableLayout(@NonNull Context context) {
        super(context);
    }

    public StartEditableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StartEditableLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof EditableElement) {
            // A NotFoundException thrown here, or by getEditId, is caught just below and only
            // logged, so adding the child never fails.
            try {
                String id = ((EditableElement) child).getEditId();
                if (id.equals("#no_id") && child.getTag(R.id.tag_view_build) == null) {
                    throw new Resources.NotFoundException();
                }
                StartLog.i("StartEditableLayout", "EditableElement onViewAdded "+child + " id " + id);
            } catch (Resources.NotFoundException e) {
                StartLog.e("StartEditableLayout", "EditableElement " + child + " id not found", e);
            }
        }
        // Called for every child, editable or not, after the base class has handled it.
        if (listener != null) {
            listener.onElementAdded(this, child);
        }
    }

    public void setEventListener(StartEditableLayoutEventListener eventListener) {
        listener = eventListener;
    }
}
