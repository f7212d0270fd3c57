/*
 * Maps game ID strings to layout info class names and builds instances of them by reflection. The
 * static block fills the table once at class load. createGameLayoutInfo looks up the simple class
 * name, prefixes it with this class's own package, and calls its no-argument constructor. Several
 * IDs can share one class, and each call returns a new instance.
 */
package com.tencent.start.uicomponent.info;

import android.text.TextUtils;

import com.tencent.start.baselayout.utils.StartLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class StartGameLayoutInfoFactory {
    /**
     * Public and mutable, so entries put here by other code before a lookup are picked up by
     * createGameLayoutInfo; later puts for an existing key replace the earlier class name.
     */
    public static final Map<String, String> layoutInfoClassMap = new HashMap<>();

    static {
        layoutInfoClassMap.put("200002", "X51GameLayoutInfo");
        layoutInfoClassMap.put("600036", "X51GameLayoutInfo");
        layoutInfoClassMap.put("200001", "X52GameLayoutInfo");
        layoutInfoClassMap.put("600037", "X52GameLayoutInfo");
        layoutInfoClassMap.put("600013", "FIFAGameLayoutInfo");
        layoutInfoClassMap.put("600016", "DNFGameLayoutInfo");
        layoutInfoClassMap.put("699905", "DNFGameLayoutInfo");
        layoutInfoClassMap.put("600027", "NZGameLayoutInfo");
        layoutInfoClassMap.put("699903", "NZGameLayoutInfo");
        layoutInfoClassMap.put("600033", "SpeedGameLayoutInfo");
        layoutInfoClassMap.put("600144", "YLGameLayoutInfo");
        layoutInfoClassMap.put("699908", "YLGameLayoutInfo");
        layoutInfoClassMap.put("600160", "SGGameLayoutInfo");
        layoutInfoClassMap.put("699998", "POEGameLayoutInfo");
        layoutInfoClassMap.put("699999", "BNSGameLayoutInfo");
        layoutInfoClassMap.put("699906", "BNSGameLayoutInfo");
        layoutInfoClassMap.put("600138", "WuXiaGameLayoutInfo");
        layoutInfoClassMap.put("600015", "LOLGameLayoutInfo");
        layoutInfoClassMap.put("699997", "LOLGameLayoutInfo");
        layoutInfoClassMap.put("600157", "NBA2KOL1GameLayoutInfo");
        layoutInfoClassMap.put("200061", "TennisWorldTourGameLayoutInfo");
        layoutInfoClassMap.put("200082", "WRC7GameLayoutInfo");
        layoutInfoClassMap.put("200098", "FF15GameLayoutInfo");
        layoutInfoClassMap.put("200183", "ZZZGameLayoutInfo");
        layoutInfoClassMap.put("300124", "SteamGameLayoutInfo");
        layoutInfoClassMap.put("400124", "WeGameGameLayoutInfo");
        layoutInfoClassMap.put("800124", "CubeGameLayoutInfo");
        layoutInfoClassMap.put("200161", "HonkaiGameLayoutInfo");
        layoutInfoClassMap.put("400000", "WarFrameGameLayoutInfo");
        layoutInfoClassMap.put("499999", "WarFrameMobileGameLayoutInfo");
        layoutInfoClassMap.put("400154", "SSJJGameLayoutInfo");
        layoutInfoClassMap.put("400083", "CFHDGameLayoutInfo");
        layoutInfoClassMap.put("499909", "CFHDGameLayoutInfo");
        layoutInfoClassMap.put("400159", "LostArkGameLayoutInfo");
        layoutInfoClassMap.put("400171", "CloudWeGameGameLayoutInfo");
        layoutInfoClassMap.put("400186", "WukongGameLayoutInfo");
        layoutInfoClassMap.put("400187", "WukongGameLayoutInfo");
        layoutInfoClassMap.put("400188", "WukongGameLayoutInfo");

        // NBA2KOL2
        layoutInfoClassMap.put("200018", "NBA2KOL2GameLayoutInfo");
        layoutInfoClassMap.put("699900", "NBA2KOL2GameLayoutInfo");
        layoutInfoClassMap.put("699901", "NBA2KOL2GameLayoutInfo");
        layoutInfoClassMap.put("699902", "NBA2KOL2GameLayoutInfo");
        layoutInfoClassMap.put("600084", "NBA2KOL2GameLayoutInfo");
        layoutInfoClassMap.put("600018", "NBA2KOL2GameLayoutInfo");
    }

    /**
     * Returns null when the ID has no entry or when any reflection step fails, so callers must
     * handle a null result.
     */
    public static IStartGameLayoutInfo createGameLayoutInfo(String gameId) {
        try {
            String className = layoutInfoClassMap.get(gameId);
            // For an unknown ID className is null and this concatenation yields a string ending in
            // "null", but the emptiness check below returns before that path is used.
            String classPath = getClassPackagePrefix() + className;
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            // Requires a no-argument constructor; a missing class or constructor throws here and
            // is caught below.
            Constructor<?> gameLayoutInfo = Class.forName(classPath).getDeclaredConstructor();
            // Allows the constructor to be called even when it is not public.
            gameLayoutInfo.setAccessible(true);
            // A class that does not implement IStartGameLayoutInfo fails this cast with
            // ClassCastException, which the catch below also handles.
            return (IStartGameLayoutInfo) gameLayoutInfo.newInstance();
        } catch (Exception e) {
            // Every failure is logged with the game ID and then falls through to return null
            // instead of propagating.
            StartLog.e("StartGameFactory", "Exception when createGameLayoutInfo gameId " + gameId + " : " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Derives the package prefix by cutting the simple name off the fully qualified name, so the
     * result keeps its trailing dot. For example,
     * "com.tencent.start.uicomponent.info.StartGameLayoutInfoFactory" minus
     * "StartGameLayoutInfoFactory" gives "com.tencent.start.uicomponent.info.", so ID "200002"
     * resolves to "com.tencent.start.uicomponent.info.X51GameLayoutInfo".
     */
    public static String getClassPackagePrefix() {
        String classPath = StartGameLayoutInfoFactory.class.getName();
        String className = StartGameLayoutInfoFactory.class.getSimpleName();
        return classPath.substring(0, classPath.length() - className.length());
    }
}
