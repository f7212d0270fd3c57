/*
 * Builds a GameSceneItem with observable fields and a DelegateCommandWithParam that records its
 * argument. It binds the item to s_scene_item and reads the row's title and action button through
 * the generated binding's fields.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import app.game.ui.model.GameSceneItem;
import com.tencent.start.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ui.binding.DelegateCommandWithParam;

/**
 * A scene row inflated through DataBindingUtil and bound to its item: a later change of the item's observable name shows in the row
 * after executePendingBindings, and a tap on the row's button runs the item's click command with
 * the item.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneItemBindingTest {

    @Test
    public void boundNameAndClickCommandReachTheirTargets() {
        // Wrapping the application in AppTheme lets the layout's theme attributes resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Inflated with no parent and not attached to one.
        SceneListItemBindingImpl binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.s_scene_item, null, false);

        List<GameSceneItem> clicked = new ArrayList<>();
        GameSceneItem item = new GameSceneItem(new ObservableInt(1), new ObservableBoolean(false),
                new ObservableField<>("first"), new ObservableBoolean(false),
                new ObservableField<>(new DelegateCommandWithParam<GameSceneItem>(it -> {
                    clicked.add(it);
                    return kotlin.Unit.INSTANCE;
                })), 0, 3f);
        binding.setViewModel(item);
        // Bindings are applied on a later frame unless executePendingBindings runs them at once,
        // so each check follows a call to it.
        binding.executePendingBindings();
        assertEquals("first", binding.title.getText().toString());

        // Setting the ObservableField notifies the binding, which only marks it dirty until the
        // next executePendingBindings.
        item.getSceneName().set("second");
        binding.executePendingBindings();
        assertEquals("second", binding.title.getText().toString());

        binding.actionButton.performClick();
        assertEquals(1, clicked.size());
        // assertSame checks that the command got the very item instance, not an equal copy.
        assertSame(item, clicked.get(0));
    }
}
