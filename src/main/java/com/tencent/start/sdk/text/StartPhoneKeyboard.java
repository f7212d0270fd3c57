/*
 * Provides an on-screen keyboard panel with two pages, letters and symbols, each held in a
 * ViewStub and inflated on first use. init inflates the frame, registers both stubs by index,
 * starts hidden and makes a tap on the background hide the panel. show(index) makes the panel
 * visible, hides every page and reveals the chosen one. On first inflation it applies the stored
 * LED status and wires the page-switch buttons back to show. setLedStatus stores the status and
 * pushes the caps-lock bit to every key in the visible pages.
 */
package com.tencent.start.sdk.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.NotchAware;
import com.tencent.start.sdk.R;

import java.util.HashMap;
import java.util.Map;

public class StartPhoneKeyboard extends ConstraintLayout implements NotchAware {

    /**
     * Bit flags for ledStatus; only the caps-lock bit is read in this class, by notifyLedStatus.
     */
    public static final int KEYBOARD_LED_STATUS_NUM_LOCK_ON    = 0x00000001;
    public static final int KEYBOARD_LED_STATUS_CAPS_LOCK_ON   = 0x00000002;
    public static final int KEYBOARD_LED_STATUS_SCROLL_LOCK_ON = 0x00000004;
    public static final int KEYBOARD_LED_STATUS_COMPOSE_ON     = 0x00000008;
    public static final int KEYBOARD_LED_STATUS_KANA_ON        = 0x00000010;

    /**
     * Keys into stubTabs; init registers the pages under the literals 0 and 1, so these must keep
     * those values.
     */
    public static int INDEX_ALPHABETS = 0;
    public static int INDEX_SYMBOL    = 1;

    public final Map<Integer, ViewStub> stubTabs = new HashMap<>();
    /**
     * Kept so that pages inflated after a setLedStatus call start with the current caps state.
     */
    public int ledStatus = 0;

    public StartPhoneKeyboard(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    @Override
    public void onNotchChange(int spacingToLeftEdge, int spacingToRightEdge) {
        setPadding(spacingToRightEdge, 0, spacingToRightEdge, 0);
    }

    public StartPhoneKeyboard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartPhoneKeyboard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The layout is inflated with this view as its parent, so the stub ids and
        // layout_background are found by the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.layout_start_keyboard_view, this);

        stubTabs.put(0, (ViewStub) findViewById(R.id.stub_alphabets));
        stubTabs.put(1, (ViewStub) findViewById(R.id.stub_symbol));
        // The panel stays hidden until show is called.
        setVisibility(GONE);

        View layoutBg = findViewById(R.id.layout_background);
        layoutBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(int index) {
        setVisibility(VISIBLE);
        // Every page is hidden first so that only the chosen one is left visible.
        for (ViewStub stub : stubTabs.values()) {
            stub.setVisibility(View.GONE);
        }

        // A negative index falls back to the letters page; an index with no stub, such as 5,
        // leaves the panel visible with no page shown.
        if (index < 0) {
            index = 0;
        }

        ViewStub stub = stubTabs.get(index);
        if (stub != null) {
            // ViewStub inflates only once, so this listener runs only the first time a page is
            // shown; later calls just make the already inflated page visible again.
            stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    // Caps state is applied right after inflation because setLedStatus only
                    // reaches pages that already exist.
                    notifyLedStatus((ViewGroup) inflated, ledStatus);

                    // TODO:如何优化此处逻辑？
                    Button symbol = (Button) inflated.findViewById(R.id.key_symbol);
                    // Only pages that contain these buttons get switch handlers; each handler
                    // calls show again, which hides the current page before revealing the other.
                    if (symbol != null) {
                        symbol.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                show(INDEX_SYMBOL);
                            }
                        });
                    }

                    // TODO:如何优化此处逻辑？
                    Button alphabets = (Button) inflated.findViewById(R.id.key_alphabets);
                    if (alphabets != null) {
                        alphabets.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                show(INDEX_ALPHABETS);
                            }
                        });
                    }
                }
            });
            // On the first call for a page this inflates it and fires the listener above.
            stub.setVisibility(View.VISIBLE);
        }
    }

    public void setLedStatus(int status) {
        this.ledStatus = status;
        // Each stub whose visibility reads VISIBLE is updated, and its page is found through the
        // stub's inflated id.
        for (ViewStub stub: stubTabs.values()) {
            if (stub.getVisibility() == VISIBLE) {
                ViewGroup inflated = (ViewGroup) findViewById(stub.getInflatedId());
                notifyLedStatus(inflated, status);
            }
        }
    }

    private void notifyLedStatus(ViewGroup inflated, int status) {
        // The walk recurses into nested groups, so keys at any depth are reached; status 0x02
        // makes every key upper, while 0x01 (num lock only) makes them lower.
        for (int i = 0; i < inflated.getChildCount(); i++) {
            View child = inflated.getChildAt(i);
            if (child instanceof StartPhoneKeyboardKey) {
                ((StartPhoneKeyboardKey) child).setUpper((status & KEYBOARD_LED_STATUS_CAPS_LOCK_ON) != 0);
            } else if (child instanceof ViewGroup) {
                notifyLedStatus((ViewGroup) child, status);
            }
        }
    }
}
