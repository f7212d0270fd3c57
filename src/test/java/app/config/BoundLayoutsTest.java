/*
 * Walks the layout ids the binder mapper lists and inflates each through DataBindingUtil under the
 * app theme. For each one it checks the binding's class name, that the root maps back to the
 * binding, and that every final View field the binding declares is filled. Failures are collected
 * instead of thrown, so one run reports every broken layout. A floor on the count of layouts
 * walked stops the skip rules from emptying the test.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tencent.start.R;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout of the binder mapper inflates through DataBindingUtil into the binding class the
 * mapper names for it, with each view the binding holds present. Layouts whose binding class the
 * build does not compile yet (on excluded-sources.txt) are left out; the walk grows as the list
 * shrinks.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundLayoutsTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        // Layouts resolve their theme attributes against AppTheme through this wrapper.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The list is read relative to the working directory, and each line is a source path in
        // the form built below.
        List<String> leftOut = Files.readAllLines(Paths.get("excluded-sources.txt"));
        SparseArray<String> layouts = ComponentBinderMapper.layouts();
        List<String> failed = new ArrayList<>();
        int walked = 0;
        for (int i = 0; i < layouts.size(); i++) {
            int layoutId = layouts.keyAt(i);
            String bindingClass = ComponentBinderMapper.bindingClassOf(layoutId);
            // For example, com.a.FooBinding becomes com/a/FooBinding.java, the form checked
            // against both the list and the source tree.
            String source = bindingClass.replace('.', '/') + ".java";
            // A layout is skipped when its binding source is listed or absent under src/main/java,
            // and skipped layouts do not count toward walked.
            if (leftOut.contains(source) || !new File("src/main/java/" + source).exists()) continue;
            walked++;
            try {
                // With attachToParent false, the FrameLayout only supplies layout params and the
                // view is not added to it.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
                assertEquals(layouts.valueAt(i), bindingClass, binding.getClass().getName());
                // The root must carry this same binding instance, since that is how
                // DataBindingUtil.getBinding finds it again.
                assertTrue(layouts.valueAt(i), DataBindingUtil.getBinding(binding.getRoot()) == binding);
                // Climbs from the concrete binding class up to, but not including,
                // ViewDataBinding, so view fields of intermediate base classes are checked as
                // well.
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())
                                && View.class.isAssignableFrom(field.getType())) {
                            field.setAccessible(true);
                            // A null final View field means the inflated layout holds no view for
                            // that binding field.
                            if (field.get(binding) == null) failed.add(layouts.valueAt(i) + ": no view for " + field.getName());
                        }
                    }
                }
            } catch (RuntimeException | AssertionError e) {
                // A failure for one layout is recorded under its name, and the walk goes on to the
                // next layout.
                failed.add(layouts.valueAt(i) + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        // At least 20 layouts must have been inflated, so a run in which almost everything was
        // skipped still fails.
        assertTrue("layouts walked: " + walked, walked >= 20);
    }
}
