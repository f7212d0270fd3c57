/*
 * A gamepad button view for an on-screen controller that turns touches into button reports sent to
 * a GameControllerEventListener. Each touch goes first to the LayoutEditableElement delegate, and
 * only when the delegate does not consume it and the view is enabled does it become a
 * press/release pair (click type) or a state flipped on each release (toggle type). Key type, key
 * code and dimension ratio are written to XML in saveProperties and read back through
 * applyProperty, while size, selection, modification and id handling go to the delegate. The key
 * code picks a background from backgroundMap and, when enabled, a label from textRes. Hiding the
 * layout releases a latched toggle.
 */
package com.tencent.start.uicomponent.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.GameControllerElement;
import com.tencent.start.uicomponent.common.GameControllerEventListener;
import com.tencent.start.uicomponent.common.LayoutChangeAware;
import com.tencent.start.uicomponent.common.VibrateElement;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.KeyTypeEditableElement;
import com.tencent.start.uicomponent.edit.LayoutEditableElement;
import com.tencent.start.uicomponent.edit.SizeEditableElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 定制的游戏手柄按钮，支持点击与开关两种按键类型，并可在布局编辑中使用。
 */
@SuppressLint("ViewConstructor")
public class StartButtonElement extends AppCompatButton implements GameControllerElement,
        AlphaElement,
        VibrateElement,
        EditableElement,
        SizeEditableElement,
        KeyTypeEditableElement,
        LayoutChangeAware {

    /**
     * 标记点击形式的按键，默认按下放开
     */
    private static final int KEY_TYPE_CLICK = 1;

    /**
     * 标记开关形式的按钮，按下切换状态
     */
    private static final int KEY_TYPE_TOGGLE = 2;

    /**
     * 按键码属性。
     */
    public static final String BUTTON_KEY_CODE = "buttonKeyCode";

    /**
     * 控制按钮类型属性。
     */
    public static final String BUTTON_KEY_TYPE = "buttonKeyType";

    /**
     * XML tag for the ConstraintLayout dimension ratio; saveProperties writes it from ViewUtil and
     * applyProperty writes it back into the layout params.
     */
    public static final String BUTTON_DIMENSION_RATIO = "buttonDimensionRatio";

    /** 控件编辑时的标签 */
    public final String EDIT_TAG = "StartButtonElement";
    /** 控件编辑时的版本 */
    public final String EDIT_VER = "1";

    /**
     * 按键码对应的背景资源
     */
    public static final SparseIntArray backgroundMap = new SparseIntArray();

    static {
        // Codes 0–9, 18 and 19 have backgrounds; codes 10–17 have no entry, so get returns -1, the
        // keyRes > 0 check fails, and the current background stays.
        backgroundMap.put(0, R.drawable.selector_button_gamepad_a);
        backgroundMap.put(1, R.drawable.selector_button_gamepad_b);
        backgroundMap.put(2, R.drawable.selector_button_gamepad_x);
        backgroundMap.put(3, R.drawable.selector_button_gamepad_y);
        backgroundMap.put(4, R.drawable.selector_button_gamepad_lb);
        backgroundMap.put(5, R.drawable.selector_button_gamepad_rb);
        backgroundMap.put(6, R.drawable.selector_button_gamepad_select);
        backgroundMap.put(7, R.drawable.selector_button_gamepad_start);
        backgroundMap.put(8, R.drawable.selector_button_gamepad_ls);
        backgroundMap.put(9, R.drawable.selector_button_gamepad_rs);
        backgroundMap.put(18, R.drawable.selector_button_gamepad_lt);
        backgroundMap.put(19, R.drawable.selector_button_gamepad_rt);
    }

    /**
     * 控制button的类型
     * 0: 不发送任何按键事件.
     * 1：点击按钮，按下与释放分别上报.
     * 2：表示为toggle按钮
     */
    public int elementBtnType = KEY_TYPE_CLICK;

    /**
     * 控制button的按键keycode.
     */
    public int elementBtnCode = -1;

    /**
     * 是否在按键上显示对应的code
     */
    public boolean elementShowBtnCodeText = false;

    /**
     * 各按键码对应的文字资源，-1表示没有文字
     */
    public final int[] textRes = {
            R.string.button_a,
            R.string.button_b,
            R.string.button_x,
            R.string.button_y,
            R.string.button_lb,
            R.string.button_rb,
            R.string.button_select,
            R.string.button_start,
            R.string.button_ls,
            R.string.button_rs,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            -1,
            R.string.button_lt,
            R.string.button_rt
    };

    /**
     * 是否该按键允许震动
     */
    public boolean elementVibrateOnPress = false;

    /**
     * 触发操作的触点ID
     */
    public int pointId = 0;

    /**
     * 控件编辑的代理类
     */
    @NonNull
    public final LayoutEditableElement editableElementDelegate =
            new LayoutEditableElement(this, EDIT_TAG, EDIT_VER);

    /**
     * Each call returns a new builder, and the builder creates its own view the first time a
     * property is set.
     */
    @NonNull
    public static ElementBuilder getElementBuilder(@NonNull Context context) {
        return new StartButtonElement.StartButtonElementBuilder(context);
    }

    /**
     * 游戏控制的事件监听器。
     */
    @Nullable
    public GameControllerEventListener listener = null;

    /**
     * All three constructors route into init, so XML attributes are read the same way whichever
     * one the inflater or the builder calls.
     */
    public StartButtonElement(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("ResourceType")
    public StartButtonElement(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartButtonElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // Each attribute is read only when present, so missing ones keep the field defaults: click
        // type, code -1, no label and no vibration.
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.StartButtonElement, defStyleAttr, 0);
        if (attributes.hasValue(R.styleable.StartButtonElement_elementBtnType)) {
            elementBtnType = attributes.getInt(R.styleable.StartButtonElement_elementBtnType, elementBtnType);
        }
        if (attributes.hasValue(R.styleable.StartButtonElement_elementBtnCode)) {
            elementBtnCode = attributes.getInt(R.styleable.StartButtonElement_elementBtnCode, -1);
        }
        if (attributes.hasValue(R.styleable.StartButtonElement_elementShowBtnCodeText)) {
            elementShowBtnCodeText = attributes.getBoolean(R.styleable.StartButtonElement_elementShowBtnCodeText, false);
        }
        // The show-text flag must already be read when this runs. Example: code 18 gives
        // button_lt; code 12 maps to -1, so no text is set; a code of 20 or more fails the length
        // check.
        if (elementBtnCode >= 0 && elementShowBtnCodeText && elementBtnCode < textRes.length) {
            if (textRes[elementBtnCode] != -1) {
                setText(textRes[elementBtnCode]);
                setTextColor(ContextCompat.getColor(getContext(), R.color.start_cloud_game_button_text_color));
            }
        }
        if (attributes.hasValue(R.styleable.StartButtonElement_elementVibrateOnPress)) {
            elementVibrateOnPress = attributes.getBoolean(R.styleable.StartButtonElement_elementVibrateOnPress, elementVibrateOnPress);
        }

        // The TypedArray is recycled only after every read from it, including those made while the
        // delegate loads its own attributes.
        editableElementDelegate.loadFromAttributes(context, attrs, defStyleAttr);
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate draws before the button's own onDraw, so its marks sit above the background
        // but under the label text.
        editableElementDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    /**
     * 处理点击类型的按键事件：按下时上报按下，抬起时上报释放。
     *
     * @param event 按键对应的事件对象。
     */
    private void handleClickTypeEvent(MotionEvent event) {
        // 通过决定不同的事件让按钮现在显示的效果来标记按钮被按下的状态。
        int motionAction = event.getActionMasked();

        // Only a recorded pointer id links a press to its release, because the view may see
        // several fingers in one gesture.
        switch (motionAction) {
            case MotionEvent.ACTION_DOWN:
            // The id recorded is that of the pointer at index 0 of this event; the release branch
            // matches against it.
            case MotionEvent.ACTION_POINTER_DOWN:
                // 记录按下的点击事件pointerId.
                pointId = event.getPointerId(0);

                // 更新按钮的点击状态，如果这个状态已经为点击，则忽略
                if (this.listener != null && !isPressed()) {
                    setPressed(true);
                    // 直接把按钮的event通知接收者。
                    if (getElementBtnCode() >= 0) {
                        this.listener.onGameControllerButton(this, getElementBtnCode(), true);
                    }

                    if (elementVibrateOnPress) {
                        // Vibrates for 16 ms at intensity 50 on every press that was reported.
                        this.vibrate(16, 50);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release needs the recorded pointer to still be in the event and to be the
                // pointer this action concerns. Example: the recorded finger is at index 0 and the
                // finger at index 1 lifts; the action index is 1, so nothing is reported and the
                // button stays pressed.
                int id = event.findPointerIndex(pointId);
                if (id != -1 && id == event.getActionIndex() && this.listener != null && isPressed()) {
                    setPressed(false);
                    // 直接把按钮的event通知接收者。
                    if (getElementBtnCode() >= 0) {
                        this.listener.onGameControllerButton(this, getElementBtnCode(), false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理开关类型的按键事件，每次抬起时切换选中状态并上报。
     *
     * @param event 按键对应的事件对象。
     */
    private void handleToggleTypeEvent(MotionEvent event) {
        // The reported value is the new selected state, not the touch phase, so one full tap sends
        // true and the next sends false.
        int motionAction = event.getActionMasked();
        // Only ACTION_UP flips the state. ACTION_CANCEL only clears the pressed state, and
        // secondary pointers fall to default.
        switch (motionAction) {
            case MotionEvent.ACTION_DOWN:
                // The press shows only the pressed look and the vibration. No report is sent until
                // release.
                setPressed(true);
                if (elementVibrateOnPress) {
                    this.vibrate(16, 50);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The new state comes from isSelected before any change, so the flip and the
                // reported value always match.
                boolean buttonSelected = !isSelected();
                setPressed(false);
                setSelected(buttonSelected);

                // The selection flips even without a listener or with a negative code; only the
                // report is skipped.
                if (this.listener != null && getElementBtnCode() >= 0) {
                    this.listener.onGameControllerButton(this, getElementBtnCode(), buttonSelected);
                }
                break;
            // A cancelled gesture clears the pressed look and leaves the selection as it was.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In edit mode the delegate takes the event and redraws, so dragging a button in the
        // editor never reaches the game.
        if (editableElementDelegate.onTouchEvent(event)) {
            invalidate();
            return true;
        }

        // A disabled button still returns true, so the touch is consumed and goes nowhere.
        if (!isEnabled()) {
            return true;
        }

        // Type 0 or any other value sends nothing but still consumes the touch.
        if (elementBtnType == KEY_TYPE_CLICK) {
            this.handleClickTypeEvent(event);
        } else if (elementBtnType == KEY_TYPE_TOGGLE) {
            this.handleToggleTypeEvent(event);
        }

        // Returning true for ACTION_DOWN keeps the later move, up and pointer events coming to
        // this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 尝试打开震动功能。
     *
     * @param mm        事件发送后震动持续的时间。
     * @param intensity 震动的强度(1-255)。0按1处理，大于255按255处理。仅对8.0及以上的系统有效。
     */
    private void vibrate(long mm, int intensity) {
        // Intensity is clamped to 1–255 on Android 8.0 and above: 0 becomes 1, 300 becomes 255 and
        // 50 stays 50. Older systems use only the duration.
        Context context = getContext();
        if (context == null) {
            return;
        }
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib.vibrate(VibrationEffect.createOneShot(mm, intensity == 0 ? 1 : (intensity > 255 ? 255 : intensity)));
            } else {
                vib.vibrate(mm);
            }
        }
    }

    /**
     * 把这个属性保存到这个文件中，作为布局的一部分。
     */
    @Override
    public boolean saveEdit(@NonNull XmlSerializer serializer) {
        return editableElementDelegate.saveEdit(serializer);
    }

    /**
     * 把控件的私有属性保存到xml中。
     */
    @Override
    public void saveProperties(@NonNull XmlSerializer serializer) throws IOException {
        // Three child tags are written as decimal or ratio strings in the order type, code, ratio;
        // applyProperty matches them by tag name, so their order does not matter on load.
        serializer.startTag(null, BUTTON_KEY_TYPE);
        serializer.text(String.valueOf(elementBtnType));
        serializer.endTag(null, BUTTON_KEY_TYPE);

        serializer.startTag(null, BUTTON_KEY_CODE);
        serializer.text(String.valueOf(elementBtnCode));
        serializer.endTag(null, BUTTON_KEY_CODE);

        serializer.startTag(null, BUTTON_DIMENSION_RATIO);
        serializer.text(ViewUtil.getDimensionRatio(this));
        serializer.endTag(null, BUTTON_DIMENSION_RATIO);
    }


    /**
     * 把控制按钮的属性从xml文件中加载出来。
     */
    @Override
    public void applyProperty(@NonNull String propertyName, @NonNull String value) {
        // Integer.parseInt throws NumberFormatException on a non-numeric value, and nothing here
        // catches it.
        if (BUTTON_KEY_TYPE.equals(propertyName)) {
            elementBtnType = Integer.parseInt(value);
        } else if (BUTTON_KEY_CODE.equals(propertyName)) {
            elementBtnCode = Integer.parseInt(value);
            // Example: code 5 selects selector_button_gamepad_rb. Unlike setElementBtnCode, this
            // path changes the background and never the label text.
            final int keyRes = backgroundMap.get(elementBtnCode, -1);
            if (keyRes > 0) {
                setBackgroundResource(keyRes);
            }
        } else if (BUTTON_DIMENSION_RATIO.equals(propertyName)) {
            // The view must already have ConstraintLayout.LayoutParams; other params fail the
            // cast, and null params fail the field write.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
            lp.dimensionRatio = value;
            setLayoutParams(lp);
        }
    }

    /**
     * 从xml文件恢复，把这个属性加载出来。
     */
    @Override
    public boolean applyEdit(@NonNull XmlPullParser parser) {
        return editableElementDelegate.applyEdit(parser);
    }


    /**
     * 设置该按钮的透明度。带有tag_view_build标记时，把0.0f~1.0f的值映射到0.5f~1.0f。
     *
     * @param alpha 按键透明度，范围:0.0f ~ 1.0f.
     */
    @Override
    public void setAlphaValue(float alpha) {
        // Example with the build tag: 0 becomes 0.5, 0.4 becomes 0.7 and 1 stays 1, so the button
        // never fades below half opacity.
        Object tag = this.getTag(R.id.tag_view_build);
        if (tag != null) {
            this.setAlpha(alpha * 0.5f + 0.5f);
        } else {
            this.setAlpha(alpha);
        }
    }

    /**
     * 设置按钮的按键码。
     *
     * @param keyCode 按键码.
     */
    public void setElementBtnCode(int keyCode) {
        // This sets the label only and leaves the background; the label shows only when the
        // show-text flag is on and textRes holds a string for the code.
        this.elementBtnCode = keyCode;
        if (keyCode >= 0 && elementShowBtnCodeText && keyCode < textRes.length) {
            if (textRes[keyCode] != -1) {
                setText(textRes[keyCode]);
                setTextColor(ContextCompat.getColor(getContext(), R.color.start_cloud_game_button_text_color));
            }
        }
    }

    /**
     * 获取该按键的按键码。
     */
    public int getElementBtnCode() {
        return this.elementBtnCode;
    }


    /**
     * The flag is read on every press by both touch handlers, so a change applies from the next
     * touch.
     */
    @Override
    public void enableVibrate(boolean pessVibrate) {
        elementVibrateOnPress = pessVibrate;
    }

    /**
     * 设置按下事件上报的事件监听器
     *
     * @param listener 事件监听器
     */
    @Override
    public void setGameControllerEventListener(@Nullable GameControllerEventListener listener) {
        // Passing null stops all reports. In click mode it also stops the pressed look from being
        // set.
        this.listener = listener;
    }

    /**
     * The size getters all come from the delegate, which holds the edit-size state.
     */
    @Override
    public float getDefaultSize() {
        return editableElementDelegate.getDefaultSize();
    }

    @Override
    public float getMaxSize() {
        return editableElementDelegate.getMaxSize();
    }

    @Override
    public float getMinSize() {
        return editableElementDelegate.getMinSize();
    }

    @Override
    public float getSize() {
        return editableElementDelegate.getSize();
    }

    /**
     * Set by the delegate and also by setEditKeyType when the type really changes.
     */
    @Override
    public boolean hasModified() {
        return editableElementDelegate.hasModified();
    }

    @Override
    public void remove() {
        editableElementDelegate.remove();
    }

    @Override
    public void endEdit() {
        editableElementDelegate.endEdit();
    }

    @Override
    public void beginEdit() {
        editableElementDelegate.beginEdit();
    }

    @Override
    public void select(boolean select) {
        editableElementDelegate.select(select);
    }

    @Override
    public void resize(float scaleFactor) {
        editableElementDelegate.resize(scaleFactor);
    }

    @Override
    public void setEditKeyType(int keyCode) {
        // The modified flag is set only on a real change, so setting the same type again does not
        // mark the layout as edited.
        if (elementBtnType != keyCode) {
            editableElementDelegate.setModified(true);
        }
        elementBtnType = keyCode;
    }

    /**
     * Returns the raw type value: 0 sends nothing, 1 is click and 2 is toggle.
     */
    @Override
    public int getEditKeyType() {
        return elementBtnType;
    }

    @Override
    public String getEditId() {
        return editableElementDelegate.getEditId();
    }


    /**
     * Nothing is restored on show; any toggle state was already cleared on hide.
     */
    @Override
    public void onLayoutShow() {

    }

    /**
     * Click buttons are not reset here; only a selected toggle gets a release report.
     */
    @Override
    public void onLayoutHide() {
        // 该控件不需要数据同步，只需要清空其状态
        if (elementBtnType == KEY_TYPE_TOGGLE) {
            toggleReset();
        }
    }

    /**
     * 对于toggle,触发后需要抬起来
     */
    private void toggleReset() {
        // Acts only on a selected toggle, so an unselected one sends no extra false report.
        if (elementBtnType == KEY_TYPE_TOGGLE && this.isSelected()) {
            setPressed(false);
            setSelected(false);
            if (listener != null && getElementBtnCode() >= 0) {
                listener.onGameControllerButton(this, getElementBtnCode(), false);
            }
        }
    }

    /**
     * Builds a StartButtonElement from name/value pairs parsed from a saved layout.
     */
    public static class StartButtonElementBuilder extends ElementBuilder {

        /**
         * 构造一个ElementBuilder。
         *
         * @param context 参考上下文。
         */
        public StartButtonElementBuilder(@NonNull Context context) {
            super(context);
        }

        @Override
        public View obtain(Context context) {
            // The view is made with only a context, so it starts from the field defaults until
            // properties are applied.
            return new StartButtonElement(context);
        }

        @Override
        public ElementBuilder property(@NonNull String name, @NonNull String value) {
            // The first property call creates the view; later calls reuse it.
            if (this.element == null) {
                // 首次设置属性时才创建控件。
                this.element = this.obtain(this.context);
            }
            StartButtonElement tmp = (StartButtonElement) this.element;
            // Only key type and key code are handled here, and like applyProperty the code sets
            // the background and not the label; the dimension ratio and unknown names are ignored.
            switch (name) {
                case BUTTON_KEY_TYPE: {
                    tmp.elementBtnType = Integer.parseInt(value);
                    break;
                }
                case BUTTON_KEY_CODE: {
                    tmp.elementBtnCode = Integer.parseInt(value);
                    final int keyRes = backgroundMap.get(tmp.elementBtnCode, -1);
                    if (keyRes > 0) {
                        tmp.setBackgroundResource(keyRes);
                    }
                    break;
                }
                default: {
                }
            }
            // Returns the builder so property calls can be chained.
            return this;
        }
    }
}
