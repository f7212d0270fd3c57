/*
 * Virtual layout with no-op init, layout-change and extra hooks. It supplies its own cradle view
 * from a dedicated layout resource, and a layout map whose only entry is the empty virtual layout.
 */
package com.tencent.start.uicomponent.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;

import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.StartVirtualLayout;
import com.tencent.start.uicomponent.edit.StartCradleLayout;

public class CloudDesktopVirtualLayout extends StartVirtualLayout {

    public CloudDesktopVirtualLayout(Context context) {
        super(context);
    }

    public CloudDesktopVirtualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudDesktopVirtualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public StartCradleLayout getCradleLayout(Context context) {
        // Inflated with a null parent, so the XML root's layout params are not applied; the cast
        // throws if that root is not a StartCradleLayout.
        return (StartCradleLayout) LayoutInflater.from(context).inflate(R.layout.layout_start_cradle_980000, null);
    }

    @Override
    public void onChangeLayout(int oldType, int newType) {

    }

    @Override
    public void onUpdateExtra(String extra) {

    }

    @Override
    public SparseIntArray onInitLayoutIdMap(Context context, int typeVersion) {
        // typeVersion is ignored; every call returns a single entry under key 0.
        SparseIntArray layoutIdArray = new SparseIntArray();
        layoutIdArray.put(0, R.layout.layout_start_virtual_empty);
        return layoutIdArray;
    }
}
