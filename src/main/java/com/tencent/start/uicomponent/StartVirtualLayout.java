/*
 * Hosts a scene of on-screen control elements layered over a streamed game view and turns their
 * events into gamepad, keyboard and mouse input. loadScene looks through the activity window for
 * the game view or a view tagged as its mask, sorts the screen by how much side border is left,
 * inflates the layout resource the subclass maps to the scene, and then sets this object as the
 * listener of every element. Element callbacks go through the on* listener methods into the
 * onVirtual* methods, which forward to StartSdkProxy or to gameView. Recursive tree walks push
 * edit, vibrate, alpha, hotkey and show/hide changes down to matching elements, and the save, load
 * and apply methods stream element state and edits as XML. root, mid, gameView and the notify
 * widgets are set only by loadScene, so it must run before the rest.
 */
package com.tencent.start.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.EditActionListener;
import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.common.ManualSceneNotifyListener;
import com.tencent.start.baselayout.common.MouseModeChangeListener;
import com.tencent.start.baselayout.utils.CompatUtil;
import com.tencent.start.baselayout.utils.Debug;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.baselayout.view.BaseStartGameView;
import com.tencent.start.baselayout.view.BaseStartVirtualLayout;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.common.AlphaElement;
import com.tencent.start.uicomponent.common.CustomKeyElement;
import com.tencent.start.uicomponent.common.CustomKeyEventListener;
import com.tencent.start.uicomponent.common.GameControllerElement;
import com.tencent.start.uicomponent.common.GameControllerEventListener;
import com.tencent.start.uicomponent.common.HotkeyIndexAware;
import com.tencent.start.uicomponent.common.KeyboardElement;
import com.tencent.start.uicomponent.common.KeyboardEventListener;
import com.tencent.start.uicomponent.common.LayoutChangeAware;
import com.tencent.start.uicomponent.common.ManualSceneAware;
import com.tencent.start.uicomponent.common.MouseElement;
import com.tencent.start.uicomponent.common.MouseEventListener;
import com.tencent.start.uicomponent.common.StatefulElement;
import com.tencent.start.uicomponent.common.VibrateElement;
import com.tencent.start.uicomponent.edit.EditActionAware;
import com.tencent.start.uicomponent.edit.ElementBuilder;
import com.tencent.start.uicomponent.edit.StartCradleLayout;
import com.tencent.start.uicomponent.edit.StartEditableLayout;
import com.tencent.start.uicomponent.edit.StartElementEditView;
import com.tencent.start.uicomponent.edit.StartKeyCodeSelectView;
import com.tencent.start.uicomponent.element.StartArrow8Element;
import com.tencent.start.uicomponent.element.StartHideElement;
import com.tencent.start.uicomponent.element.StartLRToggleElement;
import com.tencent.start.uicomponent.element.StartModeSwitchElement;
import com.tencent.start.uicomponent.element.StartMouseStickElement;
import com.tencent.start.uicomponent.element.StartTouchPadElement;
import com.tencent.start.uicomponent.element.StartZoomElement;
import com.tencent.start.uicomponent.proxy.StartSdkProxy;
import com.tencent.start.uicomponent.view.StartNotifyWidget;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class StartVirtualLayout extends BaseStartVirtualLayout implements EditActionAware,
        ManualSceneAware,
        StartEditableLayout.StartEditableLayoutEventListener,
        StartCradleLayout.StartCradleLayoutEventListener,
        GameControllerEventListener,
        MouseEventListener,
        KeyboardEventListener,
        CustomKeyEventListener,
        StartLRToggleElement.StartLRToggleEventListener,
        StartArrow8Element.StartArrow8EventListener,
        StartMouseStickElement.StartMouseStickListener,
        StartModeSwitchElement.StartModeSwitchEventListener,
        StartZoomElement.StartZoomEventListener,
        StartHideElement.StartHideEventListener {

    /**
     * A ratio of zero or less makes getLayoutWidth use the screen's long side minus the notch
     * height at both ends, instead of ratio times the short side; subclasses return another value
     * from getDefaultRatio to get a fixed aspect.
     */
    public static final float DEFAULT_RENDER_RATIO = 0.0f;
    /**
     * Fractions of the screen width that detectScreenType compares against the usable border on
     * one side: below 0.05 is narrow, from 0.05 up to 0.07 is normal, and 0.07 or more is wide.
     */
    public static final float DEFAULT_NARROW_THRESHOLD = 0.05f;
    public static final float DEFAULT_WIDE_THRESHOLD = 0.07f;

    /**
     * Screen-type codes returned by detectScreenType and passed to onInitLayoutIdMap. ZERO_BLACK
     * means the computed layout is wider than the screen; it is also the only value that makes
     * followRenderRatio true, so that mid tracks the followed view's bounds.
     */
    public static final int ZERO_BLACK = -1;
    public static final int NARROW_BLACK = 0;
    public static final int NORMAL_BLACK = 1;
    public static final int WIDE_BLACK = 2;

    private static final String TAG = StartVirtualLayout.class.getSimpleName();
    /**
     * Static, so it is shared by every instance in the process and outlives any one layout; it is
     * keyed by gameId, and each value maps a hotkey index to a key code read by
     * onVirtualHotkeyIndex.
     */
    public static final Map<String, SparseIntArray> hotkeyMap = new HashMap<>();

    /**
     * Replaces any map already stored for the same game id. Layouts loaded afterwards post
     * notifyHotkeyIndexUpdated only when the map is non-empty; layouts already loaded are not
     * told.
     */
    public static void setHotkeyMap(String gameId, SparseIntArray hotkeyMap) {
        StartVirtualLayout.hotkeyMap.put(gameId, hotkeyMap);
    }

    public String gameId;
    public int sceneId = 0;
    public int layoutId = 0;
    public int screenType = NORMAL_BLACK;
    /**
     * Elsewhere 0 is mouse mode, where the touch pad is shown, and 2 disables mode switching:
     * onModeSwitch refuses every change while this is 2, and onElementAdded hides mode-switch
     * elements.
     */
    public int mouseMode = 1;  // default is touch mode
    public String extraData;
    public String message;

    public BaseStartGameView gameView = null;
    public View gameViewMask = null;
    /**
     * The view whose bounds mid copies when followRenderRatio is true; the four viewFollow* fields
     * cache its last bounds so the layout listener only relays real changes.
     */
    public View viewFollow = null;
    public int viewFollowLeft = 0;
    public int viewFollowTop = 0;
    public int viewFollowWidth = 0;
    public int viewFollowHeight = 0;

    public int layoutResId = 0;
    public View root = null;
    /**
     * The child with id layout_mid. Elements built or committed at run time are added here, the
     * touch pad is kept at index 0, and onHide hides its direct children.
     */
    public ViewGroup mid = null;
    public StartElementEditView startElementEditView;
    public StartKeyCodeSelectView startKeyCodeSelectView;
    public StartCradleLayout layoutCradle;
    public StartNotifyWidget notifyView;
    public StartNotifyWidget shortNotifyView;
    public StartNotifyWidget gameNotifyView;
    public StartTouchPadElement touchPadElement;
    /**
     * Views hidden by onHide, popped in reverse order when the hide is undone;
     * notifyMouseModeChange drops a mode-switch element from it so that undoing the hide does not
     * show it again.
     */
    public Stack<View> viewsHide = new Stack<>();
    public boolean editing = false;
    /**
     * Set by element additions and removals made through this class, and ORed with the elements'
     * own flags in hasModified.
     */
    public boolean modified = false;
    public boolean isNeedMouseMove = true;
    /**
     * needClickUp and isClickMoving are a handshake between handleTouch and the runnable it posts:
     * isClickMoving is true from the first nudge move until the delayed press is sent.
     */
    public boolean needClickUp = false;
    public boolean isClickMoving = false;
    public EditActionListener editActionListener;
    public MouseModeChangeListener mouseModeChangeListener;
    public ManualSceneNotifyListener manualSceneNotifyListener;
    /**
     * Set by recordPointerId and cleared by clearPointerId; -1 means no such pointer is down.
     */
    public int firstPointerId = -1;
    public int secondPointerId = -1;
    /**
     * These two flags are set by custom key types 0 and 3, and onInterceptTouchEvent reads them to
     * turn a second finger on the game view into a right click or a scroll.
     */
    public boolean isRightClickButtonHeld = false;
    public boolean isScrollButtonHeld = false;
    public boolean isSecondPointHeld = false;
    /**
     * When false, onInterceptTouchEvent records and clears pointer ids but does nothing with the
     * second finger.
     */
    public boolean secondPointEnabled = true;
    /**
     * The y of the last wheel step in performScroll; it is reset on each second-finger press.
     */
    public int lastScrollY = -1;
    /**
     * Kept so the follow listener can be detached on reload and on detach from the window, and
     * added back when the layout is attached again.
     */
    private View.OnLayoutChangeListener followLayoutListener;
    private View followListenerView;

    public StartVirtualLayout(Context context) {
        super(context);
    }

    public StartVirtualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartVirtualLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Following resumes when the layout is attached again; removing first avoids a duplicate.
        if (followListenerView != null && followLayoutListener != null) {
            followListenerView.removeOnLayoutChangeListener(followLayoutListener);
            followListenerView.addOnLayoutChangeListener(followLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A removed layout stops following the game view, which outlives it.
        if (followListenerView != null && followLayoutListener != null) {
            followListenerView.removeOnLayoutChangeListener(followLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Overridable hook read only in loadScene's non-following branch; its value goes to
     * getLayoutWidth, so the default of 0 gives the full long side minus notch margins.
     */
    public float getDefaultRatio() {
        return DEFAULT_RENDER_RATIO;
    }

    public float getNarrowThreshold() {
        return DEFAULT_NARROW_THRESHOLD;
    }

    public float getWideThreshold() {
        return DEFAULT_WIDE_THRESHOLD;
    }

    /**
     * True only when detectScreenType found the layout wider than the screen, or when a subclass
     * sets screenType to -1 itself.
     */
    public boolean followRenderRatio() {
        return screenType == ZERO_BLACK;
    }

    /**
     * Called on every loadScene with the detected screen type; it must return a non-null map from
     * scene id to layout resource, because the result is read without a null check and a missing
     * scene gives 0.
     */
    public abstract SparseIntArray onInitLayoutIdMap(Context ctx, int screenType);
    /**
     * Runs after inflation, listener wiring and mid sizing, but before the touch pad exists and
     * before edit mode is set up.
     */
    public abstract void onInit(Context ctx);
    /**
     * Receives the previous and the new layoutId; changeLayout stores the new id first, so
     * layoutId already holds newId during this call.
     */
    public abstract void onChangeLayout(int oldId, int newId);
    public abstract void onUpdateExtra(String extraData);
    /**
     * Default does nothing; updateChannelMessage stores the message in the field before calling
     * this.
     */
    public void onChannelMessage(String message) {}

    public boolean loadScene(String gameId, int sceneId) {
        return loadScene(gameId, sceneId, false);
    }

    /**
     * Returns false when an activity context has neither a game view nor a mask, or when the
     * subclass map has no positive resource for sceneId. With a non-activity context the window
     * search and screen detection are skipped, so screenType keeps its last value (NORMAL_BLACK at
     * first) and viewFollow stays as it was. The fields gameId, sceneId and editing are set even
     * when loading then fails.
     */
    public boolean loadScene(String gameId, int sceneId, boolean edit) {
        this.gameId = gameId;
        this.sceneId = sceneId;
        this.editing = edit;

        Context ctx = getContext();
        if (ctx instanceof Activity) {
            // ctx is an Activity
            Activity act = (Activity) ctx;
            // Both searches are depth-first from the decor view and return the first match; a game
            // view is preferred over a mask below.
            this.gameView = findGameView((ViewGroup) act.getWindow().getDecorView());
            this.gameViewMask = findGameViewMask((ViewGroup) act.getWindow().getDecorView());

            if (gameView != null) {
                this.viewFollow = gameView;
            } else if (gameViewMask != null) {
                this.viewFollow = gameViewMask;
            } else {
                StartLog.w(TAG, "No viewFollow found in sceneId: " + sceneId);
                return false;
            }

            // Aspect of the followed view as laid out now; for example 1920 by 1080 gives about
            // 1.78, which detectScreenType turns into a layout width of 1.78 times the short
            // screen side.
            float currentRatio = 1.0f * viewFollow.getWidth() / viewFollow.getHeight();
            this.screenType = detectScreenType(act, currentRatio);
        }

        StartLog.i(TAG, "loadScene detectScreenType = " + screenType);

        SparseIntArray layoutIdMap = onInitLayoutIdMap(ctx, screenType);
        // A scene missing from the map reads as 0, which skips the whole inflation branch and
        // returns false.
        this.layoutResId = layoutIdMap.get(sceneId, 0);

        if (layoutResId > 0) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // With a parent given and attach left at its default, the inflater adds the children
            // to this layout and returns this layout, so root is this object and every tree walk
            // starts here.
            root = inflater.inflate(layoutResId, this);

            mid = root.findViewById(R.id.layout_mid);
            if (mid != null) {
                Debug.dumpLayoutParams(mid, "StartVirtualLayout scene[" + sceneId + "]");
            }

            // Listeners are set before the notify widgets are added, so the walk only meets the
            // inflated elements.
            setupElementEventListener((ViewGroup) root);

            // Each widget is created once per instance; a later loadScene keeps the existing ones.
            // The 60 dp bottom margin is scaled by density, for example 60 times 2.75 is 165
            // pixels. notifyView backs showTip.
            if (notifyView == null) {
                notifyView = new StartNotifyWidget(ctx);
                notifyView.setDuration(8);
                notifyView.setInterval(0);
                notifyView.setTextSize(15);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
                notifyView.setLayoutParams(params);
                notifyView.setVisibility(GONE);

                ((ViewGroup) root).addView(notifyView);
            }

            // shortNotifyView backs showTipShort, and gameNotifyView below backs showGameTip; both
            // start with duration 4 instead of 8.
            if (shortNotifyView == null) {
                shortNotifyView = new StartNotifyWidget(ctx);
                shortNotifyView.setDuration(4);
                shortNotifyView.setInterval(0);
                shortNotifyView.setTextSize(15);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
                shortNotifyView.setLayoutParams(params);
                shortNotifyView.setVisibility(GONE);

                ((ViewGroup) root).addView(shortNotifyView);
            }

            if (gameNotifyView == null) {
                gameNotifyView = new StartNotifyWidget(ctx);
                gameNotifyView.setDuration(4);
                gameNotifyView.setInterval(0);
                gameNotifyView.setTextSize(15);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
                gameNotifyView.setLayoutParams(params);
                gameNotifyView.setVisibility(GONE);

                ((ViewGroup) root).addView(gameNotifyView);
            }

            // Following mode: mid is placed at the followed view's current bounds at once and
            // again on every later layout change of that view.
            if (followRenderRatio()) {
                StartLog.i(TAG, "loadScene viewFollow left = " + viewFollow.getLeft() + " top = " + viewFollow.getTop() + " width = " + viewFollow.getWidth() + " height = " + viewFollow.getHeight());
                viewFollowLeft = viewFollow.getLeft();
                viewFollowTop = viewFollow.getTop();
                viewFollowWidth = viewFollow.getWidth();
                viewFollowHeight = viewFollow.getHeight();

                updateMidViewLayout(viewFollowLeft, viewFollowTop, viewFollowWidth, viewFollowHeight);

                // Detach the listener left by an earlier loadScene so that two listeners never
                // drive mid at once.
                if (followLayoutListener != null && followListenerView != null) {
                    followListenerView.removeOnLayoutChangeListener(followLayoutListener);
                }
                followListenerView = viewFollow;
                followLayoutListener = new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Comparing with the cached bounds means only a real change reaches
                        // updateMidViewLayout; for example a relayout at the same 0,0,2400,1080 is
                        // ignored.
                        int width = Math.abs(right - left);
                        int height = Math.abs(bottom - top);
                        if (left != viewFollowLeft || top != viewFollowTop || width != viewFollowWidth || height != viewFollowHeight) {
                            StartLog.i(TAG, "onLayoutChange viewFollow left = " + left + " top = " + top + " width = " + width + " height = " + height);
                            viewFollowLeft = left;
                            viewFollowTop = top;
                            viewFollowWidth = width;
                            viewFollowHeight = height;
                            updateMidViewLayout(left, top, width, height);
                        }
                    }
                };
                viewFollow.addOnLayoutChangeListener(followLayoutListener);
            }
            else {
                // With the default ratio of 0 this is the long screen side minus two notch
                // heights, for example 2400 minus 2 times 80 gives 2240 pixels.
                float ratio = getDefaultRatio();
                int layoutWidth = getLayoutWidth(ratio);
                if (layoutWidth > 0) {
                    setMidViewWidth(layoutWidth);
                    StartLog.i(TAG, "loadScene setMidViewWidth = " + layoutWidth);
                }
                else {
                    // getLayoutWidth gives 0 only without a WindowManager; mid then keeps the
                    // width from the inflated layout.
                    StartLog.w(TAG, "loadScene getLayoutWidth return " + layoutWidth);
                }
            }

            onInit(ctx);

            // Inflated without a parent, so it is not on screen until enableTouchPad(true) inserts
            // it into mid; its mouse events come back to this class.
            touchPadElement = (StartTouchPadElement) LayoutInflater.from(ctx).inflate(R.layout.layout_start_touch_pad_element, null);
            touchPadElement.setMouseEventListener(this);

            SparseIntArray hotkeyMap = getCurrentHotkeyMap();
            if (hotkeyMap != null && hotkeyMap.size() > 0) {
                // Posted so the hotkey-aware elements refresh after the current call returns; an
                // empty or missing map posts nothing.
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyHotkeyIndexUpdated();
                    }
                });
            }

            // Edit mode: editable elements are switched to edit state now, and the editor overlays
            // are created invisible and added to this layout's parent later.
            if (editing) {
                beginEdit((ViewGroup) root);

                startKeyCodeSelectView = new StartKeyCodeSelectView(ctx);
                startKeyCodeSelectView.setVisibility(View.INVISIBLE);

                startElementEditView = new StartElementEditView(ctx);
                startElementEditView.setKeyCodeSelectView(startKeyCodeSelectView);
                startElementEditView.setVisibility(View.INVISIBLE);

                // getCradleLayout is overridable; the 4 dp elevation draws the cradle above
                // siblings that have a lower elevation.
                layoutCradle = getCradleLayout(ctx);
                layoutCradle.setElevation(ViewUtil.dp2px(ctx, 4f));
                layoutCradle.setVisibility(View.INVISIBLE);
                layoutCradle.setVirtualLayout(this);

                // Posted because the parent is read when the runnable runs, not now; if there is
                // still no parent then, the three overlays are never added.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) getParent();
                        if (parent != null) {
                            parent.addView(startElementEditView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            parent.addView(startKeyCodeSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            parent.addView(layoutCradle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                    }
                });
            }

            return true;
        }

        StartLog.w(TAG, "No layoutId matches sceneId: " + sceneId);
        return false;
    }

    /**
     * Switches elements already in the tree to edit state again; it neither sets editing nor
     * creates the editor overlays that loadScene builds in edit mode.
     */
    public void beginEdit() {
        if (root != null) {
            beginEdit((ViewGroup) root);
        }
    }

    @Override
    public void endEdit() {
        if (root != null) {
            endEdit((ViewGroup) root);
        }
    }

    @Override
    public void enableVibrate(boolean enable) {
        if (root != null) {
            enableVibrate((ViewGroup) root, enable);
        }
    }

    public void notifyHotkeyIndexUpdated() {
        if (root != null) {
            notifyHotkeyIndexUpdated((ViewGroup) root);
        }
    }

    /**
     * Tells LayoutChangeAware elements the layout is shown; the walk does not look inside an aware
     * element, so nested aware views are not told.
     */
    @Override
    public void showLayout() {
        notifyLayoutChange((ViewGroup) root, true);
    }

    @Override
    public void hideLayout() {
        notifyLayoutChange((ViewGroup) root, false);
    }

    @Override
    public int getSceneId() {
        return sceneId;
    }

    @Override
    public void changeLayout(int newId) {
        int oldId = this.layoutId;
        this.layoutId = newId;
        onChangeLayout(oldId, newId);
    }

    @Override
    public void changeMouseMode(int mode, boolean fromUser) {
        this.mouseMode = mode;

        enableTouchPad(mode == 0);

        notifyMouseModeChange((ViewGroup) root, mode);

        if (mode == 0 || mode == 1) {
            onModeSwitched(mode == 0, fromUser);
        }
    }

    @Override
    public void updateExtra(String extra) {
        this.extraData = extra;
        onUpdateExtra(extra);
    }

    @Override
    public void updateChannelMessage(String message) {
        this.message = message;
        onChannelMessage(message);
    }

    @Override
    public boolean hasModified() {
        // Element flags are checked first, and the field covers additions and removals; without a
        // root the answer is false.
        return root != null ? hasModified((ViewGroup) root) || modified : false;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public boolean saveState(FileOutputStream output) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(output, "UTF-8");
            serializer.startDocument("UTF-8", true);
            saveState(this, serializer);
            serializer.endDocument();

            return true;
        } catch (IOException e) {
            StartLog.e(TAG, "Error when saveState: " + e.getMessage(), e);
        }

        return false;
    }

    @Override
    public boolean loadState(FileInputStream input) {
        // Reads back what saveState wrote. Only start tags at depth 1 are matched to views, by
        // reading their id attribute as an R.id entry name.
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(input, "UTF-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 处理开始标签
                    case XmlPullParser.START_TAG:
                        if (xpp.getDepth() <= 1) {
                            String id = xpp.getAttributeValue(null, "id");
                            View view = findViewById(ViewUtil.getResourceId(getContext(), R.id.class, id));

                            // An element that loads its state reads past its own tags and leaves
                            // the parser on the next event; the continue skips the trailing next()
                            // so that event is not lost.
                            if (view != null) {
                                // Stateful TagView?
                                if (view instanceof StatefulElement) {
                                    ((StatefulElement) view).loadState(xpp);
                                    // continue from where the element stopped reading
                                    eventType = xpp.getEventType();
                                    continue;
                                }
                                else {
                                    // skip unsupported tags
                                    eventType = xpp.next();
                                    continue;
                                }
                            } else {
                                // An id with no view is logged and parsing goes on, so loading
                                // still returns true.
                                StartLog.w(TAG, "Error when loadState: " + id + " not found or created in scene " + sceneId);
                            }
                        }
                        break;
                    // 处理结束标签
                    case XmlPullParser.END_TAG:
                        break;
                    // 处理文本
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = xpp.next();
            }
            // True when the whole document parsed, however many ids found no view.
            return true;
        } catch (IOException | XmlPullParserException e) {
            StartLog.e(TAG, "Error when loadState: " + e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean saveEdit(FileOutputStream output) {
        // Commit first so elements still held by the cradle are in mid and get written below.
        if (layoutCradle != null) {
            layoutCradle.commitElements();
        }

        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(output, "UTF-8");
            serializer.startDocument("UTF-8", true);
            // Only editable elements whose direct parent is a StartEditableLayout write
            // themselves, the same rule applyEdit uses to read them back.
            saveEdit(this, serializer);
            serializer.endDocument();

            return true;
        } catch (IOException e) {
            StartLog.e(TAG, "Error when saveEdit: " + e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean applyEdit(FileInputStream input) {
        try {
            // Removing the views built by an earlier apply first means applying the same document
            // twice does not build duplicate elements; entries with the id "#no_id" are then built
            // afresh by findOrCreateView.
            removeBuildViews();

            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(input, "UTF-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 处理开始标签
                    case XmlPullParser.START_TAG:
                        if (xpp.getDepth() <= 1) {
                            String id = xpp.getAttributeValue(null, "id");
                            // Named ids are looked up in the tree; "#no_id" entries build a new
                            // element from the tag name and add it to mid.
                            View view = findOrCreateView(id, xpp.getName());

                            if (view != null) {
                                // EditableElement?
                                if ((view.getParent() instanceof StartEditableLayout) && (view instanceof EditableElement)) {
                                    ((EditableElement) view).applyEdit(xpp);
                                    // continue from where the element stopped reading
                                    eventType = xpp.getEventType();
                                    continue;
                                }
                                else {
                                    // skip unsupported tags
                                    eventType = xpp.next();
                                    continue;
                                }
                            } else {
                                StartLog.w(TAG, "Error when applyEdit: " + id + " not found or created in scene " + sceneId);
                            }
                        }
                        break;
                    // 处理结束标签
                    case XmlPullParser.END_TAG:
                        break;
                    // 处理文本
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = xpp.next();
            }
            return true;
        } catch (IOException | XmlPullParserException e) {
            StartLog.e(TAG, "Error when applyEdit: " + e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean applyEditWithoutAdd(FileInputStream input) {
        try {
            removeBuildViews();

            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(input, "UTF-8");

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 处理开始标签
                    case XmlPullParser.START_TAG:
                        if (xpp.getDepth() <= 1) {
                            String id = xpp.getAttributeValue(null, "id");
                            // The break leaves the switch and the trailing next() moves past this
                            // start tag; its nested tags are deeper than depth 1 and are ignored.
                            if (id.equals("#no_id")) {
                                // skip NO_ID tags
                                break;
                            }

                            View view = findViewById(ViewUtil.getResourceId(getContext(), R.id.class, id));

                            if (view != null) {
                                // EditableElement?
                                if ((view.getParent() instanceof StartEditableLayout) && (view instanceof EditableElement)) {
                                    ((EditableElement) view).applyEdit(xpp);
                                    // continue from where the element stopped reading
                                    eventType = xpp.getEventType();
                                    continue;
                                }
                                else {
                                    // skip unsupported tags
                                    eventType = xpp.next();
                                    continue;
                                }
                            } else {
                                // Logged and skipped; the method still returns true when parsing
                                // finishes.
                                StartLog.w(TAG, "Error when applyEditWithoutAdd: " + id + " not found in scene " + sceneId);
                            }
                        }
                        break;
                    // 处理结束标签
                    case XmlPullParser.END_TAG:
                        break;
                    // 处理文本
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = xpp.next();
            }
            return true;
        } catch (IOException | XmlPullParserException e) {
            StartLog.e(TAG, "Error when applyEdit: " + e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void showCradleLayout() {
        if (layoutCradle != null) {
            layoutCradle.show();
        }
    }

    @Override
    public void addViewToMid(View view, String ratio, float horizontalBias, float verticalBias, float matchConstraintPercentHeight) {
        if (mid == null) {
            return;
        }

        if (mid.indexOfChild(view) != -1) {
            return;
        }

        ConstraintLayout.LayoutParams para = new ConstraintLayout.LayoutParams(0, 0);
        para.dimensionRatio = ratio;
        para.startToStart = 0;
        para.endToEnd = 0;
        para.topToTop = 0;
        para.bottomToBottom = 0;
        para.horizontalBias = horizontalBias;
        para.verticalBias = verticalBias;
        para.matchConstraintPercentHeight = matchConstraintPercentHeight;
        mid.addView(view, para);
    }

    @Override
    public void setAlphaValue(float value) {
        if (root != null) {
            setAlphaValue((ViewGroup) root, value);
        }
    }

    @Override
    public void setTouchPadFactor(float value) {
        if (touchPadElement != null) {
            touchPadElement.setFactor(value);
        }

        if (gameView != null) {
            gameView.setTouchPadFactor(value);
        }
    }

    /**
     * Applied to the game view and to the touch pad, matching setTouchPadFactor; onLRToggleChanged
     * calls this.
     */
    public void setTouchAsLeftClick(boolean touchAsLeftClick) {
        if (gameView != null) {
            gameView.setTouchAsLeftClick(touchAsLeftClick);
        }

        if (touchPadElement != null) {
            touchPadElement.setTouchAsLeftClick(touchAsLeftClick);
        }
    }

    @Override
    public void setEditActionListener(EditActionListener listener) {
        this.editActionListener = listener;
    }

    @Override
    public void setMouseModeChangeListener(MouseModeChangeListener listener) {
        this.mouseModeChangeListener = listener;
    }

    public void setNeedMouseMove(boolean needMouseMove) {
        this.isNeedMouseMove = needMouseMove;
    }

    @Override
    public void setManualSceneNotifyListener(ManualSceneNotifyListener listener) {
        this.manualSceneNotifyListener = listener;
    }

    @Override
    public void onManualSceneNotify(int event, int data1, String data2) {
        if (manualSceneNotifyListener != null) {
            manualSceneNotifyListener.onManualSceneNotify(event, data1, data2);
        }
    }

    public void onVirtualGamepadButton(int id, boolean isDown) {
        // All three gamepad forwards use the same device name string, so the virtual buttons,
        // triggers and axes show up as one pad.
        StartSdkProxy.sendStartGamepadButton("START_VIRTUAL_GAME_PAD", id, isDown);
    }

    public void onVirtualGamepadTrigger(int id, float value) {
        StartSdkProxy.sendStartGamepadTriggerButton("START_VIRTUAL_GAME_PAD", id, value);
    }

    public void onVirtualGamepadAxis(int id, float x, float y) {
        StartSdkProxy.sendStartGamepadAxis("START_VIRTUAL_GAME_PAD", id, x, y);
    }

    /**
     * Keys go straight to the proxy without a game view check, unlike the mouse forwards below.
     */
    public void onVirtualKeyboardKey(int keyCode, int meta, boolean isDown) {
        StartSdkProxy.sendStartKeyboardKey(keyCode, meta, isDown);
    }

    public void onVirtualMouseKey(int keyCode, int posX, int posY, boolean isDown) {
        // Mouse keys go through handleTouch, which may add click-move nudges before the press.
        if (gameView != null) {
            handleTouch(keyCode, posX, posY, isDown);
        }
    }

    public void onVirtualMouseMove(float xRate, float yRate) {
        if (gameView != null) {
            gameView.sendStartMouseMoveNormalized(xRate, yRate);
        }
    }

    public void onVirtualMouseMoveDelta(int dx, int dy) {
        if (gameView != null) {
            gameView.sendStartMouseMoveDelta(dx, dy);
        }
    }

    public void onVirtualMouseWheel(float value) {
        if (gameView != null) {
            gameView.sendStartMouseWheel(value);
        }
    }

    /**
     * Reached from onCustomKey's default branch, where types 1 and 3 never arrive because
     * onCustomKey handles them; so here those cases serve direct calls, and any other type is only
     * logged.
     */
    public void onVirtualCustomKey(int id, int keyType, boolean isDown) {
        StartLog.d(TAG, "onVirtualCustomKey(" + id + "): " + keyType + " isDown:" + isDown);

        switch (keyType) {
            // scroll button
            case 3: {
                isScrollButtonHeld = isDown;
                break;
            }

            // zoom button
            case 1: {
                if (gameView != null) {
                    if (isDown) {
                        gameView.enableZoom(true, 1);
                        gameView.zoomView(-1, -1, 2f);
                    }
                    else {
                        gameView.restoreView();
                        gameView.enableZoom(false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCustomKey(View view, int keyType, boolean isDown) {
        StartLog.d(TAG, "onCustomKey(" + view + "): " + keyType + " isDown:" + isDown);

        switch (keyType) {
            // right click button
            case 0: {
                isRightClickButtonHeld = isDown;
                if (isDown) {
                    showTip(R.string.start_cloud_game_right_click_tip);
                }
                break;
            }

            // scroll button
            case 3: {
                isScrollButtonHeld = isDown;
                if (isDown) {
                    showTip(R.string.start_cloud_game_scroll_tip);
                }
                break;
            }

            // zoom button
            case 1: {
                if (gameView != null) {
                    // Zoom is on for as long as the key is held; release restores the view before
                    // turning zoom off.
                    if (isDown) {
                        gameView.enableZoom(true, 1);
                        gameView.zoomView(-1, -1, 2f);

                        showTip(R.string.start_cloud_game_zoom_move_tip);
                    }
                    else {
                        gameView.restoreView();
                        gameView.enableZoom(false);
                    }
                }
                break;
            }

            // show keyboard
            case 2: {
                if (gameView != null) {
                    // Acts on release only, so one tap opens the keyboard once.
                    if (!isDown) {
                        gameView.showKeyboard(0, 0);
                    }
                }
                break;
            }

            case 4: {
                if (!isDown) {
                    // The first code stays down while the second is clicked; generateMultiKeyClick
                    // gives the timing.
                    generateMultiKeyClick(171, 61, 0);
                }
                break;
            }

            case 5: {
                if (!isDown) {
                    generateMultiKeyClick(171, 32, 0);
                }
                break;
            }

            // horizontal axis left
            case 10: {
                // Pressing sets x to -1 or 1 and releasing sets 0; releasing either key recentres
                // the axis even if the other is still held.
                onVirtualGamepadAxis(16, isDown ? -1.0f : 0, 0);
                break;
            }

            // horizontal axis right
            case 11: {
                onVirtualGamepadAxis(16, isDown ? 1.0f : 0, 0);
                break;
            }

            default: {
                onVirtualCustomKey(view.getId(), keyType, isDown);
                break;
            }
        }
    }

    @Override
    public void onKeyboardHotkeyIndex(View v, int hotkeyIndex, boolean isDown) {
        StartLog.d(TAG, "onKeyboardHotkeyIndex(" + v + "): " + hotkeyIndex + " isDown:" + isDown);
        onVirtualHotkeyIndex(hotkeyIndex, isDown);
    }

    @Override
    public void onKeyboardKey(View v, int keyCode, int meta, boolean isDown) {
        StartLog.d(TAG, "onKeyboardKey(" + v + "): " + keyCode + " meta: " + meta + " isDown:" + isDown);
        onVirtualKeyboardKey(keyCode, meta, isDown);
    }

    @Override
    public void onGameControllerButton(View v, int buttonId, boolean isDown) {
        StartLog.d(TAG, "onGameControllerButton(" + v + "): " + buttonId  + " isDown:" + isDown);
        // 18 and 19 are the trigger buttons
        if (buttonId == 18 || buttonId == 19) {
            // A trigger is sent as fully pressed (1.0) or released (0.0), with nothing in between.
            onVirtualGamepadTrigger(buttonId, isDown ? 1.0f : 0.0f);
        }
        else {
            onVirtualGamepadButton(buttonId, isDown);
        }
    }

    @Override
    public void onGameControllerAxis(View v, int axisType, float x, float y) {
        StartLog.d(TAG, "onGameControllerAxis(" + v + "): " + axisType + " x:" + x + " y:" + y);
        onVirtualGamepadAxis(axisType, x, y);
    }

    @Override
    public void onMouseKey(View v, int keyCode, float xRate, float yRate, boolean isDown) {
        StartLog.d(TAG, "onMouseKey key(" + v + "):" + keyCode + " nx:" + xRate + " ny:" + yRate + " isDown:" + isDown);
        if (xRate >= 0 && yRate >= 0) {
            View render = gameView != null ? gameView.getRender() : null;
            if (render != null) {
                int screenX = (int) (xRate * render.getWidth());
                int screenY = (int) (yRate * render.getHeight());

                onVirtualMouseKey(keyCode, screenX, screenY, isDown);
            }
        }
        else{
            onVirtualMouseKey(keyCode, -1, -1, isDown);
        }
    }

    @Override
    public void onMouseWheel(View v, float value) {
        StartLog.d(TAG, "onMouseWheel(" + v + ") scroll:" + value);
        onVirtualMouseWheel(value);
    }

    @Override
    public void onMouseMoveDelta(View v, int dx, int dy) {
        StartLog.d(TAG, "onMouseMoveDelta(" + v + ") dx:" + dx + " dy:" + dy);
        onVirtualMouseMoveDelta(dx, dy);
    }

    @Override
    public void onMouseMove(View v, float xRate, float yRate) {
        StartLog.d(TAG, "onMouseMove(" + v + ") nx:" + xRate + " nx:" + yRate);
        if (xRate >= 0 && yRate >= 0) {
            onVirtualMouseMove(xRate, yRate);
        }
    }

    @Override
    public void onMouseStickMove(StartMouseStickElement v, float x, float y) {
        StartLog.d(TAG, "onMouseStickMove: " + x + "," + y);
        if (gameView != null) {
            View render = gameView.getRender();
            if (render != null) {
                int centerX = render.getWidth() / 2;
                int centerY = render.getHeight() / 2;
                // both axes are scaled by half the render height
                float radius = render.getHeight() / 2;
                gameView.sendStartMouseMove((int) (centerX + x * radius), (int) (centerY + radius * y));
            }
        }
    }

    @Override
    public void onArrow8Staged(StartArrow8Element v, boolean isEnter) {
    }

    @Override
    public void onArrow8HotkeyIndex(StartArrow8Element v, int hotkeyIndex, boolean isDown) {
        StartLog.d(TAG, "onArrow8HotkeyIndex: " + hotkeyIndex + " isDown:" + isDown);
        onVirtualHotkeyIndex(hotkeyIndex, isDown);
    }

    @Override
    public void onArrow8Key(StartArrow8Element v, int keyCode, boolean isDown) {
        StartLog.d(TAG, "onArrow8Key: " + keyCode + " isDown:" + isDown);
        // Arrow keys are always sent with meta 0.
        onVirtualKeyboardKey(keyCode, 0, isDown);
    }

    @Override
    public void onLRToggleChanged(StartLRToggleElement v, boolean isLeft, boolean fromUser) {
        StartLog.d(TAG, "onLRToggleChanged selected:" + isLeft + " fromUser:" + fromUser);

        setTouchAsLeftClick(!isLeft);

        if (fromUser) {
            if (isLeft) {
                showTipShort(R.string.start_cloud_game_touch_as_right_click, true);
            }
            else {
                showTipShort(R.string.start_cloud_game_touch_as_left_click, true);
            }
        }
    }

    /**
     * Hook for subclasses, called after an accepted switch and from changeMouseMode for modes 0
     * and 1; the default only logs.
     */
    public void onModeSwitched(boolean mouseMode, boolean fromUser) {
        StartLog.d(TAG, "onModeSwitched: " + mouseMode + " fromUser:" + fromUser);
    }

    @Override
    public boolean onModeSwitch(StartModeSwitchElement v, boolean mouseMode, boolean fromUser) {
        StartLog.d(TAG, "onModeSwitch: " + mouseMode + " fromUser:" + fromUser);

        if (mouseMode) {
            if (gameView != null && gameView.isZoomEnabled()) {
                showTip(R.string.start_cloud_game_zoom_move_change_warning_tip);
                return false;
            }
        }

        if (this.mouseMode == 2) {
            showTip(R.string.start_cloud_game_mouse_mode_disable_warning_tip);
            return false;
        }

        this.mouseMode = mouseMode ? 0 : 1;

        enableTouchPad(mouseMode);

        if (mouseModeChangeListener != null) {
            mouseModeChangeListener.onMouseModeChange(mouseMode, fromUser);
        }

        onModeSwitched(mouseMode, fromUser);

        return true;
    }

    @Override
    public boolean onZoom(StartZoomElement v, boolean zoomed, boolean fromUser) {
        StartLog.d(TAG, "onZoom: " + zoomed + " fromUser:" + fromUser);

        if (zoomed && this.mouseMode == 0) {
            showTip(R.string.start_cloud_game_mouse_mode_zoom_warning_tip);
            return false;
        }

        if (gameView != null) {
            if (zoomed) {
                gameView.enableZoom(true, 1);
                gameView.zoomView(-1, -1, v.getZoomScale());

                showTip(R.string.start_cloud_game_zoom_move_tip);
            }
            else {
                gameView.restoreView();
                gameView.enableZoom(false);
            }
        }

        onZoomed(zoomed, fromUser);

        return true;
    }

    public void onZoomed(boolean zoomed, boolean fromUser) {
        StartLog.d(TAG, "onZoomed: " + zoomed + " fromUser:" + fromUser);
    }

    @Override
    public void onHide(StartHideElement v, boolean hide, boolean fromUser) {
        if (mid == null) {
            return;
        }

        if (hide) {
            for (int i = 0; i < mid.getChildCount(); i++) {
                View view = mid.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE
                        && view != v
                        && view != touchPadElement) {
                    viewsHide.push(view);
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
        else {
            while (!viewsHide.empty()) {
                View view = viewsHide.pop();
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCommitElements(List<View> elements) {
        if (mid == null) {
            return;
        }

        for (View view : elements) {
            mid.addView(view);

            setModified(true);

            if (editActionListener != null) {
                editActionListener.onAddView(view);
            }
        }
    }

    @Override
    public void onElementAdded(StartEditableLayout layout, View view) {
        if (view instanceof EditableElement) {
            EditableElement element = (EditableElement) view;
            if (editing) {
                element.beginEdit();
            }
        }

        if (view instanceof StartModeSwitchElement) {
            StartModeSwitchElement element = (StartModeSwitchElement) view;
            if (mouseMode == 0) {
                element.setMouseMode(true);
            } else if (mouseMode == 1) {
                element.setMouseMode(false);
            } else if (mouseMode == 2) {
                element.setVisibility(View.INVISIBLE);
            }
        }

        setupElementEventListener(view);
    }

    /**
     * The press is sent now and the release 32 ms later on the UI thread through postDelayed, so
     * this call does not block.
     */
    public void generateKeyClick(final int keyCode, int meta) {
        onVirtualKeyboardKey(keyCode, meta, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onVirtualKeyboardKey(keyCode, meta, false);
            }
        }, 32);
    }

    /**
     * The timing is key1 down at 0 ms, key2 down at 32 ms, key2 up at 64 ms and key1 up at 96 ms,
     * so key2 is clicked while key1 is held.
     */
    public void generateMultiKeyClick(final int keyCode1, final int keyCode2, int meta) {
        onVirtualKeyboardKey(keyCode1, meta, true);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                generateKeyClick(keyCode2, 0);
            }
        }, 32);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                onVirtualKeyboardKey(keyCode1, meta, false);
            }
        }, 3 * 32);
    }

    public void generateMove(float xRate, float yRate) {
        generateMove(xRate, yRate, true);
    }

    /**
     * Does nothing unless click-move is on. It moves one render pixel up and left of the target
     * first, then onto it, and sleeps 16 ms after each move on the calling thread. For example a
     * width of 1920 gives an x step of about 0.00052.
     */
    public void generateMove(float xRate, float yRate, boolean immediately) {
        if (gameView != null && gameView.isClickMoveEnabled()) {
            View render = gameView.getRender();
            if (render != null) {
                float xDelta = 1.0f / render.getWidth();
                float yDelta = 1.0f / render.getHeight();

                gameView.sendStartMouseMoveNormalized(xRate - xDelta, yRate - yDelta, immediately);
                delay(16);

                gameView.sendStartMouseMoveNormalized(xRate, yRate, immediately);
                delay(16);
            }
        }
    }

    public void generateMove(int posX, int posY) {
        generateMove(posX, posY, true);
    }

    public void generateMove(int posX, int posY, boolean immediately) {
        if (gameView != null && gameView.isClickMoveEnabled()) {
            View render = gameView.getRender();
            if (render != null) {
                // The step here is one over the render's scale, one pixel at scale 1; the int
                // casts truncate, so a step under one pixel can round the first move onto the
                // target.
                float xDelta = 1.0f / render.getScaleX();
                float yDelta = 1.0f / render.getScaleY();

                gameView.sendStartMouseMove((int) (posX - xDelta), (int) (posY - yDelta), immediately);
                delay(16);

                gameView.sendStartMouseMove(posX, posY, immediately);
                delay(16);
            }
        }
    }

    /**
     * Blocks the calling thread; an interrupt ends the wait early and is otherwise ignored.
     */
    public void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    @Override
    public void onDown(@NonNull View v) {
    }

    @Override
    public void onUp(@NonNull View v) {
        if (startElementEditView != null) {
            // NOT NULL in edit mode
            showLayoutElementEditView(v);
        }

        if (editActionListener != null) {
            editActionListener.onSelectView(v);
        }
    }

    @Override
    public void onMove(@NonNull View v) {
        if (startElementEditView != null) {
            // hide edit view
            startElementEditView.setTag(startElementEditView.getVisibility());
            startElementEditView.hide();
        }

        if (editActionListener != null) {
            editActionListener.onStartDragView(v);
        }
    }

    @Override
    public void onMoving(@NonNull View v) {
    }

    @Override
    public void onMoved(@NonNull View v) {
        if (startElementEditView != null) {
            // restore shown/hidden state
            Object tag = startElementEditView.getTag();
            if (tag instanceof Integer && (((int) tag) == View.VISIBLE)) {
                showLayoutElementEditView(v);
            }
        }

        if (editActionListener != null) {
            editActionListener.onStopDragView(v);
        }
    }

    @Override
    public void onResize(@NonNull View v) {
        if (editActionListener != null) {
            editActionListener.onResizeView(v);
        }
    }

    @Override
    public void onRemove(@NonNull View v) {
        if (editActionListener != null) {
            editActionListener.onRemoveView(v);
        }

        ((ViewGroup) v.getParent()).removeView(v);

        setModified(true);
    }

    /**
     * Event 0 is ignored. When click-move applies and a position is given (-1 and -1 mean none), a
     * press moves to x plus 1 and y plus 1, then 16 ms later moves to x, y and presses. A second
     * press while that is pending is dropped, and a release is deferred through needClickUp.
     * Otherwise the key goes straight through.
     */
    public void handleTouch(int event, int x, int y, boolean clickDown) {
        if (event == 0) {
            return;
        }

        if (isNeedMouseMove && gameView.isClickMoveEnabled() && (x != -1 || y != -1)) {
            if (clickDown) {
                if (isClickMoving) {
                    return;
                }

                // The offset point and then the target make two separate move events before the
                // press lands.
                gameView.sendStartMouseMove(x + 1, y + 1);
                isClickMoving = true;

                final int finalX = x;
                final int finalY = y;
                final int finalEvent = event;
                gameView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameView.sendStartMouseMove(finalX, finalY);
                        isClickMoving = false;
                        gameView.sendStartMouseKey(finalEvent, true, finalX, finalY);

                        // A release that came in while the move was pending is sent now, right
                        // after the press, and the flag is cleared.
                        if (needClickUp) {
                            gameView.sendStartMouseKey(finalEvent, false, finalX, finalY);
                            needClickUp = false;
                        }
                    }
                }, 16);
            } else {
                // A release during a pending click-move only sets needClickUp. needClickUp is
                // cleared by a direct release or once the delayed runnable sends the release.
                if (isClickMoving) {
                    needClickUp = true;
                } else {
                    gameView.sendStartMouseKey(event, clickDown, x, y);
                    needClickUp = false;
                }
            }
        } else {
            gameView.sendStartMouseKey(event, clickDown, x, y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        recordPointerId(ev);

        if (gameView != null && gameView.isKeyboardShowing() && (ev.getActionMasked() == MotionEvent.ACTION_DOWN)) {
            gameView.hideKeyboard();
        }

        if (!secondPointEnabled){
            clearPointerId(ev);

            return super.onInterceptTouchEvent(ev);
        }

        // Mode 2 disables second-finger mouse actions; the pointer ids are still cleared below.
        if (secondPointerId >= 0 && mouseMode != 2) {
            int newPtrId = ev.findPointerIndex(secondPointerId);
            if (newPtrId >= 0) {
                int x = (int) ev.getX(newPtrId);
                int y = (int) ev.getY(newPtrId);

                // A second finger that lands on an element (or anywhere when there is no mid) is
                // marked held, so it does not click even if it later slides off the element.
                if ((mid == null || ViewUtil.isTouchAnyChildIn(mid, x, y)) && ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    isSecondPointHeld = true;
                }

                if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    isSecondPointHeld = false;
                }

                if (gameView != null && !editing && ViewUtil.isTouchIn(gameView, x, y)) {
                    int[] location = new int[2];
                    gameView.getLocationOnScreen(location);

                    // rx and ry are x and y minus the game view's on-screen position, the frame
                    // the game view's mouse calls take.
                    int rx = x - location[0];
                    int ry = y - location[1];
                    // A held right-click button wins over scroll, and a plain click needs the
                    // finger off every element of mid.
                    if (isRightClickButtonHeld) {
                        performRightClick(ev, rx, ry);
                    } else if (isScrollButtonHeld) {
                        performScroll(ev, rx, ry);
                    } else if (mid != null && !isSecondPointHeld && !ViewUtil.isTouchAnyChildIn(mid, x, y)) {
                        performClick(ev, rx, ry);
                    }
                }
            }
        }

        // Cleared after the handling above, so the second finger's pointer-up is acted on before
        // its id is dropped.
        clearPointerId(ev);

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        StartLog.d(TAG, "onTouchEvent: " + event);

        showLayoutElementEditView(null);

        if (editActionListener != null) {
            editActionListener.onSelectView(null);
        }

        return super.onTouchEvent(event);
    }

    public void performClick(MotionEvent ev, int rx, int ry) {
        // The button comes from the game view's settings; press and release go through
        // handleTouch, and moves go straight to the game view.
        int javaKeyCode = gameView.getTouchClickMouseKeyCode();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (gameView != null) {
                    handleTouch(javaKeyCode, rx, ry, true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (gameView != null) {
                    handleTouch(javaKeyCode, rx, ry, false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gameView != null) {
                    gameView.sendStartMouseMove(rx, ry);
                }
                break;
        }
    }

    public void performRightClick(MotionEvent ev, int rx, int ry) {
        // Same as performClick but always with the secondary button.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (gameView != null) {
                    handleTouch(MotionEvent.BUTTON_SECONDARY, rx, ry, true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (gameView != null) {
                    handleTouch(MotionEvent.BUTTON_SECONDARY, rx, ry, false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gameView != null) {
                    gameView.sendStartMouseMove(rx, ry);
                }
                break;
        }
    }

    public void performScroll(MotionEvent ev, int rx, int ry) {
        // One wheel step is sent per 10 pixels of vertical movement, and each step moves the
        // baseline. For example from baseline 500, a move to 512 sends 1 and sets 512, while a
        // later move to 505 (minus 7) sends nothing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int distance = ry - lastScrollY;
                if (distance > 10) {
                    onVirtualMouseWheel(1);
                    lastScrollY = ry;
                } else if (distance < -10) {
                    onVirtualMouseWheel(-1);
                    lastScrollY = ry;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastScrollY = ry;
                if (gameView != null) {
                    gameView.sendStartMouseMove(rx, ry);
                }
                break;
        }
    }

    /**
     * A code missing from the map (-1) or at most 1 sends nothing and shows a toast on release
     * only. Codes 16 to 18 keep meta 1, 161, 163 and 165 become 16, 17 and 18 with meta 2, codes
     * 96 to 111 get meta 3, and all others get 0. For example 163 is sent as 17 with meta 2.
     * Without a map nothing happens.
     */
    public void onVirtualHotkeyIndex(int index, boolean isDown) {
        SparseIntArray hotkeys = getCurrentHotkeyMap();
        if (hotkeys != null) {
            int keyCode = hotkeys.get(index, -1);
            if (keyCode > 1) {
                int meta = 1;
                if (keyCode < 16 || keyCode > 18) {
                    switch (keyCode) {
                        case 161: {
                            keyCode = 16;
                            meta = 2;
                            break;
                        }
                        case 163: {
                            keyCode = 17;
                            meta = 2;
                            break;
                        }
                        case 165: {
                            keyCode = 18;
                            meta = 2;
                            break;
                        }
                        default: {
                            meta = (keyCode >= 96 && keyCode <= 111) ? 3 : 0;
                            break;
                        }
                    }
                }

                StartSdkProxy.sendStartKeyboardKey(keyCode, meta, isDown, 0);
            } else {
                if (!isDown) {
                    Toast.makeText(getContext(), R.string.start_cloud_game_hotkey_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Null while gameId is unset or no map was stored for it.
     */
    public SparseIntArray getCurrentHotkeyMap() {
        return hotkeyMap.get(gameId);
    }

    /**
     * Depth-first in child order; the first BaseStartGameView found wins.
     */
    private BaseStartGameView findGameView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof BaseStartGameView) {
                return (BaseStartGameView) view;
            }

            if (view instanceof ViewGroup) {
                BaseStartGameView found = findGameView((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * Matches the first view whose tag is the String "game_view_mask", depth-first like
     * findGameView.
     */
    private View findGameViewMask(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if ((view.getTag() instanceof String) && view.getTag().equals("game_view_mask")) {
                return view;
            }

            if (view instanceof ViewGroup) {
                View found = findGameViewMask((ViewGroup) view);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * A full up resets both ids; a pointer-up clears the second id only when the lifted pointer is
     * that one, and lifting the first finger alone leaves firstPointerId set.
     */
    private void clearPointerId(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                firstPointerId = -1;
                secondPointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(ev.getActionIndex()) == secondPointerId) {
                    secondPointerId = -1;
                }
                break;
        }
    }

    // -1: 布局宽于屏幕
    // 0: 窄屏
    // 1: 标准屏
    // 2: 宽屏
    private int detectScreenType(Activity ctx, float ratio) {
        // The notch height is taken off the border on each side before it is compared with the
        // thresholds.
        int unsafeWidth = CompatUtil.getNotchHeight(ctx);

        int layoutWidth = getLayoutWidth(ratio);
        int screenWidth = getScreenWidth();
        // For example a ratio of 2.4 on a 2400 by 1080 screen gives 2592, wider than 2400, so -1
        // (ZERO_BLACK) is returned.
        if (screenWidth < layoutWidth) {
            StartLog.i(TAG, "detectScreenType"
                    + " [" + ratio + "]"
                    + " screenWidth=" + screenWidth
                    + " renderWidth=" + layoutWidth
                    + " notchHeight=" + unsafeWidth);
            return -1;
        }

        int blackWidth = screenWidth - layoutWidth;
        float totalBlack = blackWidth / 2.0f;
        float activeBlack = totalBlack - unsafeWidth;
        // For example with ratio 2.0 on 2400 by 1080, layoutWidth is 2160 and each side has 120;
        // with no notch, 120 over 2400 is 0.05, which is NORMAL_BLACK, but with an 80-pixel notch
        // 40 over 2400 is about 0.017, which is NARROW_BLACK.
        float blackPercent = activeBlack / screenWidth;
        int type = NARROW_BLACK;
        if (blackPercent < getNarrowThreshold()) {
            type = NARROW_BLACK;
        } else if (blackPercent >= getNarrowThreshold() && blackPercent < getWideThreshold()) {
            type = NORMAL_BLACK;
        } else {
            type = WIDE_BLACK;
        }

        StartLog.i(TAG, "detectScreenType"
                + " [" + ratio + "]"
                + " screenWidth=" + screenWidth
                + " renderWidth=" + layoutWidth
                + " notchHeight=" + unsafeWidth
                + " blackPercent=" + blackPercent);

        return type;
    }

    // entries without an id are built as new elements in layout_mid
    private View findOrCreateView(String id, String tag) {
        // "#no_id" builds a new element from the tag name through the factory: square, top-left,
        // 10 percent of mid's height, added to mid. Any other id is looked up as an R.id entry
        // name. Null comes back when no builder or mid exists, or when no view has that id.
        View view;
        if (id.equals("#no_id")) {
            ElementBuilder builder = StartElementFactory.createElementBuilder(tag, getContext());
            if (builder != null) {
                if (mid != null) {
                    view = builder.dimensionRatio("1:1")
                            .horizontalBias(0)
                            .verticalBias(0)
                            .heightPercent(0.1f)
                            .build();
                    mid.addView(view);
                } else {
                    view = null;
                    StartLog.w(TAG, "Error when findOrCreateView: " + tag + " layout_mid not found in scene " + sceneId);
                }
            } else {
                view = null;
                StartLog.w(TAG, "Error when findOrCreateView: " + tag + " builder not found in scene " + sceneId);
            }
        } else {
            view = findViewById(ViewUtil.getResourceId(getContext(), R.id.class, id));
        }

        return view;
    }

    /**
     * Does nothing outside edit mode. An editable element opens the editor on the right when the
     * element's centre is in the left half of the screen: x 300 and width 200 give a centre of
     * 400, under 1200 on a 2400 screen. Null or any other view closes it.
     */
    private void showLayoutElementEditView(@Nullable View view) {
        if (!editing) {
            return;
        }

        if (view instanceof EditableElement) {
            EditableElement editableElement = (EditableElement) view;
            boolean showOnRight = (view.getX() + view.getWidth() / 2f) < (getScreenWidth() / 2f);
            startElementEditView.show(editableElement, showOnRight);
        }
        else {
            startElementEditView.close();
        }
    }

    /**
     * The touch pad is kept at index 0 so it sits beneath every other element of mid; disabling
     * only hides it when it is there, and enabling adds it at 0 when it is not.
     */
    public void enableTouchPad(boolean enable) {
        if (mid != null) {
            if (enable) {
                if (mid.indexOfChild(touchPadElement) == 0) {
                    touchPadElement.setVisibility(View.VISIBLE);
                }
                else {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mid.addView(touchPadElement, 0, params);
                }
            }
            else {
                if (mid.indexOfChild(touchPadElement) == 0) {
                    touchPadElement.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Visits each child of the group; the per-view overload does the matching.
     */
    private void setupElementEventListener(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            setupElementEventListener(parent.getChildAt(i));
        }
    }

    /**
     * The five interface checks are independent, so one view can get several listeners; the
     * specific element types are exclusive, and only a view that is none of them is walked into as
     * a group.
     */
    private void setupElementEventListener(View view) {
        if (view instanceof StartEditableLayout) {
            ((StartEditableLayout) view).setEventListener(this);
        }

        if (view instanceof GameControllerElement) {
            ((GameControllerElement) view).setGameControllerEventListener(this);
        }

        if (view instanceof MouseElement) {
            ((MouseElement) view).setMouseEventListener(this);
        }

        if (view instanceof KeyboardElement) {
            ((KeyboardElement) view).setKeyboardEventListener(this);
        }

        if (view instanceof CustomKeyElement) {
            ((CustomKeyElement) view).setCustomKeyEventListener(this);
        }

        if (view instanceof StartArrow8Element) {
            ((StartArrow8Element) view).setEventListener(this);
        } else if (view instanceof StartLRToggleElement) {
            ((StartLRToggleElement) view).setEventListener(this);
        } else if (view instanceof StartZoomElement) {
            ((StartZoomElement) view).setEventListener(this);
        } else if (view instanceof StartHideElement) {
            ((StartHideElement) view).setEventListener(this);
        } else if (view instanceof StartModeSwitchElement) {
            ((StartModeSwitchElement) view).setEventListener(this);
        } else if (view instanceof StartMouseStickElement) {
            ((StartMouseStickElement) view).setEventListener(this);
        } else if (view instanceof ViewGroup) {
            setupElementEventListener((ViewGroup) view);
        }
    }

    /**
     * Only editable elements whose direct parent is a StartEditableLayout change state; any other
     * group, editable or not, is walked into.
     */
    private void beginEdit(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if ((parent instanceof StartEditableLayout) && (view instanceof EditableElement)) {
                ((EditableElement) view).beginEdit();
            } else if (view instanceof ViewGroup) {
                beginEdit((ViewGroup) view);
            }
        }
    }

    /**
     * Mirror of beginEdit with the same parent rule, so the same elements enter and leave edit
     * state.
     */
    private void endEdit(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if ((parent instanceof StartEditableLayout) && (view instanceof EditableElement)) {
                ((EditableElement) view).endEdit();
            } else if (view instanceof ViewGroup) {
                endEdit((ViewGroup) view);
            }
        }
    }

    /**
     * The first VibrateElement in each branch is switched, and views inside it are not visited.
     */
    private void enableVibrate(ViewGroup parent, boolean enable) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof VibrateElement) {
                ((VibrateElement) view).enableVibrate(enable);
            } else if (view instanceof ViewGroup) {
                enableVibrate((ViewGroup) view, enable);
            }
        }
    }

    /**
     * Stateful elements write themselves only when they have a resource entry name, which
     * loadState needs to find them again; one without a name is walked into if it is a group.
     */
    private void saveState(ViewGroup parent, XmlSerializer serializer) throws IOException {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if ((view instanceof StatefulElement) && (ViewUtil.getResourceEntryName(view) != null)) {
                ((StatefulElement) view).saveState(serializer);
            } else if (view instanceof ViewGroup) {
                saveState((ViewGroup) view, serializer);
            }
        }
    }

    /**
     * The parent rule matches applyEdit, so every element written here can be found and edited on
     * reload.
     */
    private void saveEdit(ViewGroup parent, XmlSerializer serializer) throws IOException {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if ((parent instanceof StartEditableLayout) && (view instanceof EditableElement)) {
                ((EditableElement) view).saveEdit(serializer);
            } else if (view instanceof ViewGroup) {
                saveEdit((ViewGroup) view, serializer);
            }
        }
    }

    /**
     * Collects editable elements tagged with tag_view_build, not walking inside a match;
     * removeBuildViews gathers them first and removes them afterwards.
     */
    private void findBuildViews(ViewGroup parent, ArrayList<View> results) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if ((view instanceof EditableElement) && (view.getTag(R.id.tag_view_build) != null)) {
                results.add(view);
            } else if (view instanceof ViewGroup) {
                findBuildViews((ViewGroup) view, results);
            }
        }
    }

    /**
     * Each child overwrites the flag and the loop stops at the first true, so the result is true
     * as soon as any qualifying element or subtree reports a change.
     */
    private boolean hasModified(ViewGroup parent) {
        boolean modified = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if ((parent instanceof StartEditableLayout) && (view instanceof EditableElement)) {
                modified = ((EditableElement) view).hasModified();
            } else if (view instanceof ViewGroup) {
                modified = hasModified((ViewGroup) view);
            }

            if (modified) {
                break;
            }
        }
        return modified;
    }

    private void setAlphaValue(ViewGroup parent, float alpha) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof AlphaElement && !(parent instanceof AlphaElement)) {
                ((AlphaElement) view).setAlphaValue(alpha);
            } else if (view instanceof ViewGroup) {
                setAlphaValue((ViewGroup) view, alpha);
            }
        }
    }

    /**
     * Only the outermost HotkeyIndexAware view in each branch is told, the same stop-at-match rule
     * as the other walks.
     */
    private void notifyHotkeyIndexUpdated(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof HotkeyIndexAware) {
                ((HotkeyIndexAware) view).onHotkeyIndexUpdated();
            } else if (view instanceof ViewGroup) {
                notifyHotkeyIndexUpdated((ViewGroup) view);
            }
        }
    }

    /**
     * Chooses show or hide per aware element; views inside an aware element are not visited.
     */
    private void notifyLayoutChange(ViewGroup parent, boolean isShow) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof LayoutChangeAware) {
                LayoutChangeAware aware = (LayoutChangeAware) view;
                if (isShow) {
                    aware.onLayoutShow();
                } else {
                    aware.onLayoutHide();
                }
            } else if (view instanceof ViewGroup) {
                notifyLayoutChange((ViewGroup) view, isShow);
            }
        }
    }

    /**
     * In modes 0 and 1 an element still held by onHide stays hidden, to be shown when the hide
     * ends. Mode 2 takes it off the stack first, so ending the hide leaves it hidden.
     */
    private void notifyMouseModeChange(ViewGroup parent, int mode) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof StartModeSwitchElement) {
                StartModeSwitchElement element = (StartModeSwitchElement) view;
                if (mode == 0) {
                    // mouse
                    element.setMouseMode(true);
                    if (!viewsHide.contains(element)) {
                        element.setVisibility(View.VISIBLE);
                    }
                } else if (mode == 1) {
                    // touch
                    element.setMouseMode(false);
                    if (!viewsHide.contains(element)) {
                        element.setVisibility(View.VISIBLE);
                    }
                } else if (mode == 2) {
                    // disabled
                    viewsHide.remove(element);
                    element.setVisibility(View.INVISIBLE);
                }
            } else if (view instanceof ViewGroup) {
                notifyMouseModeChange((ViewGroup) view, mode);
            }
        }
    }

    /**
     * Only the first extra finger is recorded; a third finger is ignored while the second id is
     * still set.
     */
    private void recordPointerId(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstPointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (secondPointerId == -1) {
                    secondPointerId = ev.getPointerId(ev.getActionIndex());
                }
                break;
        }
    }
    
    /**
     * Real metrics include the system bars, and the larger side is used so the answer is the same
     * in either orientation; it is 0 without a WindowManager.
     */
    private int getScreenWidth() {
        int screenWidth = 0;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        }

        return screenWidth;
    }

    /**
     * The notch height when hosted in an activity, else 0.
     */
    private int getUnsafeWidth() {
        return getContext() instanceof Activity ? CompatUtil.getNotchHeight((Activity) getContext()) : 0;
    }

    /**
     * A positive ratio gives ratio times the short side, for example 2.0 times 1080 is 2160.
     * Otherwise it gives the long side minus two notch heights. It is 0 without a WindowManager.
     */
    private int getLayoutWidth(float aspectRatio) {
        int layoutWidth = 0;

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            if (aspectRatio > 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                int screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
                layoutWidth = (int) (aspectRatio * screenHeight);
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                int unsafeWidth = getUnsafeWidth();
                layoutWidth = Math.max(metrics.widthPixels, metrics.heightPixels) - unsafeWidth * 2;
            }
        }

        return layoutWidth;
    }

    /**
     * Only the width changes; the height and the other params stay as inflated.
     */
    private void setMidViewWidth(int width) {
        if (mid != null) {
            ViewGroup.LayoutParams params = mid.getLayoutParams();
            params.width = width;
            mid.setLayoutParams(params);
        }
    }

    /**
     * mid's params are cast to RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout; the margins place mid at the followed view's left and top.
     */
    private void updateMidViewLayout(int left, int top, int width, int height) {
        if (mid != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mid.getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            params.width = width;
            params.height = height;
            mid.setLayoutParams(params);
            StartLog.i(TAG, "updateMidViewLayout left = " + left + " top = " + top + " width = " + width + " height = " + height);
        }
    }

    /**
     * Removed after the walk ends, so the tree is not changed while it is being walked.
     */
    private void removeBuildViews() {
        if (mid != null) {
            ArrayList<View> buildViews = new ArrayList<>();
            findBuildViews(mid, buildViews);
            for (View view : buildViews) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * Overridable; the cradle is inflated without a parent and added to this layout's parent by
     * loadScene's posted runnable.
     */
    public StartCradleLayout getCradleLayout(Context ctx) {
        return (StartCradleLayout) LayoutInflater.from(ctx).inflate(R.layout.layout_start_cradle, null);
    }

    @SuppressWarnings("SameParameterValue")
    public void showTip(int id, boolean aboveTop) {
        if (notifyView != null) {
            if (aboveTop) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = (int) (23 * getResources().getDisplayMetrics().density);
                notifyView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
                notifyView.setLayoutParams(params);
            }

            notifyView.showNotifyText(getContext().getString(id));
        }
    }

    /**
     * Keeps whatever placement the last call set, which may be the top placement from showTip(id,
     * true).
     */
    public void showTip(int id) {
        if (notifyView != null) {
            notifyView.showNotifyText(getContext().getString(id));
        }
    }

    public void showTipShort(int id) {
        if (shortNotifyView != null) {
            shortNotifyView.showNotifyText(getContext().getString(id));
        }
    }

    /**
     * Same placement logic as showTip(id, aboveTop), but for the shorter widget.
     */
    public void showTipShort(int id, boolean aboveTop) {
        if (shortNotifyView != null) {
            if (aboveTop) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = (int) (23 * getResources().getDisplayMetrics().density);
                shortNotifyView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) (60 * getResources().getDisplayMetrics().density);
                shortNotifyView.setLayoutParams(params);
            }

            shortNotifyView.showNotifyText(getContext().getString(id));
        }
    }

    /**
     * Uses the widget's forced show with the caller's duration instead of the fixed one set in
     * loadScene.
     */
    public void showGameTip(String text, int duration) {
        if (gameNotifyView != null) {
            gameNotifyView.showNotifyTextForce(text, duration);
        }
    }

    /**
     * Searches only the direct children of mid, matching the exact simple class name and returning
     * the first hit; null without mid or a match.
     */
    public View findElementByClassName(String className) {
        if (mid != null) {
            for (int i = 0; i < mid.getChildCount(); i++) {
                View child = mid.getChildAt(i);
                if (child.getClass().getSimpleName().equals(className)) {
                    return child;
                }
            }
        }

        return null;
    }
}
