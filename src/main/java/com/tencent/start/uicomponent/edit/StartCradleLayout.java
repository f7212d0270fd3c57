/*
 * Lets the user pick control elements by tab, stage up to ten of them in a background container,
 * and hand them off by tapping the delivery area. Picking a tab shows one of four ViewStubs and
 * links every StartCradleElement inside it to this layout, so taps on those elements come back
 * through onCreateElement. Staged views sit in a packed horizontal chain. On commit they are
 * anchored to the parent, removed from the background and passed to the listener. setVirtualLayout
 * must be called before duplicate-checked creation, because it supplies both the duplicate lookup
 * and the commit listener.
 */
package com.tencent.start.uicomponent.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tencent.start.baselayout.common.NotchAware;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.StartElementFactory;
import com.tencent.start.uicomponent.StartVirtualLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartCradleLayout extends ConstraintLayout
        implements NotchAware, StartCradleElement.StartCradleEventListener {
    /**
     * Set by setVirtualLayout to the same object as virtualLayout.
     */
    public StartCradleLayoutEventListener listener;
    public ViewGroup background;
    /**
     * Staged, uncommitted elements in insertion order, which is also their chain order. It holds
     * at most ten and is emptied after each commit.
     */
    public final List<View> views = new ArrayList<>();
    public RadioGroup tab;
    /**
     * Touches inside this view are taken from the children and commit the staged elements.
     */
    public View delivery;
    public StartVirtualLayout virtualLayout;

    public interface StartCradleLayoutEventListener {
        void onCommitElements(List<View> views);
    }

    public StartCradleLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartCradleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartCradleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    }

    /**
     * Searches depth-first. Because of the continue, the children of a StartCradleElement are not
     * searched.
     */
    private void setupElementEventListener(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof StartCradleElement) {
                ((StartCradleElement) v).setEventListener(this);
                continue;
            }
            if (v instanceof ViewGroup) {
                setupElementEventListener((ViewGroup) v);
            }
        }
    }

    /**
     * The panel hides even when nothing is staged.
     */
    public void commitElements() {
        setVisibility(GONE);
        if (views.isEmpty()) {
            // 没加元素，提交后就不显示了
            return;
        }
        for (View v : views) {
            // Replaces the chain links with parent anchors on all four sides, so each view can
            // stand alone once it leaves the chain. The cast assumes the view sits in a
            // ConstraintLayout.
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            lp.startToStart = LayoutParams.PARENT_ID;
            lp.endToEnd = LayoutParams.PARENT_ID;
            lp.topToTop = LayoutParams.PARENT_ID;
            lp.bottomToBottom = LayoutParams.PARENT_ID;
            lp.horizontalBias = ViewUtil.getHorizontalBias(v);
            v.setLayoutParams(lp);
            // Detached before the listener runs, since a View can have only one parent.
            background.removeView(v);
        }
        if (listener != null) {
            listener.onCommitElements(views);
        }
        // The listener gets this same list object, which is emptied as soon as it returns.
        views.clear();
    }

    @Override
    public void onCreateElement(
            String type,
            String ratio,
            float top,
            float height,
            Map<String, String> attribute,
            boolean checkDuplicate) {
        // Extra requests beyond ten show a toast and are dropped.
        if (views.size() >= 10) {
            Toast.makeText(getContext(), R.string.start_cloud_game_cradle_full, Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkDuplicate) {
            for (View v: views) {
                // A duplicate is a view whose class simple name equals type. Both staged views and
                // elements already in virtualLayout are checked.
                if (v.getClass().getSimpleName().equals(type)) {
                    Toast.makeText(getContext(), R.string.start_cloud_game_cradle_duplicate, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Needs virtualLayout to be set here.
            if (virtualLayout.findElementByClassName(type) != null) {
                Toast.makeText(getContext(), R.string.start_cloud_game_cradle_duplicate, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ElementBuilder builder = StartElementFactory.createElementBuilder(type, getContext());
        // An unknown type is ignored without notice.
        if (builder == null) {
            return;
        }
        for (String key : attribute.keySet()) {
            builder.property(key, attribute.get(key));
        }
        // Centred horizontally. top becomes the vertical bias and height the height percent.
        View newElement = builder
                .dimensionRatio(ratio)
                .horizontalBias(0.5f)
                .verticalBias(top)
                .heightPercent(height)
                .build();
        // Needs a real id because the chain refers to views by id.
        newElement.setId(View.generateViewId());
        background.addView(newElement);
        views.add(newElement);

        // From the second element on, all staged views are rebuilt as one packed chain across the
        // background. For example, a third element gives a chain of three ids, grouped side by
        // side around the centre.
        if (views.size() >= 2) {
            int[] chain = new int[views.size()];
            for (int i = 0; i < views.size(); i++) {
                chain[i] = views.get(i).getId();
                LayoutParams lp = (LayoutParams) views.get(i).getLayoutParams();
                lp.startToStart = LayoutParams.UNSET;
                lp.endToEnd = LayoutParams.UNSET;
                views.get(i).setLayoutParams(lp);
            }
            ConstraintSet cs = new ConstraintSet();
            // Copies the constraints of the background's current children. The cast requires
            // background to be a ConstraintLayout.
            cs.clone((ConstraintLayout) background);
            cs.createHorizontalChain(LayoutParams.PARENT_ID, ConstraintSet.LEFT, LayoutParams.PARENT_ID, ConstraintSet.RIGHT, chain, null, ConstraintSet.CHAIN_PACKED);
            cs.applyTo((ConstraintLayout) background);
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        delivery = findViewById(R.id.layout_delivery);
        background = findViewById(R.id.layout_background);
        tab = findViewById(R.id.group_tab);
        // Maps each radio button id to the stub it reveals.
        final Map<Integer, ViewStub> stubTabs = new HashMap<>();
        stubTabs.put(R.id.radio_keyboard, (ViewStub) findViewById(R.id.stub_keyboard));
        stubTabs.put(R.id.radio_other, (ViewStub) findViewById(R.id.stub_other));
        stubTabs.put(R.id.radio_gamepad, (ViewStub) findViewById(R.id.stub_gamepad));
        stubTabs.put(R.id.radio_special, (ViewStub) findViewById(R.id.stub_special));
        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                ViewStub stub = stubTabs.get(i);
                if (stub != null) {
                    // Hides every tab. Once a stub has been inflated, setVisibility on it acts on
                    // the inflated view, so tabs can be switched back and forth.
                    for (ViewStub vs : stubTabs.values()) {
                        vs.setVisibility(View.GONE);
                    }
                    // Fires only on first inflation, so each tab's elements are linked once.
                    stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                        @Override
                        public void onInflate(ViewStub viewStub, View view) {
                            setupElementEventListener((ViewGroup) view);
                        }
                    });
                    stub.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Intercepting sends the whole gesture over delivery to onTouchEvent here instead of to
        // the children.
        if (ViewUtil.isTouchIn(delivery, x, y)) {
            StartLog.d("StartCradleLayout", "onInterceptTouchEvent return true");
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onNotchChange(int orientation, int notches) {
        // Pads left and right by the notch size, with no vertical padding.
        setPadding(notches, 0, notches, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only ACTION_UP commits, so one press commits once, on release.
        if (ViewUtil.isTouchIn(delivery, x, y) && event.getAction() == MotionEvent.ACTION_UP) {
            StartLog.d("StartCradleLayout", "onTouchEvent commitElements");
            commitElements();
        }
        return super.onTouchEvent(event);
    }

    public void setVirtualLayout(StartVirtualLayout layout) {
        virtualLayout = layout;
        listener = layout;
    }

    public void show() {
        setVisibility(VISIBLE);
        // On first show, this defaults to the keyboard tab. Checking it fires the tab listener,
        // which inflates that stub. If tab is still null, this is skipped.
        if (tab != null && tab.getCheckedRadioButtonId() == View.NO_ID) {
            tab.check(R.id.radio_keyboard);
        }
    }
}
