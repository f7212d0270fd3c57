/*
 * Hosts a game render view (a texture or a surface, each inflated from a view stub), a drawn
 * cursor image, a debug text and a phone input field, and turns local input into calls on
 * StartEventLooper and the StartEventDispatcher. Touch, key, generic-motion and captured-pointer
 * events go to the dispatcher, while the mouse methods convert view positions into the render
 * view's space before sending them and move the cursor image to match. Attached gamepads, physical
 * keyboards and mice are kept in SparseArrays keyed by device id; init fills them and the
 * input-device callbacks keep them current and notify optional listeners. A global-layout listener
 * detects the system soft keyboard from the visible display frame, shifts the view up and reports
 * each show or hide once. Work that touches views goes through runOnUiThread, which compares
 * against the thread that ran init.
 */
package com.tencent.start.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.input.InputManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.tencent.start.baselayout.view.BaseStartGameView;
import com.tencent.start.sdk.envinfo.CGEnvInfo;
import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.text.StartPhoneEditText;
import com.tencent.start.sdk.text.StartPhoneKeyboard;
import com.tencent.start.sdk.utils.BuglyUtils;
import com.tencent.start.baselayout.utils.ViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The view registers itself for input-device changes in init, for global layout in init and
 * onAttachedToWindow, and as the phone edit text's listener, so all three callback sets land on
 * this instance.
 */
public class StartGameView extends BaseStartGameView implements InputManager.InputDeviceListener,
        ViewTreeObserver.OnGlobalLayoutListener, StartPhoneEditText.StartPhoneEditTextListener {

    /**
     * Values shared by renderType and zoomType; getRender picks the texture child for 1 and the
     * surface child for 2.
     */
    public static final int TYPE_TEXTURE = 1;
    public static final int TYPE_SURFACE = 2;
    /**
     * Bounds applied by zoomView, so a requested scale of 10 becomes 8 and 0.5 becomes 1.
     */
    public static final float SCALE_MIN = 1.0f;
    public static final float SCALE_MAX = 8.0f;

    /**
     * Set by both enableZoom overloads and reported to zoomChangeListener together with zoomType.
     */
    public boolean isZoomEnabled = false;
    public int zoomType = TYPE_SURFACE;
    /**
     * Stored by setTouchType and read back through getTouchType.
     */
    public int touchType = 1;
    public float factor = 1.0f; // 默认触摸板灵敏度
    /**
     * 1 means a touch acts as a left click; setTouchAsLeftClick(false) stores 2, and
     * isTouchAsLeftClick is true only while the value is exactly 1.
     */
    public int touchClickMouseKeyCode = 1;
    public boolean isClickMoveEnabled = false;
    /**
     * Last drag position in render-view coordinates; zoomMoveBegin seeds it, each zoomMoveView
     * call replaces it, and zoomMoveEnd resets it to 0.
     */
    public int lastZoomMoveTouchX = 0;
    public int lastZoomMoveTouchY = 0;

    /**
     * Defaults to the texture child; init overrides it from the XML attribute and setRenderType
     * overrides it at run time.
     */
    public int renderType = TYPE_TEXTURE;
    /**
     * Cursor position in this view's coordinates, kept within 0..width and 0..height by
     * setCursorImagePos; moveCursorDelta adds its deltas to these values.
     */
    public int cursorX = 0;
    public int cursorY = 0;
    /**
     * Hotspot offsets in view pixels after scaling by the render size, subtracted from the cursor
     * position so the hotspot pixel, not the image corner, sits on the cursor.
     */
    public int cursorImageHotX = 0;
    public int cursorImageHotY = 0;
    /**
     * Last known size of this view, written directly by scaleView and then refreshed from the real
     * layout by obtainViewSize; setCursorImagePos clamps against it and onGlobalLayout uses height
     * for the shift.
     */
    public int width;
    public int height;

    public ImageView cursorImage;
    public TextView textDebug;
    public StartPhoneEditText startPhoneEditText;
    public StartPhoneKeyboard startPhoneKeyboard;
    public ViewStub textureViewStub;
    public ViewStub surfaceViewStub;
    public View textureViewLayout;
    public View surfaceViewLayout;

    /**
     * Taken from the real display metrics with the longer side as the width, so a 1080 x 2400
     * portrait reading still gives 2400 x 1080.
     */
    public int screenWidth;
    public int screenHeight;

    public boolean isUsingStartPhoneKeyboard = false;
    /**
     * True until the first obtainViewSize runnable runs, which moves the cursor to 0,0 locally and
     * sends the same move once.
     */
    public boolean isFirstScale = true;
    /**
     * isCursorEnabled gates the cursor image; when enabled, it shows if isCursorShow or
     * isAlwaysShowCursor is true.
     */
    public boolean isCursorEnabled = true;
    public boolean isCursorShow = false;
    /**
     * Set by showKeyboard for the built-in keyboard, or by onGlobalLayout for the system keyboard;
     * while true, generic motion is not dispatched and key-downs are not forwarded.
     */
    public boolean isKeyboardShowing = false;
    /**
     * Record which gamepad A or B presses began in the current keyboard state, so onKeyUp can
     * forward or hold back the matching release.
     */
    public boolean isButtonADown = false;
    public boolean isButtonBDown = false;
    /**
     * Normalized point passed to showKeyboard; onGlobalLayout uses the Y value to decide how far
     * to push the view up, and the default 1 means the bottom edge.
     */
    public float gameEditPosNX = 0;
    public float gameEditPosNY = 1;
    /**
     * When true, pointer capture is not requested on mouse arrival or on window focus.
     */
    public boolean doubleMouse = false;
    public boolean mouseAndKeyboardLogSwitch = false;
    /**
     * Built with this view as its argument; every touch, key, motion and soft-input event in this
     * class ends up here.
     */
    public final StartEventDispatcher eventDispatcher = new StartEventDispatcher(this);
    /**
     * Thread that ran init; runOnUiThread runs work inline only on this thread.
     */
    public Thread uiThread;
    public boolean isAlwaysShowCursor = false;
    /**
     * Once non-null, setCursorImageByte returns early, so incoming cursor bitmaps no longer
     * replace the custom image.
     */
    public Drawable customCursor = null;

    /**
     * Exact device names excluded from gamepad detection; List.contains compares whole strings,
     * unlike the substring check for "Virtual".
     */
    public final List<String> blackNameList = Arrays.asList(
            "fpcsensor",
            "uinput-fpc",
            "eventserver-Joystick",
            "CH BT RC"
    );

    public Context context;

    public float screenDensity;

    /**
     * Parallel maps from device id to descriptor and name; onInputDeviceRemoved reads both before
     * deleting them, to report what left.
     */
    public final SparseArray<String> gamePadDescriptors = new SparseArray<String>();
    public final SparseArray<String> gamePadNames = new SparseArray<String>();

    /**
     * In the shown calls the type argument is always 0, for arrivals and for removals.
     */
    public interface GameControllerChangeListener {
        void onGameControllerChange(boolean isAdded, @NonNull String deviceName,
                @NonNull String deviceDescriptor, int type);
    }

    @Nullable
    public GameControllerChangeListener gameControllerChangeListener = null;

    public void setGameControllerChangeListener(
            GameControllerChangeListener gameControllerChangeListenerNew) {
        this.gameControllerChangeListener = gameControllerChangeListenerNew;
    }

    /**
     * Returns the live map held by this view, so a caller sees later additions and removals.
     */
    public SparseArray<String> getGamePadDescriptors() {
        return gamePadDescriptors;
    }

    /**
     * Mouse devices found by source bits, kept the same way as the gamepad maps.
     */
    public final SparseArray<String> mouseDescriptors = new SparseArray<String>();
    public final SparseArray<String> mouseNames = new SparseArray<String>();

    public interface MouseChangeListener {
        void onMouseChange(boolean isAdded, @NonNull String deviceName,
                @NonNull String deviceDescriptor);
    }

    @Nullable
    public MouseChangeListener mouseChangeListener = null;

    public void setMouseChangeListener(MouseChangeListener mouseChangeListener) {
        this.mouseChangeListener = mouseChangeListener;
    }

    public SparseArray<String> getMouseDescriptors() {
        return mouseDescriptors;
    }

    /**
     * Only stored and returned here; defaults to true.
     */
    public boolean compatibleMouseMode = true;

    public boolean isCompatibleMouseMode() {
        return compatibleMouseMode;
    }

    public void setCompatibleMouseMode(boolean compatibleMouseModeSwitch) {
        this.compatibleMouseMode = compatibleMouseModeSwitch;
    }

    /**
     * Only alphabetic keyboards whose names lack "Virtual" are recorded.
     */
    public final SparseArray<String> keyboardDescriptors = new SparseArray<String>();
    public final SparseArray<String> keyboardNames = new SparseArray<String>();

    public interface PhysicalKeyboardChangeListener {
        void onPhysicalKeyboardChange(boolean isAdded, @NonNull String deviceName,
                @NonNull String deviceDescriptor);
    }

    @Nullable
    public PhysicalKeyboardChangeListener physicalKeyboardChangeListener = null;

    public void setPhysicalKeyboardChangeListener(
            PhysicalKeyboardChangeListener physicalKeyboardChangeListener) {
        this.physicalKeyboardChangeListener = physicalKeyboardChangeListener;
    }

    public SparseArray<String> getKeyboardDescriptors() {
        return keyboardDescriptors;
    }

    /**
     * onGlobalLayout passes the detected keyboard height and the absolute upward shift applied to
     * the view, or zeros when the keyboard hides.
     */
    public interface KeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight, int keyboardAdjustHeight);
    }

    /**
     * May hold duplicates and nulls; notification loops skip null entries.
     */
    public final ArrayList<KeyboardChangeListener> keyboardChangeListeners = new ArrayList<>();

    public interface ZoomChangeListener {
        void onEnableZoom(boolean isZoomEnabled, int zoomType);
    }

    @Nullable
    public ZoomChangeListener zoomChangeListener = null;

    public void setZoomChangeListener(ZoomChangeListener zoomChangeListener) {
        this.zoomChangeListener = zoomChangeListener;
    }

    /**
     * A ratio of exactly 0.0f restores MATCH_PARENT; otherwise the largest box of that aspect
     * ratio is fitted into the landscape screen. With a 2400 x 1080 screen (2.22), ratio 1.78
     * gives 1920 x 1080, while ratio 2.5 gives 2400 x 960. obtainViewSize runs afterwards in both
     * cases so width and height are re-read from the real layout.
     */
    public void scaleView(float ratio) {
        if (Float.compare(0.0f, ratio) == 0) {
            setViewSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            if (screenWidth * 1.0f / screenHeight < ratio) {
                height = (int) (screenWidth / ratio);
                width = screenWidth;
            } else {
                height = screenHeight;
                width = (int) (screenHeight * ratio);
            }
            setViewSize(width, height);

            CGLogger.cglogi(
                    "StartGameView scaleView: width=" + width + ", height=" + height
                            + ", ratio=" + ratio + ", screenWidth=" + screenWidth
                            + " screenHeight=" + screenHeight);
        }
        obtainViewSize();
    }

    /**
     * Scales cursor sizes by render width over a 1920 reference, so a 2400-wide render gives 1.25;
     * 1.5f is returned while the render view is missing or not yet laid out.
     */
    private float getCursorImageScaleW() {
        View renderView = getRender();
        if (renderView != null && renderView.getWidth() > 0) {
            return renderView.getWidth() * 1.0f / 1920;
        } else {
            return 1.5f;
        }
    }

    /**
     * Same as the width scale but against a 1080 reference height.
     */
    private float getCursorImageScaleH() {
        View renderView = getRender();
        if (renderView != null && renderView.getHeight() > 0) {
            return renderView.getHeight() * 1.0f / 1080;
        } else {
            return 1.5f;
        }
    }

    /**
     * Every constructor ends in init, so the child views, device maps and listeners are ready
     * after any of them.
     */
    public StartGameView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartGameView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Steps run in order: inflate the layout, read the render type, hook the stubs before they can
     * inflate, find the children, register for devices, scan current devices, read the screen
     * size, and take focus.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        CGLogger.cglogi("StartGameView init");
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_start_game_view, this);
        uiThread = Thread.currentThread();

        //get render type from xml attrs
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.StartGameView, defStyle, 0);
        // The attribute only overrides the default when it is present in XML.
        if (a.hasValue(R.styleable.StartGameView_gameViewType)) {
            renderType = a.getInt(R.styleable.StartGameView_gameViewType, renderType);
        }

        //init stub view
        textureViewStub = (ViewStub) root.findViewById(R.id.stub_texture);
        surfaceViewStub = (ViewStub) root.findViewById(R.id.stub_surface);

        // Stubs inflate only when setRenderType makes one visible, and these listeners keep the
        // inflated layout; until then getRender returns null.
        textureViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflate) {
                textureViewLayout =  inflate;
            }
        });

        surfaceViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflate) {
                surfaceViewLayout = inflate;
            }
        });

        cursorImage = root.findViewById(R.id.cursor);
        textDebug = root.findViewById(R.id.text_debug);
        startPhoneEditText = root.findViewById(R.id.phone_input);
        startPhoneEditText.setListener(this);
        startPhoneKeyboard = new StartPhoneKeyboard(context);
        // Posted because the view has no parent while its constructor runs; the keyboard is added
        // to the parent, not to this view, and fills it.
        post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getParent()).addView(startPhoneKeyboard,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });

        // A null handler delivers device callbacks on the calling thread's looper.
        InputManager im = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        if (im != null) {
            im.registerInputDeviceListener(this, null);
        }

        // 本地检测设备
        for (int deviceId : InputDevice.getDeviceIds()) {
            InputDevice inputDevice = InputDevice.getDevice(deviceId);
            if (inputDevice == null) {
                continue;
            }

            if ((inputDevice.getSources() & InputDevice.SOURCE_GAMEPAD)
                    == InputDevice.SOURCE_GAMEPAD
                    && (inputDevice.getSources() & InputDevice.SOURCE_JOYSTICK)
                    == InputDevice.SOURCE_JOYSTICK
                    && !blackNameList.contains(inputDevice.getName())
                    && !inputDevice.getName().contains("Virtual")) {
                String descriptor = inputDevice.getDescriptor();
                String deviceName = inputDevice.getName();
                gamePadDescriptors.put(deviceId, descriptor);
                gamePadNames.put(deviceId, deviceName);
                CGLogger.cglogi("StartGameView init find gameController " + deviceName + " ["
                        + descriptor + "]");
            } else if ((inputDevice.getSources() & InputDevice.SOURCE_KEYBOARD)
                    == InputDevice.SOURCE_KEYBOARD) {
                // A keyboard-source device that is not alphabetic stops here and is not tested as
                // a mouse because of the else-if chain.
                if (inputDevice.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC
                        && !inputDevice.getName().contains("Virtual")) {
                    String descriptor = inputDevice.getDescriptor();
                    String deviceName = inputDevice.getName();
                    keyboardDescriptors.put(deviceId, descriptor);
                    keyboardNames.put(deviceId, deviceName);
                    CGLogger.cglogi("StartGameView init find keyboard " + deviceName + " ["
                            + descriptor + "]");
                }
            } else if ((inputDevice.getSources() & InputDevice.SOURCE_MOUSE)
                    == InputDevice.SOURCE_MOUSE
                    || (inputDevice.getSources() & InputDevice.SOURCE_MOUSE_RELATIVE)
                    == InputDevice.SOURCE_MOUSE_RELATIVE) {
                String descriptor = inputDevice.getDescriptor();
                String deviceName = inputDevice.getName();
                mouseDescriptors.put(deviceId, descriptor);
                mouseNames.put(deviceId, deviceName);
                CGLogger.cglogi(
                        "StartGameView init find mouse " + deviceName + " [" + descriptor + "]");
            }
        }

        // getRealMetrics includes system bars, so the size is the whole display, not the app
        // window.
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = mWm.getDefaultDisplay();
            display.getRealMetrics(outMetrics);
            screenWidth = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
            screenHeight = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);

            screenDensity = outMetrics.density;
        }

        // onAttachedToWindow removes and re-adds this listener, so this early registration does
        // not end up doubled.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Posted, so the size is read after the first layout pass.
        obtainViewSize();

        // Focus is taken so key events reach onKeyDown and onKeyUp here.
        setFocusableInTouchMode(true);
        setFocusable(true);
        setClickable(true);
        requestFocus();
        // On Android O and later, captured mouse events go to the dispatcher's touch handler and
        // are always marked consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFocusable(true);
            setDefaultFocusHighlightEnabled(false);
            setOnCapturedPointerListener((view, event) -> {
                if (mouseAndKeyboardLogSwitch) {
                    CGLogger.cglogi("[inputdevice] onCapturedPointer " + event);
                }
                eventDispatcher.onTouchEvent(event);
                return true;
            });
        }
    }

    /**
     * Resets the scale to 1 and turns zoom off; the pivot is left where it was, and nothing
     * happens without a render view.
     */
    @Override
    public void restoreView() {
        View renderView = getRender();
        if (renderView != null) {
            renderView.setScaleX(1.0f);
            renderView.setScaleY(1.0f);
            enableZoom(false);
        }
    }

    /**
     * Deferred with post so getWidth and getHeight reflect a finished layout; on the first run the
     * cursor is placed at 0,0 both locally and through StartEventLooper.
     */
    private void obtainViewSize() {
        post(new Runnable() {
            @Override
            public void run() {
                width = getWidth();
                height = getHeight();
                if (isFirstScale) {
                    CGLogger.cglogi("StartGameView sync cursor");
                    setCursorImagePos(0, 0);
                    StartEventLooper.sendStartMouseMove(0, 0);
                    isFirstScale = false;
                }
                CGLogger.cglogi(
                        "StartGameView obtainViewSize width=" + width + " height=" + height);
            }
        });
    }

    /**
     * Changes the existing layout params in place, so the view must already have layout params
     * when the runnable runs.
     */
    private void setViewSize(final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = width;
                params.height = height;
                setLayoutParams(params);
            }
        });
    }

    /**
     * Clamps to the stored view size, then offsets by the hotspot: position 500,300 with hotspot
     * 6,4 gives margins 494,296. The debug text is rebuilt on every move whenever it exists, even
     * while hidden.
     */
    private void setCursorImagePos(final int posX, final int posY) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) cursorImage.getLayoutParams();
                cursorX = constraint(posX, 0, width);
                cursorY = constraint(posY, 0, height);
                layoutParams.leftMargin = cursorX - cursorImageHotX;
                layoutParams.topMargin = cursorY - cursorImageHotY;
                cursorImage.setLayoutParams(layoutParams);

                if (textDebug != null) {

                    StringBuilder debugInfo = new StringBuilder();
                    View render = getRender();
                    if (render != null) {
                        DecimalFormat dfor = new DecimalFormat("0.00");

                        debugInfo.append("RenderSize:    ")
                                .append(render.getWidth() + " x " + render.getHeight())
                                .append("\n");
                        String isCursorVisible = shouldShowCursor() ? "true" : "false";
                        debugInfo.append("CursorVisible: ").append(isCursorVisible).append("\n");
                        debugInfo.append("CursorSize:    ").append(
                                        cursorImage.getWidth() + " x " + cursorImage.getHeight())
                                .append("\n");
                        // The bracketed pair is the cursor position over the render size, so 960
                        // on a 1920-wide render prints 0.50.
                        debugInfo.append("CursorPos:     ").append(cursorX + ", " + cursorY)
                                .append(" [")
                                .append(dfor.format((float) cursorX / render.getWidth()))
                                .append(", ")
                                .append(dfor.format((float) cursorY / render.getHeight()))
                                .append("]").append("\n");
                        debugInfo.append("CursorHotspot: ").append(
                                cursorImageHotX + ", " + cursorImageHotY);
                        textDebug.setText(debugInfo.toString());
                    }
                }
            }
        });
    }

    /**
     * Keeps the current zoomType and only changes the on/off flag.
     */
    @Override
    public void enableZoom(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
        if (zoomChangeListener != null) {
            zoomChangeListener.onEnableZoom(isZoomEnabled, zoomType);
        }
    }

    @Override
    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    @Override
    public int getZoomType() {
        return zoomType;
    }

    /**
     * Runs on the UI thread; a disabled cursor is hidden whatever the show flags say.
     */
    private void refreshCursorVisibility() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isCursorEnabled) {
                    cursorImage.setVisibility(shouldShowCursor() ? VISIBLE : GONE);
                } else {
                    cursorImage.setVisibility(GONE);
                }
            }
        });
    }

    private boolean shouldShowCursor() {
        return isAlwaysShowCursor || isCursorShow;
    }

    /**
     * Converts the touch into render-view coordinates so later deltas are measured in the same
     * space as the pivot.
     */
    public void zoomMoveBegin(final int touchPosX, final int touchPosY) {
        final View renderView = getRender();
        if (renderView != null) {
            int[] zoomMovePos = new int[] { touchPosX, touchPosY };
            ViewUtil.getPosInChildView(renderView, zoomMovePos);

            lastZoomMoveTouchX = zoomMovePos[0];
            lastZoomMoveTouchY = zoomMovePos[1];
        }
    }

    /**
     * Moves the pivot opposite to the finger: dragging 30 px to the right gives dx = -30 and
     * shifts the pivot 30 px left, clamped to the render bounds. Because scaling is about the
     * pivot, this pans the magnified image. dx and dy are reused to hold the clamped pivot values.
     */
    public void zoomMoveView(final int posX, final int posY) {
        View renderView = getRender();
        if (renderView != null) {
            int[] zoomMovePos = new int[] { posX, posY };
            ViewUtil.getPosInChildView(renderView, zoomMovePos);
            float dx = (float) lastZoomMoveTouchX - zoomMovePos[0];
            float dy = (float) lastZoomMoveTouchY - zoomMovePos[1];
            lastZoomMoveTouchX = zoomMovePos[0];
            lastZoomMoveTouchY = zoomMovePos[1];
            float pivotX = renderView.getPivotX() + dx;
            float pivotY = renderView.getPivotY() + dy;
            dx = constraint(pivotX, 0f, renderView.getWidth());
            dy = constraint(pivotY, 0f, renderView.getHeight());
            renderView.setPivotX(dx);
            renderView.setPivotY(dy);
        }
    }

    public void zoomMoveEnd() {
        lastZoomMoveTouchX = 0;
        lastZoomMoveTouchY = 0;
    }

    /**
     * The scale is clamped to 1..8; a position of -1,-1 recenters the pivot, while any other touch
     * becomes the pivot in render coordinates, clamped inside the render view.
     */
    @Override
    public void zoomView(final int posX, final int posY, final float scale) {
        final View renderView = getRender();
        if (renderView != null) {
            float scaleXY = constraint(scale, SCALE_MIN, SCALE_MAX);
            renderView.setScaleX(scaleXY);
            renderView.setScaleY(scaleXY);
            if (posX == -1 && posY == -1) {
                //reset pivot xy
                renderView.setPivotX(renderView.getWidth() / 2.0f);
                renderView.setPivotY(renderView.getHeight() / 2.0f);
            } else {
                int[] resetPivotPos = new int[] { posX, posY };
                ViewUtil.getPosInChildView(renderView, resetPivotPos);
                renderView.setPivotX(constraint(resetPivotPos[0], 0, renderView.getWidth()));
                renderView.setPivotY(constraint(resetPivotPos[1], 0, renderView.getHeight()));
            }
        }
    }

    /**
     * Returns null until the stub for the current renderType has inflated, or when renderType is
     * neither constant.
     */
    @Override
    public View getRender() {
        View resultView = null;
        if (renderType == TYPE_TEXTURE && textureViewLayout != null) {
            resultView = textureViewLayout.findViewById(R.id.texture);
        }

        if (renderType == TYPE_SURFACE && surfaceViewLayout != null) {
            resultView = surfaceViewLayout.findViewById(R.id.surface);
        }
        return resultView;
    }

    /**
     * Compares against the thread that ran init, not the main looper; work from any other thread
     * is posted to this view.
     */
    private void runOnUiThread(Runnable run) {
        if (uiThread == Thread.currentThread()) {
            run.run();
        } else {
            post(run);
        }
    }

    /**
     * Clamps into min..max, for example 9.5 into 1..8 gives 8.
     */
    private float constraint(float value, float min, float max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Integer form of the clamp, used for cursor and pivot positions.
     */
    private int constraint(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * A position of -1,-1 sends the key with no position and leaves the cursor alone; any other
     * position moves the cursor. Nothing is sent while there is no render view.
     */
    @Override
    public void sendStartMouseKey(final int keyCode, final boolean isDown, final int posX,
            final int posY) {
        View renderView = getRender();
        if (renderView != null) {
            if (posX == -1 && posY == -1) {
                StartEventLooper.sendMouseKey(keyCode, posX, posY, isDown);
            } else {
                sendStartMouseKey(keyCode, isDown, posX, posY, true);
            }
        }
    }

    /**
     * The cursor is moved in view coordinates, but the looper receives the position converted into
     * render-view coordinates.
     */
    public void sendStartMouseKey(final int keyCode, final boolean isDown, final int posX,
            final int posY, final boolean needMoveCursor) {
        View renderView = getRender();
        if (renderView != null) {
            if (posX == -1 && posY == -1) {
                StartEventLooper.sendMouseKey(keyCode, posX, posY, isDown);
            } else {
                if (needMoveCursor) {
                    moveCursorTo(posX, posY);
                }
                int[] keyPos = new int[] { posX, posY };
                ViewUtil.getPosInChildView(renderView, keyPos);
                StartEventLooper.sendMouseKey(keyCode, keyPos[0], keyPos[1], isDown);
            }
        }
    }

    @Override
    public void sendStartMouseKeyNormalized(int keyCode, boolean isDown, float nx, float ny) {
        sendStartMouseKeyNormalized(keyCode, isDown, nx, ny, true);
    }

    /**
     * Only strictly positive nx and ny are scaled (0.5 on a 1920-wide render gives 960); any zero
     * or negative value, including the 0,0 corner, takes the -1,-1 path and sends the key without
     * a position.
     */
    @Override
    public void sendStartMouseKeyNormalized(final int keyCode, final boolean isDown,
            final float nx, final float ny, final boolean needMoveCursor) {
        if (nx > 0 && ny > 0) {
            View renderView = getRender();
            if (renderView != null) {
                int posX = (int) (nx * renderView.getWidth());
                int posY = (int) (ny * renderView.getHeight());
                sendStartMouseKey(keyCode, isDown, posX, posY, needMoveCursor);
            }
        } else {
            sendStartMouseKey(keyCode, isDown, -1, -1, needMoveCursor);
        }
    }

    /**
     * Same flow as sendStartMouseKey, but always moves the cursor and uses the looper's delayed
     * send.
     */
    public void sendDelayStartMouseKey(final int keyCode, final boolean isDown, final int posX,
            final int posY) {
        View renderView = getRender();
        if (renderView != null) {
            if (posX == -1 && posY == -1) {
                StartEventLooper.sendDelayedMouseKey(keyCode, posX, posY, isDown);
            } else {
                moveCursorTo(posX, posY);
                int[] keyPos = new int[] { posX, posY };
                ViewUtil.getPosInChildView(renderView, keyPos);

                StartEventLooper.sendDelayedMouseKey(keyCode, keyPos[0], keyPos[1], isDown);
            }
        }
    }

    @Override
    public void sendStartMouseWheel(final float value) {
        StartEventLooper.sendWheelEvent(value);
    }

    @Override
    public void sendStartMouseMove(final int posX, final int posY) {
        sendStartMouseMove(posX, posY, true);
    }

    /**
     * A position outside 0..getWidth by 0..getHeight is dropped entirely: neither the cursor nor
     * the looper sees it.
     */
    @Override
    public void sendStartMouseMove(final int posX, final int posY, final boolean needMoveCursor) {
        View renderView = getRender();
        if (renderView != null && posX >= 0 && posX <= getWidth() && posY >= 0
                && posY <= getHeight()) {
            if (needMoveCursor) {
                moveCursorTo(posX, posY);
            }
            int[] finalPos = new int[] { posX, posY };
            ViewUtil.getPosInChildView(renderView, finalPos);
            StartEventLooper.sendStartMouseMove(finalPos[0], finalPos[1]);
        }
    }

    @Override
    public void sendStartMouseMoveDelta(int deltaX, int deltaY) {
        sendStartMouseMoveDelta(deltaX, deltaY, true);
    }

    /**
     * The local cursor move is clamped by setCursorImagePos, but the raw delta goes to the looper
     * unchanged.
     */
    @Override
    public void sendStartMouseMoveDelta(final int deltaX, final int deltaY,
            final boolean needMoveCursor) {
        if (needMoveCursor) {
            moveCursorDelta(deltaX, deltaY);
        }
        StartEventLooper.sendStartMouseMoveDelta(deltaX, deltaY);
    }

    @Override
    public void sendStartMouseMoveNormalized(float nx, float ny) {
        sendStartMouseMoveNormalized(nx, ny, true);
    }

    /**
     * Scales by the render size, then goes through the view-size bounds check in
     * sendStartMouseMove.
     */
    @Override
    public void sendStartMouseMoveNormalized(float nx, float ny, boolean needMoveCursor) {
        View renderView = getRender();
        if (renderView != null) {
            int posX = (int) (nx * renderView.getWidth());
            int posY = (int) (ny * renderView.getHeight());
            sendStartMouseMove(posX, posY, needMoveCursor);
        }
    }

    /**
     * Same bounds check as sendStartMouseMove, with the cursor always moved and the looper's
     * delayed send.
     */
    public void sendDelayStartMouseMove(final int posX, final int posY) {
        View renderView = getRender();
        if (renderView != null && posX >= 0 && posX <= getWidth() && posY >= 0
                && posY <= getHeight()) {
            moveCursorTo(posX, posY);
            int[] finalPos = new int[] { posX, posY };
            ViewUtil.getPosInChildView(renderView, finalPos);
            StartEventLooper.sendDelayedStartMouseMove(finalPos[0], finalPos[1]);
        }
    }

    @Override
    public void sendStartChannelData(int channelType, byte[] data, int len) {
        StartEventLooper.sendStartChannelData(channelType, data, len);
    }

    @Override
    public void moveCursorTo(int posX, int posY) {
        setCursorImagePos(posX, posY);
    }

    /**
     * Builds the new position from the current cursor fields, so the result is clamped at the view
     * edges.
     */
    @Override
    public void moveCursorDelta(int deltaX, int deltaY) {
        setCursorImagePos(cursorX + deltaX, cursorY + deltaY);
    }

    /**
     * The caller supplies an array of at least two elements, which receives x then y.
     */
    @Override
    public void getCursorPos(@Size(2) final int[] xy) {
        xy[0] = cursorX;
        xy[1] = cursorY;
    }

    /**
     * Stores the flag on the UI thread and reapplies visibility through refreshCursorVisibility.
     */
    @Override
    public void enableCursor(final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.cglogd(
                        "StartGameView enableCursor " + enable + " while isCursorShow " + isCursorShow);
                isCursorEnabled = enable;
                refreshCursorVisibility();
            }
        });
    }

    /**
     * While the cursor is disabled only the flag is stored; it takes effect when enableCursor
     * later refreshes visibility.
     */
    public void showCursor(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.cglogd(
                        "StartGameView showCursor " + show + " while isCursorEnabled " + isCursorEnabled);
                isCursorShow = show;
                if (isCursorEnabled) {
                    cursorImage.setVisibility(shouldShowCursor() ? VISIBLE : GONE);
                }
            }
        });
    }

    public void sendStartMultiTouchEvent(byte[] info, int length) {
        StartEventLooper.sendStartMultiTouchEvent(info, length);
    }

    public StartEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public void setDispatchEnable(boolean enable) {
        eventDispatcher.setDispatchEnable(enable);
    }

    /**
     * Calls setVisibility directly, so callers must be on the UI thread.
     */
    @Override
    public void toggleDebug() {
        if (textDebug != null) {
            boolean visible = textDebug.getVisibility() == VISIBLE;
            textDebug.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setTouchType(int touchType) {
        this.touchType = touchType;
        CGLogger.cglogi("StartGameView setTouchType " + touchType);
    }

    public int getTouchType() {
        return touchType;
    }

    public float getTouchPadFactor() {
        return factor;
    }

    @Override
    public void setTouchAsLeftClick(boolean isLeftClick) {
        if (isLeftClick) {
            touchClickMouseKeyCode = 1;
        } else {
            touchClickMouseKeyCode = 2;
        }
    }

    public boolean isTouchAsLeftClick() {
        return touchClickMouseKeyCode == 1;
    }

    /**
     * Any code is accepted; isTouchAsLeftClick reports true only for 1.
     */
    public void setTouchClickMouseKeyCode(int keyCode) {
        this.touchClickMouseKeyCode = keyCode;
    }

    @Override
    public int getTouchClickMouseKeyCode() {
        return touchClickMouseKeyCode;
    }

    public void setClickMoveEnabled(boolean enabled) {
        this.isClickMoveEnabled = enabled;
    }

    @Override
    public boolean isClickMoveEnabled() {
        return isClickMoveEnabled;
    }

    @Override
    public void setTouchPadFactor(float factor) {
        this.factor = factor;
    }

    public void setKeyboardLedStatus(int status) {
        startPhoneKeyboard.setLedStatus(status);
    }

    public void enableVibration(final boolean v) {
        CGEnvInfo.getInstance().enableVibration(v);
    }

    /**
     * The dispatcher gets the same flag, so both this view and the dispatcher log input events
     * when it is on.
     */
    public void setMouseAndKeyboardLogSwitch(boolean mouseAndKeyboardLogSwitch) {
        this.mouseAndKeyboardLogSwitch = mouseAndKeyboardLogSwitch;
        if (eventDispatcher != null) {
            eventDispatcher.setMouseAndKeyboardLogSwitch(mouseAndKeyboardLogSwitch);
        }
    }

    public void setDoubleMouse(boolean doubleMouse) {
        this.doubleMouse = doubleMouse;
    }

    /**
     * Any showing keyboard is hidden first. The built-in keyboard sets isKeyboardShowing at once,
     * while the system keyboard path leaves that flag to onGlobalLayout and records nx,ny only
     * after focus is granted and the input method manager is found.
     */
    @Override
    public void showKeyboard(float nx, float ny) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isKeyboardShowing) {
                    // 切换输入法前先隐藏之前输入法
                    hideKeyboard();
                }
                if (isUsingStartPhoneKeyboard) {
                    if (startPhoneKeyboard != null) {
                        startPhoneKeyboard.show(StartPhoneKeyboard.INDEX_ALPHABETS);
                        isKeyboardShowing = true;
                    }
                } else {
                    if (startPhoneEditText != null) {
                        startPhoneEditText.setVisibility(VISIBLE);
                        startPhoneEditText.setFocusable(true);
                        startPhoneEditText.setFocusableInTouchMode(true);
                        if (startPhoneEditText.requestFocus()) {
                            InputMethodManager imm = (InputMethodManager) startPhoneEditText.getContext()
                                    .getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(startPhoneEditText, 0);

                                // 记录键盘指向X,Y点，用于键盘弹出时上推画面
                                gameEditPosNX = nx;
                                gameEditPosNY = ny;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The built-in keyboard is hidden only while this view is visible. The system keyboard path
     * acts only while the edit text is visible, and clears the upward shift without changing
     * isKeyboardShowing, which onGlobalLayout resets once the frame grows back.
     */
    @Override
    public void hideKeyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isUsingStartPhoneKeyboard) {
                    if (startPhoneKeyboard != null && getVisibility() == VISIBLE) {
                        startPhoneKeyboard.hide();
                        isKeyboardShowing = false;
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        if (startPhoneEditText.getVisibility() == VISIBLE) {
                            imm.hideSoftInputFromWindow(startPhoneEditText.getWindowToken(), 0);
                            startPhoneEditText.setVisibility(GONE);
                            setTranslationY(0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean isKeyboardShowing() {
        return isKeyboardShowing;
    }

    public void setUsingStartPhoneKeyboard(boolean usingStartPhoneKeyboard) {
        isUsingStartPhoneKeyboard = usingStartPhoneKeyboard;
    }

    /**
     * Making a stub visible inflates it and fires its onInflate listener, and after inflation
     * ViewStub passes visibility changes to the inflated layout; the surface type also shows the
     * placeholder_composer view.
     */
    public void setRenderType(int type) {
        renderType = type;

        if (type == TYPE_TEXTURE) {
            textureViewStub.setVisibility(View.VISIBLE);
            surfaceViewStub.setVisibility(View.GONE);
        } else if (type == TYPE_SURFACE) {
            textureViewStub.setVisibility(View.GONE);
            surfaceViewStub.setVisibility(View.VISIBLE);
            findViewById(R.id.placeholder_composer).setVisibility(View.VISIBLE);
        }
    }

    public int getRenderType() {
        return renderType;
    }

    /**
     * Removing first keeps a single registration, since init already added this listener; removing
     * one that is not registered is harmless.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Balances the listeners registered in init and onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow() {
        InputManager im = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        if (im != null) {
            im.unregisterInputDeviceListener(this);
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
        CGLogger.cglogi("StartGameView onDetachedFromWindow");
    }

    /**
     * Arrivals are tested as gamepad, then mouse, then keyboard, with the same gamepad and
     * keyboard filters as the scan in init. A gamepad is also announced through StartEventLooper,
     * with true here and false on removal.
     */
    @Override
    public void onInputDeviceAdded(int deviceId) {
        InputDevice inputDevice = InputDevice.getDevice(deviceId);
        if (inputDevice == null) {
            return;
        }
        CGLogger.cglogi("[inputdevice] onInputDeviceAdd  " + inputDevice);
        if ((inputDevice.getSources() & InputDevice.SOURCE_GAMEPAD)
                == InputDevice.SOURCE_GAMEPAD
                && (inputDevice.getSources() & InputDevice.SOURCE_JOYSTICK)
                == InputDevice.SOURCE_JOYSTICK
                && !blackNameList.contains(inputDevice.getName())
                && !inputDevice.getName().contains("Virtual")) {
            String descriptor = inputDevice.getDescriptor();
            String deviceName = inputDevice.getName();
            gamePadDescriptors.put(deviceId, descriptor);
            gamePadNames.put(deviceId, deviceName);
            CGLogger.cglogi(
                    "StartGameView onInputDeviceAdd gamePad " + deviceName + "[" + descriptor + "]");
            final int keyCode = 0;
            final boolean keyUp = true;
            StartEventLooper.sendStartGamePadInOut(keyCode, descriptor, deviceName, keyUp);
            if (gameControllerChangeListener != null) {
                gameControllerChangeListener.onGameControllerChange(true, deviceName, descriptor,
                        keyCode);
            }
        } else if ((inputDevice.getSources() & InputDevice.SOURCE_MOUSE)
                == InputDevice.SOURCE_MOUSE
                || (inputDevice.getSources() & InputDevice.SOURCE_MOUSE_RELATIVE)
                == InputDevice.SOURCE_MOUSE_RELATIVE) {
            String descriptor = inputDevice.getDescriptor();
            String deviceName = inputDevice.getName();
            mouseDescriptors.put(deviceId, descriptor);
            mouseNames.put(deviceId, deviceName);
            CGLogger.cglogi(
                    "StartGameView onInputDeviceAdd mouse " + deviceName + "[" + descriptor + "]");
            // Pointer capture needs Android O; any exception is passed to postCatchedException and
            // not rethrown.
            if (!doubleMouse) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        requestPointerCapture();
                    } catch (Exception e) {
                        BuglyUtils.postCatchedException(e);
                    }
                }
            }
            if (mouseChangeListener != null) {
                mouseChangeListener.onMouseChange(true, deviceName, descriptor);
            }
        } else if ((inputDevice.getSources() & InputDevice.SOURCE_KEYBOARD)
                == InputDevice.SOURCE_KEYBOARD) {
            if (inputDevice.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC
                    && !inputDevice.getName().contains("Virtual")) {
                String descriptor = inputDevice.getDescriptor();
                String deviceName = inputDevice.getName();
                keyboardDescriptors.put(deviceId, descriptor);
                keyboardNames.put(deviceId, deviceName);
                CGLogger.cglogi(
                        "StartGameView onInputDeviceAdd keyboard " + deviceName + "[" + descriptor
                                + "]");
                if (physicalKeyboardChangeListener != null) {
                    physicalKeyboardChangeListener.onPhysicalKeyboardChange(true, deviceName,
                            descriptor);
                }
            }
        }
    }

    @Override
    public void onInputDeviceChanged(int i) {
    }

    /**
     * All six entries are read before deletion, and the first non-null kind (gamepad, then
     * keyboard, then mouse) decides the notification; only gamepad removal is sent to
     * StartEventLooper, and unknown ids are logged as a warning.
     */
    @Override
    public void onInputDeviceRemoved(int deviceId) {
        String gamePadDescriptor = gamePadDescriptors.get(deviceId);
        String gamePadName = gamePadNames.get(deviceId);
        String keyboardDescriptor = keyboardDescriptors.get(deviceId);
        String keyboardName = keyboardNames.get(deviceId);
        String mouseDescriptor = mouseDescriptors.get(deviceId);
        String mouseName = mouseNames.get(deviceId);
        gamePadDescriptors.remove(deviceId);
        gamePadNames.remove(deviceId);
        keyboardDescriptors.remove(deviceId);
        keyboardNames.remove(deviceId);
        mouseDescriptors.remove(deviceId);
        mouseNames.remove(deviceId);
        if (gamePadDescriptor != null) {
            CGLogger.cglogi("StartGameView onInputDeviceRemoved gamePad " + gamePadName + "["
                    + gamePadDescriptor + "]");
            StartEventLooper.sendStartGamePadInOut(0, gamePadDescriptor, gamePadName, false);
            if (gameControllerChangeListener != null) {
                gameControllerChangeListener.onGameControllerChange(false, gamePadName,
                        gamePadDescriptor, 0);
            }
        } else if (keyboardDescriptor != null) {
            CGLogger.cglogi("StartGameView onInputDeviceRemoved keyboard " + keyboardName + "["
                    + keyboardDescriptor + "]");
            if (physicalKeyboardChangeListener != null) {
                physicalKeyboardChangeListener.onPhysicalKeyboardChange(false, keyboardName,
                        keyboardDescriptor);
            }
        } else if (mouseDescriptor != null) {
            CGLogger.cglogi(
                    "StartGameView onInputDeviceRemoved mouse " + mouseName + "[" + mouseDescriptor
                            + "]");
            if (mouseChangeListener != null) {
                mouseChangeListener.onMouseChange(false, mouseName, mouseDescriptor);
            }
        } else {
            CGLogger.cglogw(
                    "StartGameView onInputDeviceRemoved can not find descriptor of deviceId "
                            + deviceId);
        }
    }

    public void setCursorNormalizedPos(final double px, final double py) {
        this.setCursorNormalizedPos(px, py, true);
    }

    /**
     * The normalized point is taken in render space (0.25 on a 1920-wide render gives 480) and
     * converted into this view's coordinates for the cursor image. The looper receives the
     * render-space value, either as a mouse move or, when sendPosToPeer is false, only as a cursor
     * position update.
     */
    public void setCursorNormalizedPos(final double px, final double py,
            final boolean sendPosToPeer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View render = getRender();
                if (render != null) {
                    final int renderPosX = (int) (render.getWidth() * px);
                    final int renderPosY = (int) (render.getHeight() * py);
                    int[] finalPos = new int[] { renderPosX, renderPosY };
                    ViewUtil.getPosInParentView(render, StartGameView.this, finalPos);
                    moveCursorTo(finalPos[0], finalPos[1]);
                    if (sendPosToPeer) {
                        StartEventLooper.sendStartMouseMove(renderPosX, renderPosY);
                    } else {
                        StartEventLooper.updateCursorPos(renderPosX, renderPosY);
                    }
                }
            }
        });
    }

    /**
     * Unlike the one-argument overload, this one also replaces zoomType before notifying.
     */
    @Override
    public void enableZoom(boolean enable, int type) {
        isZoomEnabled = enable;
        zoomType = type;
        if (zoomChangeListener != null) {
            zoomChangeListener.onEnableZoom(enable, type);
        }
    }

    /**
     * Also blocks later setCursorImageByte calls; passing null lifts that block. Hotspot and size
     * are not changed here.
     */
    public void setCustomCursorImage(Drawable cursor) {
        customCursor = cursor;
        cursorImage.setImageDrawable(customCursor);
        refreshCursorVisibility();
    }

    /**
     * Sizes scale with the render view, so 32 px on a 2400-wide render becomes 40 px.
     */
    public void setCursorImageSize(final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) cursorImage.getLayoutParams();
                layoutParams.width = Math.round(width * getCursorImageScaleW());
                layoutParams.height = Math.round(height * getCursorImageScaleH());
                cursorImage.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The byte array must not be null, since its length is logged before decoding. A failed decode
     * falls back to the default cursor resource, and size and hotspot are scaled by render size
     * (hotspot 6 at 1.25 rounds 7.5 to 8). The margins are then recomputed so the new hotspot
     * stays on the current cursor position.
     */
    public void setCursorImageByte(final byte[] decodedString, final int width, final int height,
                                   final int hotX, final int hotY) {
        if (customCursor != null) {
            CGLogger.cglogd(
                    "StartGameView setCursorImageByte return cause customCursor has been set");
            return;
        }
        CGLogger.cglogd(
                "StartGameView setCursorImageByte [" + width + ", " + height + ", " + hotX + ", "
                        + hotY + "] with " + decodedString.length + " bytes");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
                        0, decodedString.length, options);
                if (decodedByte != null) {
                    cursorImage.setImageBitmap(decodedByte);
                } else {
                    cursorImage.setImageResource(R.drawable.img_default_cursor);
                    CGLogger.cglogw("StartGameView setCursorImageByte decodeByteArray failed, using default cursor");
                }
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) cursorImage.getLayoutParams();
                layoutParams.width = Math.round(width * getCursorImageScaleW());
                layoutParams.height = Math.round(height * getCursorImageScaleH());
                cursorImageHotX = Math.round(hotX * getCursorImageScaleW());
                cursorImageHotY = Math.round(hotY * getCursorImageScaleH());
                layoutParams.leftMargin = cursorX - cursorImageHotX;
                layoutParams.topMargin = cursorY - cursorImageHotY;
                cursorImage.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Dispatches only while no keyboard is showing, and always returns the superclass result,
     * whatever the dispatcher did.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mouseAndKeyboardLogSwitch) {
            CGLogger.cglogi("[inputdevice] onGenericMotionEvent " + event);
        }
        if (!isKeyboardShowing) {
            eventDispatcher.onGenericMotionEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * With no keyboard showing, every key-down is forwarded and an A press is remembered; with a
     * keyboard showing, nothing is forwarded and only a B press is remembered.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mouseAndKeyboardLogSwitch) {
            CGLogger.cglogi("[inputdevice] StartGameView onKeyDown" + event);
        }
        if (!isKeyboardShowing) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                isButtonADown = true;
            }
            eventDispatcher.onKeyEvent(keyCode, event, true);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                isButtonBDown = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no keyboard showing, a B release whose press came while the keyboard was up is held
     * back, and every other release is forwarded. With a keyboard showing, only an A release whose
     * press was forwarded earlier is passed on, so the dispatcher still gets that release. Any A
     * or B release then clears its flag.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mouseAndKeyboardLogSwitch) {
            CGLogger.cglogi("[inputdevice] onKeyUp" + event);
        }
        if (!isKeyboardShowing) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_B && isButtonBDown) {
                isButtonBDown = false;
                return super.onKeyUp(keyCode, event);
            }
            eventDispatcher.onKeyEvent(keyCode, event, false);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A && isButtonADown) {
                isButtonADown = false;
                eventDispatcher.onKeyEvent(keyCode, event, false);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            isButtonBDown = false;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
            isButtonADown = false;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The dispatcher gets first claim on the touch; the superclass handles only what it declines.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (eventDispatcher.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Skipped for the built-in keyboard. The keyboard height is the gap between the landscape
     * screen height and the visible frame bottom, and counts only above a fifth of the screen. For
     * 1080 high with bottom 600, height 480: with gameEditPosNY 1 and view height 1080, 1080 - 480
     * - 1080 = -480, shifting up 480; with NY 0.3, 276 clamps to 0 and nothing moves. Listeners
     * hear only state changes.
     */
    @Override
    public void onGlobalLayout() {
        if (isUsingStartPhoneKeyboard) {
            return;
        }
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = Math.abs(screenHeight - rect.bottom);
        if (keyboardHeight > screenHeight / 5) {
            float translationY =
                    constraint(screenHeight - keyboardHeight - gameEditPosNY * height,
                            -keyboardHeight, 0.0f);
            setTranslationY(translationY);
            //消息只发一次
            CGLogger.cglogi(
                    "StartGameView onGlobalLayout screenHeight=" + screenHeight + " height="
                            + height + " keyboardHeight=" + keyboardHeight + " gameEditPosNY="
                            + gameEditPosNY + " translationY=" + translationY);
            if (!isKeyboardShowing) {
                isKeyboardShowing = true;
                for (KeyboardChangeListener listener : keyboardChangeListeners) {
                    if (listener != null) {
                        listener.onKeyboardChange(true, keyboardHeight, (int) Math.abs(translationY));
                    }
                }
            }
        } else {
            //消息只发一次
            setTranslationY(0);
            if (isKeyboardShowing) {
                isKeyboardShowing = false;
                for (KeyboardChangeListener listener : keyboardChangeListeners) {
                    if (listener != null) {
                        listener.onKeyboardChange(false, 0, 0);
                    }
                }

                // The Escape press is sent now and its release 32 ms later on this view's handler.
                boolean needSendEscape =
                        StartEventLooper.gameId.equals("600018") || StartEventLooper.gameId.equals(
                                "100026");
                // 特定游戏在该设备类型上补发一次ESC按键
                if (needSendEscape
                        && CGEnvInfo.getInstance().getDeviceType() == 6) {
                    StartEventLooper.sendStartKeyboardKey(KeyEvent.KEYCODE_ESCAPE, true);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartEventLooper.sendStartKeyboardKey(KeyEvent.KEYCODE_ESCAPE, false);
                        }
                    }, 32);
                }
                // Hides the edit text and resets the shift once the system keyboard has closed.
                hideKeyboard();
            }
        }
    }

    /**
     * No duplicate check; the same listener added twice is notified twice.
     */
    public void addKeyBoardChangeListener(KeyboardChangeListener listener) {
        keyboardChangeListeners.add(listener);
    }

    /**
     * Stops right after removing, so the for-each iterator is not advanced over a changed list;
     * remove takes the first element equal to the listener.
     */
    public void removeKeyBoardChangeListen(KeyboardChangeListener listener) {
        for (KeyboardChangeListener temp : keyboardChangeListeners) {
            if (temp == listener) {
                keyboardChangeListeners.remove(listener);
                break;
            }
        }
    }

    /**
     * Text committed in the phone edit text goes to the dispatcher as soft-input text.
     */
    @Override
    public void onPhoneCommitText(String text) {
        eventDispatcher.onSoftInputTextEvent(text);
    }

    @Override
    public void onPhoneSendKeyEvent(KeyEvent event) {
        eventDispatcher.onSoftInputKeyEvent(event);
    }

    /**
     * Scales by this view's size, not the render size (0.5 on a 2400-wide view gives 1200), and
     * sends that position to the looper without render-space conversion.
     */
    public void syncCursor(float posXNorm, float posYNorm) {
        int curWidth = getWidth();
        int curHeight = getHeight();

        int posX = (int) (curWidth * posXNorm);
        int posY = (int) (curHeight * posYNorm);

        CGLogger.cglogi("StartGameView syncCursor (" + posX + ", " + posY + ")");

        setCursorImagePos(posX, posY);
        StartEventLooper.sendStartMouseMove(posX, posY);
    }

    /**
     * Shows the cursor even while isCursorShow is false, as long as the cursor is enabled.
     */
    public void setAlwaysShowCursor(boolean show) {
        CGLogger.cglogi("StartGameView setAlwaysShowCursor: " + show);
        isAlwaysShowCursor = show;
        refreshCursorVisibility();
    }

    /**
     * Pointer capture needs a focused window, so focus and capture are requested one second after
     * the window gains focus on Android O and later, unless doubleMouse is set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasWindowFocus && !doubleMouse) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestFocus();
                    try {
                        requestPointerCapture();
                    } catch (Exception e) {
                        BuglyUtils.postCatchedException(e);
                    }
                }
            }, 1000);
        }
    }
}
