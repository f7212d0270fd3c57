package com.tencent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource package loads under Robolectric: every layout of src/main/res inflates through the
 * generated R, and a bound layout's root carries the tag "layout/<name>_0" its binding class looks
 * for. A view class whose source the build does not compile yet (on excluded-sources.txt, or not
 * written yet) is the only failure let through; the check tightens as the list shrinks.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup parent = new FrameLayout(context);
        List<String> leftOut = Files.readAllLines(Paths.get("excluded-sources.txt"));
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.substring(0, file.length() - ".xml".length());
            try {
                View root = inflater.inflate(R.layout.class.getField(name).getInt(null), parent, false);
                if (root.getTag() instanceof String && ((String) root.getTag()).startsWith("layout/")) {
                    assertEquals("layout/" + name + "_0", root.getTag());
                }
                inflated++;
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                if (!(cause instanceof ClassNotFoundException) || compiled(cause.getMessage(), leftOut)) {
                    failed.add(name + ": " + cause);
                }
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        assertTrue("layouts inflated: " + inflated, inflated > 80);
    }

    /** Whether the build compiles the source of this class (so it ought to be found). */
    private static boolean compiled(String className, List<String> leftOut) {
        String path = className.replace('.', '/');
        for (String ext : new String[] {".java", ".kt"}) {
            if (new File("src/main/java/" + path + ext).exists() && !leftOut.contains(path + ext)) return true;
            if (new File("stubs/" + path + ext).exists()) return true;
        }
        return false;
    }
}
