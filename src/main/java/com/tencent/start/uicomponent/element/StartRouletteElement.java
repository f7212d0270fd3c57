/*
 * Holds the roulette options and shows which one a stick drag points at. Child
 * StartRouletteBlockElement views are sorted as they are added: the first of type 1 becomes the
 * cancel block, and every other block goes into rouletteBlock in add order, which fixes each
 * option's index. The select methods make the roulette visible and mark one block, tracking it in
 * lastSelectBlock so a block gets selectRouletteBlock(true) only when the choice changes. The
 * release methods clear that state, call the block's releaseRouletteBlock and hide the roulette
 * with GONE.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;

import java.util.ArrayList;

public class StartRouletteElement extends ConstraintLayout implements AlphaElement {

    private static final String TAG = "StartRouletteElement";

    public StartRouletteBlockElement cancelBlock;

    public final ArrayList<StartRouletteBlockElement> rouletteBlock = new ArrayList<>();
    /**
     * The block that last got selectRouletteBlock(true); it is null between drags, so the first
     * select of a drag always notifies its block.
     */
    public StartRouletteBlockElement lastSelectBlock;

    public boolean rouletteBlockStartFromCenter = false;
    public boolean rouletteBlockCounterclockwise = false;

    /**
     * 屏蔽某个轮盘选项
     */
    public int disabledIndex = -1;

    public StartRouletteElement(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartRouletteElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartRouletteElement(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartRouletteElement, defStyle, 0);

        if (a.hasValue(R.styleable.StartRouletteElement_rouletteBlockStartFromCenter)) {
            rouletteBlockStartFromCenter = a.getBoolean(R.styleable.StartRouletteElement_rouletteBlockStartFromCenter, rouletteBlockStartFromCenter);
        }

        if (a.hasValue(R.styleable.StartRouletteElement_rouletteBlockCounterclockwise)) {
            rouletteBlockCounterclockwise = a.getBoolean(R.styleable.StartRouletteElement_rouletteBlockCounterclockwise, rouletteBlockCounterclockwise);
        }

        a.recycle();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only block views are registered; a second type-1 block is logged and kept neither as
        // cancel block nor as an option.
        if (child instanceof StartRouletteBlockElement) {
            StartRouletteBlockElement blockView = (StartRouletteBlockElement) child;
            if (blockView.getRouletteBlockType() == 1) {
                if (cancelBlock == null) {
                    cancelBlock = blockView;
                } else {
                    StartLog.w(TAG, "Found more than one ROULETTE_CANCEL_BLOCK");
                }
            } else {
                rouletteBlock.add(blockView);
            }
            StartLog.d(TAG, "onViewAdded " + child);
        }
    }

    /**
     * theta is in radians, as theta2CircleAngle converts it; rouletteBlock must hold at least one
     * block, since the computed index goes straight to get.
     */
    public void selectRouletteBlock(double theta) {
        setVisibility(VISIBLE);

        unSelectAll();
        int selectedPos = getIndexByTheta(theta);
        StartRouletteBlockElement rouletteBlockView = rouletteBlock.get(selectedPos);
        rouletteBlockView.setSelected(true);

        if (lastSelectBlock != rouletteBlockView) {
            if (lastSelectBlock != null) {
                lastSelectBlock.selectRouletteBlock(false);
            }
            rouletteBlockView.selectRouletteBlock(true);
            lastSelectBlock = rouletteBlockView;
        }
    }

    /**
     * When theta matches the last select, lastSelectBlock is that same block, so it gets exactly
     * one selectRouletteBlock(false) before its release call.
     */
    public void releaseRouletteBlock(double theta) {
        unSelectAll();
        int selectedPos = getIndexByTheta(theta);
        StartRouletteBlockElement rouletteBlockView = rouletteBlock.get(selectedPos);
        rouletteBlockView.setSelected(false);
        if (lastSelectBlock != null && lastSelectBlock != rouletteBlockView) {
            lastSelectBlock.selectRouletteBlock(false);
        }
        rouletteBlockView.selectRouletteBlock(false);
        rouletteBlockView.releaseRouletteBlock();
        // Cleared so that the first select of the next drag notifies its block again.
        lastSelectBlock = null;

        setVisibility(GONE);
    }

    public void selectCancelBlock() {
        setVisibility(VISIBLE);

        unSelectAll();
        cancelBlock.setSelected(true);

        if (lastSelectBlock != cancelBlock) {
            if (lastSelectBlock != null) {
                lastSelectBlock.selectRouletteBlock(false);
            }
            cancelBlock.selectRouletteBlock(true);
            lastSelectBlock = cancelBlock;
        }
    }

    public void releaseCancelBlock() {
        unSelectAll();
        cancelBlock.setSelected(false);
        if (lastSelectBlock != null && lastSelectBlock != cancelBlock) {
            lastSelectBlock.selectRouletteBlock(false);
        }

        cancelBlock.selectRouletteBlock(false);
        cancelBlock.releaseRouletteBlock();
        lastSelectBlock = null;

        setVisibility(GONE);
    }

    /**
     * Dereferences cancelBlock, so a cancel block child must exist before any select or release
     * call. Every option is enabled except the one at disabledIndex, so -1 enables all of them.
     */
    private void unSelectAll() {
        cancelBlock.setSelected(false);
        for (int i = 0; i < rouletteBlock.size(); ++i) {
            StartRouletteBlockElement rouletteBlockView = rouletteBlock.get(i);
            rouletteBlockView.setEnabled(i != disabledIndex);
            rouletteBlockView.setSelected(false);
        }
    }

    /**
     * Example with 4 blocks: theta 0 gives circle angle 90 and index 1; start-from-center adds a
     * 45 degree half sector, giving 135 and still index 1. Counterclockwise with start-from-center
     * gives 90 - 45 = 45, index 0, which is returned reversed as 3.
     */
    private int getIndexByTheta(double theta) {
        double angle = theta2CircleAngle(theta);
        if (rouletteBlockStartFromCenter) {
            double deltaAngle = 180.0 / rouletteBlock.size();
            if (rouletteBlockCounterclockwise) {
                angle -= deltaAngle;
            } else {
                angle += deltaAngle;
            }
        }

        // Only one wrap is applied in each direction, so the angle ends up in [0, 360) only when
        // it is off by at most one turn; then the index below stays under the block count.
        if (angle >= 360) {
            angle = angle - 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        int index = (int) (angle / (360.0 / rouletteBlock.size()));
        return rouletteBlockCounterclockwise ? rouletteBlock.size() - 1 - index : index;
    }

    // 转换以xxxBlock0为0度，顺时针从0-360的角度
    private double theta2CircleAngle(double direction) {
        // Radians become degrees shifted by 90, so theta -π/2 maps to 0 and theta 0 maps to 90; a
        // single +360 lifts values down to -360 into the positive range.
        double angle = direction * 180 / Math.PI + 90;
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    @Override
    public void setAlphaValue(float opacityValue) {
        // Same mapping as the button: with the tag_view_build tag, opacity 0..1 becomes 0.5..1.
        if (getTag(R.id.tag_view_build) != null) {
            setAlpha(0.5F + 0.5F * opacityValue);
        } else {
            setAlpha(opacityValue);
        }
    }

    /**
     * Only stored here; unSelectAll applies it at the next select or release.
     */
    public void setDisabledIndex(int disabledIndex) {
        this.disabledIndex = disabledIndex;
    }
}
