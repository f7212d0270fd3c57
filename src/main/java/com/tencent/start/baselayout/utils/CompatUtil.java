/*
 * Static helpers set an activity's system UI and window flags, and measure and fill the screen
 * cutout or status bar area. To find a cutout and its height, the code tries the platform cutout
 * API first (directly on API 29+, by reflection on API 28), then falls back to checks chosen by
 * matching Build.MANUFACTURER. The static notchHeight field is shared state: getNotchHeight,
 * getNotchHeightAndroidQ and hasNotch read or write it, so an earlier measurement is reused by
 * later calls. fitNotch and fillStatusBar go through hasNotch and getNotchHeight, so their outcome
 * depends on what was cached before.
 */
package com.tencent.start.baselayout.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public final class CompatUtil {

    /**
     * Process-wide cache of the cutout height in pixels, where -1 means not yet measured. It is
     * written by getNotchHeightAndroidQ, the API 28 reflection path and the manufacturer branches
     * of getNotchHeight, and never reset, so a value found in one rotation is returned in later
     * calls made in another.
     */
    public static int notchHeight = -1;

    public static int getFilletRadius(Activity activity) {
        // Converts 24 dp to pixels, rounding half up by adding 0.5 before the int cast: for
        // density 2.75, 24*2.75 = 66.0, plus 0.5 is 66.5, giving 66; for density 3 it gives 72.
        return (int) (24 * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置activity全屏
     *
     * @param activity
     */
    public static void setSystemStatus(Activity activity, boolean fullScreen) {
        // Current flags are read first so the flags below are ORed in or cleared rather than
        // replacing everything already set.
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // On API 23+ only the light status bar flag is added, asking for dark status bar icons;
        // the layout flags and window flags below apply only on older versions.
        if (fullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            } else {
                // Avoid content relayout when system status bar shown and hidden
                // (SYSTEM_UI_FLAG_LAYOUT_STABLE and SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                activity.getWindow().getDecorView().setSystemUiVisibility(visibility
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                // Only reached on API 21 and 22 here: the window draws the status bar background
                // itself instead of the translucent scrim.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

            }
        } else {
            // Leaving full screen clears every hide, immersive and layout-extension flag while
            // keeping any other bits read above, so the bars come back and content is laid out
            // below them again.
            activity.getWindow().getDecorView().setSystemUiVisibility((visibility
                    & ~(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) | View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 透明化状态栏
     *
     * @param activity Activity
     */
    public static void transparentStatusBar(@NonNull final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below android 4.4, transparent status bar is not supported.
            return;
        }
        // On API 21+ the window draws the bar background, content extends under the bar, and the
        // bar color is made transparent; setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            activity.getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 have no setStatusBarColor, so the translucent status flag is the only
            // way to let content show through.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 适配所有可能的全面屏、刘海屏设置
     *
     * @param activity Activity
     */
    public static void fitNotch(Activity activity) {
        // Passing null means the fallback at the end of the two-argument overload never resizes a
        // view.
        fitNotch(activity, null);
    }

    /**
     * 适配所有可能的全面屏、刘海屏设置
     *
     * @param activity Activity
     * @param view     填充刘海区域，传null不填充
     */
    public static void fitNotch(Activity activity, View view) {
        // Builds the immersive flag set from scratch and replaces the current visibility instead
        // of ORing into it, so flags set earlier, for example by setSystemStatus, are dropped.
        int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flag |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        // 显示内容全屏
        flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);

        // Screens without a notch only get the bars hidden; everything below changes cutout
        // handling. hasNotch may also fill the notchHeight cache as a side effect.
        if (!hasNotch(activity)) {
            // 无刘海屏，不需要修改
            return;
        }

        // On API 28+ the cutout mode field is set by reflection and the method returns on success;
        // if reflection throws, control falls through to the manufacturer branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 9.0
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Class<?> cls = attributes.getClass();
                // getDeclaredField looks only at the runtime class of the attributes object, and
                // the changed attributes must be passed back through setAttributes for the window
                // to apply them.
                Field layoutInDisplayCutoutMode = cls.getDeclaredField("layoutInDisplayCutoutMode");
                layoutInDisplayCutoutMode.setInt(attributes, 1);
                activity.getWindow().setAttributes(attributes);
                return;
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when fitNotch with layoutInDisplayCutoutMode", e);
            }
        }

        // Each manufacturer branch returns whether or not its reflection succeeded, so at most one
        // branch is tried and a failure is only logged.
        if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // Wraps the window's attributes in a vendor class loaded by name; on devices
                // without that class forName throws and the branch only logs.
                Class<?> cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = cls.getConstructor(WindowManager.LayoutParams.class);
                Object obj = con.newInstance(attributes);
                Method method = cls.getMethod("addHwFlags", int.class);
                method.invoke(obj, 0x00010000);
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when fitNotch with HUAWEI", e);
            }
            return;
        }


        if (Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("XIAOMI")) {
            try {
                Class<?> cls = activity.getWindow().getClass();
                // getMethod finds only public methods, inherited ones included, on the window's
                // runtime class; the method is made accessible if needed and then invoked on the
                // window itself.
                Method method = cls.getMethod("addExtraFlags", int.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(activity.getWindow(), 0x00000100 | 0x00000400 | 0x00000700);
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when fitNotch with XIAOMI", e);
            }
            return;
        }


        if (Build.MANUFACTURER.toUpperCase().contains("SAMSUNG")) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Class<?> cls = attributes.getClass();
                // Unlike the API 28 block, this uses getField, which also finds inherited public
                // fields. It is reached only below API 28 or after that block threw.
                Field layoutInDisplayCutoutMode = cls.getField("layoutInDisplayCutoutMode");
                if (!layoutInDisplayCutoutMode.isAccessible()) {
                    layoutInDisplayCutoutMode.setAccessible(true);
                }
                layoutInDisplayCutoutMode.setInt(attributes, 1);
                activity.getWindow().setAttributes(attributes);
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when fitNotch with SAMSUNG", e);
            }
            return;
        }


        // 其他机型通过填充status bar区域实现
        if (view != null) {
            // Reached only when a notch was detected but no branch above matched. The view must
            // already have layout params, or params.height throws a NullPointerException. Its
            // height comes from getNotchHeight, which gives 0 for manufacturers it does not
            // handle.
            int notchHeight = getNotchHeight(activity);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = notchHeight;
            view.setLayoutParams(params);
            StartLog.i("CompatUtil", "Fill Activity " + activity + " notchHeight " + notchHeight);
        }
    }

    /**
     * 获取到刘海或者系统statusBar的高度
     *
     * @param activity Activity
     * @return height
     */
    public static int getNotchHeight(Activity activity) {
        // Any cached value other than -1 is returned at once, 0 included, without checking the
        // rotation or the notch again.
        if (notchHeight != -1) {
            return notchHeight;
        }
        // hasNotch runs first and may itself fill the cache through getNotchHeightAndroidQ.
        if (!hasNotch(activity)) {
            return 0;
        }
        // On API 29+ a non-positive result (no cutout, or no inset on the edge for the current
        // rotation) falls through to the manufacturer lookups instead of returning.
        if (Build.VERSION.SDK_INT >= 29) {
            int notchHeightAndroidQ = getNotchHeightAndroidQ(activity);
            if (notchHeightAndroidQ > 0) {
                return notchHeightAndroidQ;
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            final View decorView = activity.getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                try {
                    // On API 28 the cutout is read through reflection; a null cutout, an empty
                    // bounding-rect list or any reflection error falls through to the manufacturer
                    // lookups.
                    Method getDisplayCutout = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                    Object displayCutout = getDisplayCutout.invoke(windowInsets);
                    if (displayCutout != null) {
                        Class<?> cutoutClz = displayCutout.getClass();
                        Rect rect = new Rect();
                        int safeInsetTop = (int) cutoutClz.getDeclaredMethod("getSafeInsetTop").invoke(displayCutout);
                        int safeInsetBottom = (int) cutoutClz.getDeclaredMethod("getSafeInsetBottom").invoke(displayCutout);
                        int safeInsetLeft = (int) cutoutClz.getDeclaredMethod("getSafeInsetLeft").invoke(displayCutout);
                        int safeInsetRight = (int) cutoutClz.getDeclaredMethod("getSafeInsetRight").invoke(displayCutout);
                        rect.set(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom);
                        List<Rect> boundingRects = (List<Rect>) cutoutClz.getDeclaredMethod("getBoundingRects").invoke(displayCutout);
                        if (boundingRects != null && !boundingRects.isEmpty()) {
                            // The inset is picked by display rotation: ROTATION_0 top, 180 bottom,
                            // 270 right, 90 left. With a left inset of 80 and all others 0, a
                            // display at ROTATION_90 gives 80. If the window manager or display is
                            // null, the top inset assigned here is kept.
                            notchHeight = safeInsetTop;
                            WindowManager manager = activity.getWindowManager();
                            if (manager != null) {
                                Display display = manager.getDefaultDisplay();
                                if (display != null) {
                                    switch (display.getRotation()) {
                                        case Surface.ROTATION_0:
                                            notchHeight = safeInsetTop;
                                            break;
                                        case Surface.ROTATION_180:
                                            notchHeight = safeInsetBottom;
                                            break;
                                        case Surface.ROTATION_270:
                                            notchHeight = safeInsetRight;
                                            break;
                                        case Surface.ROTATION_90:
                                            notchHeight = safeInsetLeft;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // This value also stays in the cache, so later calls skip every
                            // lookup.
                            return notchHeight;
                        }
                    }
                } catch (Exception e) {
                    StartLog.e("CompatUtil", "Error when getNotchHeight with getDisplayCutout", e);
                }
            }
        }

        if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
            // Starts as {0, 0} so the return still works if the call throws. Index 1 of the array
            // returned by the vendor call is taken as the height, and the cache is written only on
            // success.
            int[] ret = new int[]{0, 0};
            try {
                ClassLoader cl = activity.getWindow().getContext().getClassLoader();
                Class<?> cls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method method = cls.getMethod("getNotchSize");
                ret = (int[]) method.invoke(cls);
                notchHeight = ret[1];
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when getNotchHeight with HUAWEI", e);
            }
            return ret[1];
        }

        if (Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("XIAOMI")) {
            int ret = 0;
            try {
                // Prefers a notch_height dimension and falls back to status_bar_height.
                // getIdentifier returns 0 for a missing name, so if neither exists ret stays 0 and
                // nothing is cached.
                int height = activity.getResources().getIdentifier("notch_height", "dimen", "android");
                if (height <= 0) {
                    height = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                }
                if (height > 0) {
                    ret = activity.getResources()
                            .getDimensionPixelSize(height);
                    notchHeight = ret;
                }
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when getNotchHeight with XIAOMI", e);
            }
            return ret;
        }

        // These manufacturers use the status bar height as the notch height; as above, a missing
        // resource gives 0 without caching.
        if (Build.MANUFACTURER.toUpperCase().contains("OPPO")
                || Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("VIVO")
                || Build.MANUFACTURER.toUpperCase().contains("SAMSUNG")) {
            int ret = 0;
            try {
                int height = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (height > 0) {
                    ret = activity.getResources().getDimensionPixelSize(
                            height);
                    notchHeight = ret;
                }
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when getNotchHeight with OPPO VIVO SAMSUNG", e);
            }
            return ret;
        }

        // 其他 非主流全面屏不处理 如传统状态栏
        return 0;
    }

    /**
     * Returns -1, leaving the cache untouched, for a null activity, window manager, display or
     * cutout, or when the cutout has no bounding rects. Otherwise it caches and returns the safe
     * inset on the edge chosen by rotation, using the same mapping as getNotchHeight.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static int getNotchHeightAndroidQ(Activity activity) {
        if (activity == null) {
            return -1;
        }
        WindowManager manager = activity.getWindowManager();
        if (manager == null) {
            return -1;
        }
        Display display = manager.getDefaultDisplay();
        if (display == null) {
            return -1;
        }
        DisplayCutout displayCutout = display.getCutout();
        if (displayCutout == null) {
            return -1;
        }
        // -1 remains only for a rotation value outside the four constants.
        int height = -1;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                height = displayCutout.getSafeInsetTop();
                break;
            case Surface.ROTATION_180:
                height = displayCutout.getSafeInsetBottom();
                break;
            case Surface.ROTATION_270:
                height = displayCutout.getSafeInsetRight();
                break;
            case Surface.ROTATION_90:
                height = displayCutout.getSafeInsetLeft();
                break;
            default:
                break;
        }
        // The inset is read before the bounding rects are checked, and only a non-empty list lets
        // it be cached. The cached value can be 0 when the cutout lies on an edge other than the
        // one chosen for this rotation.
        List<Rect> rectList = displayCutout.getBoundingRects();
        if (rectList.isEmpty()) {
            return -1;
        }
        notchHeight = height;
        return height;
    }

    /**
     * 获取到系统statusBar的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; getIdentifier returns 0 when it is absent, so
        // the result is 0 rather than an exception.
        int ret = 0;
        Resources res = context.getResources();
        int height = res.getIdentifier("status_bar_height", "dimen", "android");
        if (height > 0) {
            ret = res.getDimensionPixelSize(height);
        }
        return ret;
    }

    /**
     * 获取到系统statusBar的高度
     */
    public static int getStatusBarHeight(final Activity activity) {
        // Same lookup as the Context overload; calls that pass an Activity bind to this overload
        // at compile time.
        int ret = 0;
        Resources res = activity.getResources();
        int height = res.getIdentifier("status_bar_height", "dimen", "android");
        if (height > 0) {
            ret = res.getDimensionPixelSize(height);
        }
        return ret;
    }

    /**
     * 获取到系统navigationBar的高度
     */
    public static int getNavigationBarHeight(final Activity activity) {
        // Reads the framework navigation bar dimension the same way; the result is the resource
        // size and does not show whether the bar is on screen.
        int ret = 0;
        Resources res = activity.getResources();
        int height = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (height > 0) {
            ret = res.getDimensionPixelSize(height);
        }
        return ret;
    }

    /**
     * 填充status区域 比getNotchHeight安全 在反射get高度失败时仍能填充statusbar高度
     *
     * @param activity Activity
     * @param view     statusbar
     */
    public static void fillStatusBar(Activity activity, View view) {
        // The larger value wins, so a missing notch measurement still leaves the status bar
        // covered: with no notch and a 63 px status bar the view gets 63, and with an 80 px cutout
        // inset it gets 80.
        int statusHeight = getStatusBarHeight(activity);
        int notchHeight = getNotchHeight(activity);
        int height = Math.max(notchHeight, statusHeight);
        // The view must already have layout params, otherwise lp.height throws.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * 判断状态栏是否异型屏
     *
     * @param activity activity
     * @return hasNotch
     */
    public static boolean hasNotch(final Activity activity) {
        // A positive cache means a notch was measured earlier; a cached 0 or -1 does not stop the
        // checks below, which all run again.
        if (notchHeight > 0) {
            return true;
        }
        // On API 29+ a positive inset counts as a notch, and getNotchHeightAndroidQ may fill the
        // cache as a side effect; a non-positive result falls through to the manufacturer checks.
        if (Build.VERSION.SDK_INT >= 29) {
            if (getNotchHeightAndroidQ(activity) > 0) {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            final View decorView = activity.getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            // Root insets are null before the decor view is attached, and then this check is
            // skipped.
            if (windowInsets != null) {
                try {
                    // On API 28 any non-empty bounding-rect list means a notch, whatever edge it
                    // is on; errors fall through.
                    Method getDisplayCutout = WindowInsets.class.getDeclaredMethod("getDisplayCutout");
                    Object displayCutout = getDisplayCutout.invoke(windowInsets);
                    if (displayCutout != null) {
                        Class<?> cutoutClz = displayCutout.getClass();
                        List<Rect> boundingRects = (List<Rect>) cutoutClz.getDeclaredMethod("getBoundingRects").invoke(displayCutout);
                        if (boundingRects != null && !boundingRects.isEmpty()) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    StartLog.e("CompatUtil", "Error when hasNotch with getDisplayCutout", e);
                }
            }
        }
        // Each manufacturer check returns its own answer, which stays false when the class, method
        // or property is missing or throws; none of them consult the cutout API again.
        if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
            boolean ret = false;
            try {
                ClassLoader cl = activity.getWindow().getContext().getClassLoader();
                Class<?> cls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method method = cls.getMethod("hasNotchInScreen");
                ret = (Boolean) method.invoke(cls);
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when hasNotch with HUAWEI", e);
            }
            return ret;
        }

        if (Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("XIAOMI")) {
            boolean ret = false;
            try {
                // Reads a system property by reflection on the hidden SystemProperties class; only
                // the exact value "1" reports a notch, and a null value throws inside the try and
                // gives false.
                Class<?> cls = Class.forName("android.os.SystemProperties");
                final Method getStringMethod = cls.getMethod("get", String.class);
                String sFeatures = (String) getStringMethod.invoke(cls, "ro.miui.notch");
                if (sFeatures.equals("1")) {
                    ret = true;
                }
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when hasNotch with XIAOMI", e);
            }
            return ret;
        }

        if (Build.MANUFACTURER.toUpperCase().contains("OPPO")) {
            boolean ret = false;
            try {
                // Asks the package manager for a system feature flag; an absent feature simply
                // gives false.
                PackageManager packageManager = activity.getWindow().getContext().getPackageManager();
                ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when hasNotch with OPPO", e);
            }
            return ret;
        }

        if (Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("VIVO")) {
            boolean ret = false;
            try {
                ClassLoader cl = activity.getWindow().getContext().getClassLoader();
                // Calls a static vendor feature query with a fixed code. The Boolean result is
                // unboxed, so a null return throws inside the try and gives false.
                Class<?> cls = cl.loadClass("android.util.FtFeature");
                Method method = cls.getMethod("isFeatureSupport", int.class);
                ret = (Boolean) method.invoke(cls, 0x00000020);
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when hasNotch with VIVO", e);
            }
            return ret;
        }

        if (Build.MANUFACTURER.toUpperCase().contains("SAMSUNG")) {
            boolean ret = false;
            try {
                Resources resources = activity.getWindow().getContext().getResources();
                // Any non-empty built-in cutout specification string in the framework resources
                // counts as a notch; a missing resource keeps false.
                int resId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                if (resId > 0) {
                    String spec = resources.getString(resId);
                    ret = !spec.isEmpty();
                }
            } catch (Exception e) {
                StartLog.e("CompatUtil", "Error when hasNotch with SAMSUNG", e);
            }
            return ret;
        }

        // Other manufacturers with no cutout reported by the platform are treated as having no
        // notch.
        return false;
    }
}
