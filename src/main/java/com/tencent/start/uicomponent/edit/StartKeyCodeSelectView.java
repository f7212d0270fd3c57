/*
 * Shows a panel where the user picks a key code from keyboard, mouse or gamepad tabs, and reports
 * the pick or a dismissal to one listener. init inflates the layout and maps each radio button id
 * to a ViewStub. Checking a radio hides every stub and shows the matching one. When a stub first
 * inflates, each Button under it gets a click handler that parses the button's String tag as an
 * int key code. show(...) hides tabs whose bit is missing from a mask and checks a visible tab if
 * the current one is gone. A release on the blank area hides the panel and calls onClose, as
 * close() does.
 */
package com.tencent.start.uicomponent.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.NotchAware;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.layout.R;

import java.util.HashMap;
import java.util.Map;

public class StartKeyCodeSelectView extends ConstraintLayout implements NotchAware {

    /**
     * Bit flags for show(int) that are ORed together; for example SHOW_TAB_KEYBOARD |
     * SHOW_TAB_MOUSE gives 0x03, which shows those two tabs and hides the gamepad tab.
     */
    public static int SHOW_TAB_KEYBOARD = 0x01;
    public static int SHOW_TAB_MOUSE = 0x02;
    public static int SHOW_TAB_GAME_CONTROLLER = 0x04;

    /**
     * May be null; each callback site checks it before use.
     */
    public KeyCodeSelectViewEventListener listener;
    /**
     * Hit area for the touch handlers: touches inside it are intercepted from the children, and a
     * release inside it closes the panel.
     */
    public View blank;
    public RadioGroup tab;

    public StartKeyCodeSelectView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartKeyCodeSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartKeyCodeSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_element_edit_key_code_select_view, this);
        blank = findViewById(R.id.layout_blank);

        tab = findViewById(R.id.group_tab);
        // Keyed by radio button id, so the checked id leads straight to the stub whose content
        // belongs to that tab.
        final Map<Integer, ViewStub> stubTabs = new HashMap<>();
        stubTabs.put(R.id.radio_keyboard, (ViewStub) findViewById(R.id.stub_keyboard));
        stubTabs.put(R.id.radio_mouse, (ViewStub) findViewById(R.id.stub_mouse));
        stubTabs.put(R.id.radio_gamepad, (ViewStub) findViewById(R.id.stub_gamepad));

        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when it is cleared; no stub matches that, so the shown
                // content stays as it was.
                ViewStub viewStub = stubTabs.get(checkedId);
                if (viewStub != null) {
                    // Hiding every stub first leaves only one tab's content visible; once a stub
                    // has inflated, ViewStub applies this visibility to the inflated view instead.
                    for (ViewStub stub : stubTabs.values()) {
                        stub.setVisibility(GONE);
                    }

                    // Must be set before setVisibility(VISIBLE), because the first inflation
                    // happens inside that call; later selections reuse the inflated tree, so this
                    // callback does not fire again.
                    viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                        @Override
                        public void onInflate(ViewStub stub, View inflated) {
                            setupElementEventListener((ViewGroup) inflated);
                        }
                    });
                    viewStub.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Walks the subtree depth first and wires every Button at any depth; a click throws if the
     * button's tag is not a String holding a decimal int.
     */
    private void setupElementEventListener(ViewGroup view) {
        int len = view.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = view.getChildAt(i);
            if (child instanceof Button) {
                Button button = (Button) child;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            String keyCode = (String) v.getTag();
                            listener.onSelectKeyCode(Integer.parseInt(keyCode));
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                setupElementEventListener((ViewGroup) child);
            }
        }
    }

    public void close() {
        StartLog.d("StartKeyCodeSelectView", "close");
        setVisibility(GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * x and y are in this view's coordinates; returning true sends the rest of the gesture to
     * onTouchEvent, so children under blank never receive it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (ViewUtil.isTouchIn(blank, x, y)) {
            StartLog.d("StartKeyCodeSelectView", "onInterceptTouchEvent return true");
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onNotchChange(int notchPanel, int paddingWidth) {
        // Pads left and right by the same amount; notchPanel is not used.
        setPadding(paddingWidth, 0, paddingWidth, 0);
    }

    /**
     * Only ACTION_UP inside blank hides the panel; the event still goes to super, so the clickable
     * setting from show decides whether it is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        if (ViewUtil.isTouchIn(blank, x, y)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                StartLog.d("StartKeyCodeSelectView", "onTouchEvent setVisibility(GONE)");
                setVisibility(GONE);
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setEventListener(KeyCodeSelectViewEventListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Mask 0x07 shows all three tabs.
        show(SHOW_TAB_MOUSE | SHOW_TAB_KEYBOARD | SHOW_TAB_GAME_CONTROLLER, true);
    }

    public void show(boolean clickable) {
        show(SHOW_TAB_MOUSE | SHOW_TAB_KEYBOARD | SHOW_TAB_GAME_CONTROLLER, clickable);
    }

    public void show(int showTabs) {
        show(showTabs, true);
    }

    /**
     * Example: showTabs 0x02 leaves only the mouse tab visible. If keyboard had been checked, that
     * tab is now GONE, so mouse gets checked, which runs the change listener and shows the mouse
     * stub. Tabs are picked in the order keyboard, mouse, gamepad, and a mask of 0 leaves the
     * checked id unchanged.
     */
    public void show(int showTabs, boolean clickable) {
        // 需要动态隐藏不需要显示的tab
        if (tab != null) {
            View keyboard = tab.findViewById(R.id.radio_keyboard);
            View mouse = tab.findViewById(R.id.radio_mouse);
            View gamepad = tab.findViewById(R.id.radio_gamepad);
            if (keyboard != null) {
                keyboard.setVisibility((showTabs & SHOW_TAB_KEYBOARD) == 0 ? GONE : VISIBLE);
            }
            if (mouse != null) {
                mouse.setVisibility((showTabs & SHOW_TAB_MOUSE) == 0 ? GONE : VISIBLE);
            }
            if (gamepad != null) {
                gamepad.setVisibility((showTabs & SHOW_TAB_GAME_CONTROLLER) == 0 ? GONE : VISIBLE);
            }

            int checkedid = tab.getCheckedRadioButtonId();
            View check = tab.findViewById(checkedid);
            // -1 means no button is checked; a hidden checked tab would leave its content showing
            // under an invisible tab.
            if (checkedid == -1 || check == null || check.getVisibility() != View.VISIBLE) {
                if (keyboard != null && keyboard.getVisibility() == VISIBLE) {
                    tab.check(R.id.radio_keyboard);
                } else if (mouse != null && mouse.getVisibility() == VISIBLE) {
                    tab.check(R.id.radio_mouse);
                } else if (gamepad != null && gamepad.getVisibility() == VISIBLE) {
                    tab.check(R.id.radio_gamepad);
                }
            }
        }

        setVisibility(VISIBLE);
        // When clickable, super.onTouchEvent consumes touches that no child takes, so they do not
        // reach views behind the panel.
        setClickable(clickable);
    }

    public interface KeyCodeSelectViewEventListener {
        void onSelectKeyCode(int keyCode);

        void onClose();
    }
}
