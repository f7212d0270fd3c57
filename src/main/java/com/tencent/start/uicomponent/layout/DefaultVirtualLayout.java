/*
 * Virtual layout whose only layout is the virtual gamepad. Its init hook clears the inherited
 * second-point flag, and its change and extra hooks do nothing.
 */
package com.tencent.start.uicomponent.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.StartVirtualLayout;

public class DefaultVirtualLayout extends StartVirtualLayout {
    public DefaultVirtualLayout(Context context) {
        super(context);
    }

    public DefaultVirtualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultVirtualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        // Sets the inherited secondPointEnabled field to false when this layout initialises.
        secondPointEnabled = false;
    }

    @Override
    public void onChangeLayout(int oldType, int newType) {

    }

    @Override
    public void onUpdateExtra(String extra) {

    }

    @Override
    public SparseIntArray onInitLayoutIdMap(Context context, int typeVersion) {
        // Key 0 always maps to the gamepad layout whatever typeVersion is passed.
        SparseIntArray layoutIdArray = new SparseIntArray();
        layoutIdArray.put(0, R.layout.layout_start_virtual_gamepad);
        return layoutIdArray;
    }
}
