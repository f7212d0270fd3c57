/*
 * Picks the virtual layout view class for a game id and builds it. Ids in the "700000".."799999"
 * range always get EmptyVirtualLayout. Other ids try three sources in turn: the class map filled
 * statically and by registerLayoutClass, then StartGameLayoutInfoFactory, then a class name loaded
 * by reflection. If none of them gives a class, DefaultVirtualLayout is used. The chosen layout
 * must load its scene before the layout group is switched; otherwise, or on any exception,
 * createLayout returns null. Both maps are static and shared, so a registration affects every
 * later call.
 */
package com.tencent.start.uicomponent;

import android.content.Context;

import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.uicomponent.info.IStartGameLayoutInfo;
import com.tencent.start.uicomponent.info.StartGameLayoutInfoFactory;
import com.tencent.start.uicomponent.layout.CloudDesktopVirtualLayout;
import com.tencent.start.uicomponent.layout.DefaultVirtualLayout;
import com.tencent.start.uicomponent.layout.EmptyVirtualLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class StartVirtualLayoutFactory {
    /**
     * 用来保存注册过的 layout
     */
    public final static Map<String, Class<?>> layoutClassMap = new HashMap<>();

    /**
     * gameId 到 layout class name 的映射
     */
    public final static Map<String, String> layoutClassMap2 = new HashMap<>();

    static {
        // Stored as a name rather than a class so the class is only looked up when createLayout
        // reaches this fallback; if it cannot be loaded, the error is logged and the default
        // layout is used instead.
        layoutClassMap2.put("200018", "com.tencent.nba2kol2.start.plugin.NBA2KOL2VirtualLayout");

        // Both ids share one class, and registerLayoutClass can replace either entry.
        layoutClassMap.put("980000", CloudDesktopVirtualLayout.class);
        layoutClassMap.put("980001", CloudDesktopVirtualLayout.class);
    }

    /**
     * 加载 gameId 对应的 VirtualLayout, 并切换到 layoutGroup 指定的布局
     */
    public static StartVirtualLayout createLayout(Context context, final String gameId,
                                                  final int layoutName, final int layoutGroup, final boolean isInEditMode) {
        StartLog.i("VirtualLayoutFactory", "createLayout gameId " + gameId + " sceneId " + layoutName
                + " layoutId " + layoutGroup + " edit " + isInEditMode);
        try {
            Class<?> layoutClass = null;
            // This is a string comparison, not a numeric one: "75" and "7000001" both fall inside
            // the range because the characters are compared in order. A null gameId throws here,
            // is caught below, and gives null.
            if (gameId.compareTo("700000") >= 0 && gameId.compareTo("799999") <= 0) {
                layoutClass = EmptyVirtualLayout.class;
            } else {
                // 优先从注册过的 layoutClassMap 中查找 Layout
                layoutClass = layoutClassMap.get(gameId);
                // 其次从库中统一的配置 StartGameLayoutInfo 中查找 Layout
                if (layoutClass == null) {
                    IStartGameLayoutInfo startGameLayoutInfo =
                            StartGameLayoutInfoFactory.createGameLayoutInfo(gameId);
                    if (startGameLayoutInfo != null) {
                        layoutClass = startGameLayoutInfo.getGameVirtualLayout();
                    }
                }
                StartLog.i("VirtualLayoutFactory", "createLayout get layoutClass " + layoutClass
                        + " from layoutClassMap " + layoutClassMap.hashCode() + " size " + layoutClassMap.size());
                // 再次按类名从 map 中查找 layout
                if (layoutClass == null) {
                    String className = layoutClassMap2.get(gameId);
                    if (className != null) {
                        try {
                            // A failure here is caught locally, so layoutClass stays null and the
                            // DefaultVirtualLayout branch runs instead of returning null.
                            layoutClass = Class.forName(className);
                        } catch (Exception e) {
                            StartLog.w("VirtualLayoutFactory",
                                    "Exception when Class.forName " + className + ": " + e.getMessage(), e);
                        }
                    }
                }
            }
            if (layoutClass == null) {
                DefaultVirtualLayout layout = new DefaultVirtualLayout(context);
                // When loadScene reports failure, the layout is dropped and the method falls
                // through to return null.
                if (layout.loadScene(gameId, layoutName, isInEditMode)) {
                    layout.changeLayout(layoutGroup);
                    return layout;
                }
            } else {
                // The class needs a constructor that takes exactly a Context; setAccessible lets a
                // non-public one work. A missing constructor, or a class that is not a
                // StartVirtualLayout, throws here and ends in the catch below.
                Constructor constructor = layoutClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                StartVirtualLayout layout = (StartVirtualLayout) constructor.newInstance(context);
                if (layout.loadScene(gameId, layoutName, isInEditMode)) {
                    layout.changeLayout(layoutGroup);
                    return layout;
                }
            }
        } catch (Exception e) {
            StartLog.e("VirtualLayoutFactory", "Exception when createLayout " + e.getMessage(), e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any earlier class for the same id. For ids in the 7xxxxx range it has no effect,
     * because createLayout checks that range before it reads this map.
     */
    public static void registerLayoutClass(String gameId, Class<?> layoutClass) {
        layoutClassMap.put(gameId, layoutClass);
    }

}
