/*
 * Virtual layout with empty hooks that supplies a layout only for game ID "200047". For any other
 * game its layout map is empty.
 */
package com.tencent.start.uicomponent.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.StartVirtualLayout;

public class EmptyVirtualLayout extends StartVirtualLayout {

    public EmptyVirtualLayout(Context context) {
        super(context);
    }

    public EmptyVirtualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyVirtualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onChangeLayout(int oldType, int newType) {

    }

    @Override
    public void onUpdateExtra(String extra) {

    }

    @Override
    public SparseIntArray onInitLayoutIdMap(Context context, int typeVersion) {
        SparseIntArray layoutIdArray = new SparseIntArray();
        // gameId is the inherited field and must be non-null here, since equals is called on it
        // directly.
        if (gameId.equals("200047")) {
            layoutIdArray.put(0, R.layout.layout_start_game_200047_scene_0);
            return layoutIdArray;
        }
        // Any other game ID gets a map with no entries.
        return layoutIdArray;
    }
}
