/*
 * Turns touches into either roulette selections or plain button presses. When a roulette id is
 * given, init posts a lookup in the parent for the StartRouletteElement and an optional view to
 * hide. It then feeds a StickGestureDetector whose stick callbacks map drag length and angle onto
 * the roulette's cancel block or one of its option blocks. With a button or key code set, the same
 * detector also gets this view as touch listener, and onTouch reports press and release to the
 * game controller and keyboard listeners. Edit-mode touches go first to the LayoutEditableElement
 * delegate, which also answers every editing and sizing call.
 */
package com.tencent.start.uicomponent.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.GameControllerElement;
import com.tencent.start.uicomponent.common.GameControllerEventListener;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;
import com.tencent.start.uicomponent.common.StickGestureDetector;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Acts as its own stick and touch listener, so the detector built in init calls back into
 * onStickPos, onStickRelease and onTouch on this same object.
 */
public class StartRouletteButtonElement extends androidx.appcompat.widget.AppCompatButton implements
        GameControllerElement, KeyboardElement, AlphaElement, EditableElement, SizeEditableElement,
        StickGestureDetector.OnStickGestureListener,
        StickGestureDetector.OnTouchGestureListener {

    private static final String TAG = "StartRouletteButtonElement";

    /**
     * Created in each constructor before init runs, because init ends by having it load its own
     * attributes from the same AttributeSet and style.
     */
    public final LayoutEditableElement editableElementDelegate;

    public GameControllerEventListener gameControllerEventListener = null;
    public KeyboardEventListener keyboardEventListener = null;

    /**
     * 作为普通按钮时，关联的game controller btn code
     */
    public int rouletteBtnCode = -1;
    /**
     * 作为普通按钮时，关联的keyboard key code
     */
    public int rouletteKeyCode = -1;

    /**
     * Roulette的模式
     */
    public int rouletteMode = 3;
    /**
     * 选中转盘选项后，防连击的delay时间（毫秒）
     */
    public int disableInterval = 0;

    /**
     * 转盘视图UI的资源id
     */
    public int rouletteId = -1;

    /**
     * 转盘按钮使用时需要隐藏的视图UI的资源id
     */
    public int rouletteHideGroupId = -1;
    /**
     * 转盘取消选中区域，占中心圆半径的百分比
     */
    public float rouletteCancelRadiusPercent = 0.8F;

    /**
     * Assigned in both branches of init, so the posted runnables and onTouchEvent use it without a
     * null check.
     */
    public StickGestureDetector gestureDetector;
    /**
     * Stays null until the lookup posted from init has run, and stays null if no rouletteId is set
     * or the parent has no view with that id; the stick callbacks do nothing while it is null.
     */
    public StartRouletteElement rouletteElement;
    /**
     * Made invisible while a stick drag is shown on the roulette and made visible again on
     * release.
     */
    public View hideGroupElement;

    /**
     * 监听的pointId
     */
    public int pointId = 0;

    public final String EDIT_TAG = TAG;
    public final String EDIT_VER = "1";

    public StartRouletteButtonElement(Context context) {
        super(context);
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, null, 0);
    }

    public StartRouletteButtonElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attrs, 0);
    }

    public StartRouletteButtonElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        editableElementDelegate = new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);
        init(context, attrs, defStyle);
    }

    /**
     * Each attribute overrides its field only when present, so the field initialisers act as the
     * defaults.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartRouletteButtonElement, defStyle, 0);

        if (a.hasValue(R.styleable.StartRouletteButtonElement_rouletteBtnCode)) {
            rouletteBtnCode = a.getInt(R.styleable.StartRouletteButtonElement_rouletteBtnCode, -1);
        }

        if (a.hasValue(R.styleable.StartRouletteButtonElement_rouletteKeyCode)) {
            rouletteKeyCode = a.getInt(R.styleable.StartRouletteButtonElement_rouletteKeyCode, -1);
        }

        if (a.hasValue(R.styleable.StartRouletteButtonElement_rouletteMode)) {
            rouletteMode = a.getInt(R.styleable.StartRouletteButtonElement_rouletteMode, rouletteMode);
        }
        if (a.hasValue(R.styleable.StartRouletteButtonElement_rouletteDisableInterval)) {
            disableInterval = a.getInt(R.styleable.StartRouletteButtonElement_rouletteDisableInterval, 0);
        }

        if (a.hasValue(R.styleable.StartRouletteButtonElement_rouletteId)) {
            rouletteId = a.getResourceId(R.styleable.StartRouletteButtonElement_rouletteId, -1);
        }

        if (a.hasValue(R.styleable.StartRouletteButtonElement_rouletteHideGroupId)) {
            rouletteHideGroupId = a.getResourceId(R.styleable.StartRouletteButtonElement_rouletteHideGroupId, -1);
        }

        // A roulette id puts the detector into stick mode; the view lookups are posted because
        // getParent is only useful once the view has been attached.
        if (rouletteId != -1) {
            post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        rouletteElement = parent.findViewById(rouletteId);
                        if (rouletteHideGroupId != -1) {
                            hideGroupElement = parent.findViewById(rouletteHideGroupId);
                        }
                    }
                    StartLog.d(TAG, "findRouletteElement return " + rouletteElement);
                }
            });

            // The touch listener and the configured mode are passed only when a button or key code
            // also makes this a plain button; otherwise there is no touch listener and mode 1 is
            // used. Example: rouletteKeyCode 5 with rouletteMode 3 gives this as touch listener
            // and mode 3.
            gestureDetector = new StickGestureDetector(getContext(), this,
                    (rouletteBtnCode >= 0 || rouletteKeyCode >= 0) ? this : null,
                    (rouletteBtnCode >= 0 || rouletteKeyCode >= 0) ? rouletteMode : 1);

            // Width and height are zero before layout, so the stick centre is set in a posted
            // runnable; a 200x120 button gets the centre (100, 60).
            post(new Runnable() {
                @Override
                public void run() {
                    int width = getWidth();
                    int height = getHeight();
                    gestureDetector.setCenterPos(width / 2, height / 2);
                }
            });
        } else {
            // Without a roulette the detector gets no stick listener and only this as touch
            // listener, with mode 2, so touches reach handleClickTypeEvent through onTouch.
            gestureDetector = new StickGestureDetector(getContext(), null, this,
                    2);
        }

        if (a.hasValue(R.styleable.StartRouletteButtonElement_rouletteCancelRadiusPercent)) {
            rouletteCancelRadiusPercent = a.getFloat(R.styleable.StartRouletteButtonElement_rouletteCancelRadiusPercent, rouletteCancelRadiusPercent);
        }

        editableElementDelegate.loadFromAttributes(context, attrs, defStyle);

        a.recycle();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The size can change while the view is hidden, so the centre is recomputed after the next
        // layout pass each time the view becomes visible again.
        if (visibility == View.VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    int width = getWidth();
                    int height = getHeight();
                    gestureDetector.setCenterPos(width / 2, height / 2);
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Whatever the delegate draws lies beneath the button's own drawing, which comes second.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        handleClickTypeEvent(event);
        return true;
    }

    @Override
    public boolean onStickPos(int length, double angle) {
        if (this.rouletteElement != null) {
            if (hideGroupElement != null) {
                hideGroupElement.setVisibility(INVISIBLE);
            }

            // The cancel zone is a circle of rouletteCancelRadiusPercent times half the view
            // width. With width 200 and 0.8 the threshold is (int) 80.0 = 80, so a length of 80
            // selects the cancel block and 81 selects an option by angle.
            if (length <= (int) (rouletteCancelRadiusPercent * getWidth() / 2.0F)) {
                rouletteElement.selectCancelBlock();
            } else {
                rouletteElement.selectRouletteBlock(angle);
            }

            // In mode 4 the pressed state is left alone, so the button does not look pressed
            // during the drag.
            if (rouletteMode != 4) {
                setPressed(true);
            }
        }
        return true;
    }

    @Override
    public boolean onStickRelease(int length, double angle) {
        if (this.rouletteElement != null) {
            if (hideGroupElement != null) {
                hideGroupElement.setVisibility(VISIBLE);
            }

            if (length <= (int) (rouletteCancelRadiusPercent * getWidth() / 2.0F)) {
                rouletteElement.releaseCancelBlock();
            } else {
                rouletteElement.releaseRouletteBlock(angle);

                // 当选项被选中时，进行防连按delay
                if (disableInterval > 0) {
                    setEnabled(false);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setEnabled(true);
                        }
                    }, disableInterval);
                }
            }

            if (rouletteMode != 4) {
                setPressed(false);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Edit handling comes first: if the delegate consumes the event the view redraws, and
        // neither the gesture detector nor the listeners see it.
        if (editableElementDelegate.onTouchEvent(ev)) {
            invalidate();
            return true;
        }

        // Disabled during the cooldown started in onStickRelease; returning true still consumes
        // the event instead of passing it on.
        if (!isEnabled()) {
            return true;
        }

        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * The pressed state guards both directions, so repeated downs send a single press event and
     * only the tracked pointer's up sends the release.
     */
    private void handleClickTypeEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Using pointId and mapped to pointerId to judge coming pointerId is a different finger
                pointId = event.getPointerId(0);

                if (!isPressed()) {
                    setPressed(true);
                    if (gameControllerEventListener != null && getElementBtnCode() >= 0) {
                        gameControllerEventListener.onGameControllerButton(this, getElementBtnCode(), true);
                    }

                    if (keyboardEventListener != null && getElementKeyCode() >= 0) {
                        keyboardEventListener.onKeyboardKey(this, getElementKeyCode(), 0, true);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP: {
                int index;
                // Ups from other pointers are ignored: the tracked id must still be present and
                // must be the pointer going up. With tracked id 0 at index 0, an ACTION_POINTER_UP
                // at index 1 returns here.
                index = event.findPointerIndex(pointId);
                if (index == -1) {
                    return;
                } else if (index != event.getActionIndex()) {
                    return;
                }

                if (isPressed()) {
                    setPressed(false);
                    if (gameControllerEventListener != null && getElementBtnCode() >= 0) {
                        gameControllerEventListener.onGameControllerButton(this, getElementBtnCode(), false);
                    }

                    if (keyboardEventListener != null && getElementKeyCode() >= 0) {
                        keyboardEventListener.onKeyboardKey(this, getElementKeyCode(), 0, false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        return super.performClick();
    }

    private void vibrate(long milliseconds, int amplitude) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (amplitude == 0) {
                amplitude = 1;
            }
            if (amplitude > 255) {
                amplitude = 255;
            }

            v.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        } else {
            v.vibrate(milliseconds);
        }
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }

    @Override
    public boolean saveEdit(XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    @Override
    public boolean applyEdit(XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }

    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public void beginEdit() {
        editableElementDelegate.beginEdit();
    }

    @Override
    public void endEdit() {
        editableElementDelegate.endEdit();
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public void resize(float percent) {
        editableElementDelegate.resize(percent);
    }

    @Override
    public float getDefaultSize() {
        return editableElementDelegate.getDefaultSize();
    }

    @Override
    public float getMinSize() {
        return editableElementDelegate.getMinSize();
    }

    @Override
    public float getMaxSize() {
        return editableElementDelegate.getMaxSize();
    }

    @Override
    public void select(boolean selected) {
        editableElementDelegate.select(selected);
    }

    @Override
    public float getSize() {
        return editableElementDelegate.getSize();
    }

    /**
     * With the tag_view_build tag set, opacity 0..1 is mapped onto 0.5..1, so 0 gives 0.5 and 0.4
     * gives 0.7; without the tag the value is used unchanged.
     */
    @Override
    public void setAlphaValue(float opacityValue) {
        if (getTag(R.id.tag_view_build) != null) {
            setAlpha(0.5F + 0.5F * opacityValue);
        } else {
            setAlpha(opacityValue);
        }
    }

    @Override
    public void setGameControllerEventListener(GameControllerEventListener listener) {
        gameControllerEventListener = listener;
    }

    @Override
    public void setKeyboardEventListener(KeyboardEventListener listener) {
        keyboardEventListener = listener;
    }

    @Override
    public void applyProperty(String key, String value) {
    }

    @Override
    public void saveProperties(XmlSerializer serializer) throws IOException {
    }

    /**
     * A negative result means handleClickTypeEvent sends no game controller events.
     */
    public int getElementBtnCode() {
        return rouletteBtnCode;
    }

    /**
     * A negative result means handleClickTypeEvent sends no keyboard events.
     */
    public int getElementKeyCode() {
        return rouletteKeyCode;
    }
}
