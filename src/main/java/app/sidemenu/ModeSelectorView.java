/*
 * Inflates a mode picker into this frame and reports choices through a ModeListener. Tapping OK
 * reads the checked radio button, hides the view and calls onModeChosen with 0 or 1. Tapping
 * either description label calls onModePreview with its mode, without hiding the picker or
 * changing the check. setModeAndShown presets the checked button and the visibility, so callers
 * can open the picker on the current mode.
 */
package app.sidemenu;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppResource;

public class ModeSelectorView extends FrameLayout {
  public RadioGroup modeGroup = null;

  public ModeListener listener = null;

  public ModeSelectorView(@NonNull Context context) {
    super(context);
    initView(context, null, 0);
  }

  public ModeSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs, 0);
  }

  public ModeSelectorView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs, defStyleAttr);
  }

  // modes: 0 = touch pad, 1 = touch click
  private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // With this as root, the layout is attached to this frame and the returned view is this frame
    // itself, so the lookups below search its children.
    View view = inflater.inflate(AppResource.LayoutIds.layout_mouse_mode_view, this);

    modeGroup = view.findViewById(AppResource.ViewIds.group_mode);

    Button okBtn = view.findViewById(AppResource.ViewIds.btn_ok);
    okBtn.setOnClickListener(v -> {
      // Without a listener, or with no radio button checked, the OK tap does nothing and the
      // picker stays visible.
      if (listener == null) return;
      int checkedRadioButtonId = modeGroup.getCheckedRadioButtonId();
      if (checkedRadioButtonId == AppResource.ViewIds.radio_mode_touch_pad) {
        setVisibility(GONE);
        listener.onModeChosen(0);
      } else if (checkedRadioButtonId == AppResource.ViewIds.radio_mode_touch_click) {
        setVisibility(GONE);
        listener.onModeChosen(1);
      }
    });

    TextView touchPadText = view.findViewById(AppResource.ViewIds.text_mode_touch_pad);
    //noinspection deprecation
    touchPadText.setText(Html.fromHtml(
        context.getString(AppResource.StringRes.show_mouse_mode_touch_pad)));
    touchPadText.setOnClickListener(v -> {
      // Unlike OK, this calls the listener without a null check, so setListener must run before a
      // label can be tapped.
      listener.onModePreview(0);
    });

    TextView touchClickText = view.findViewById(AppResource.ViewIds.text_mode_touch_click);
    //noinspection deprecation
    touchClickText.setText(Html.fromHtml(
        context.getString(AppResource.StringRes.show_mouse_mode_touch_click)));
    touchClickText.setOnClickListener(v -> {
      listener.onModePreview(1);
    });

  }

  public void setShown(boolean shown) {
    if (shown) {
      setVisibility(View.VISIBLE);
    } else {
      setVisibility(View.GONE);
    }
  }

  public void setListener(ModeListener listener) {
    this.listener = listener;
  }

  public void setModeAndShown(boolean shown, int mode) {
    if (modeGroup != null) {
      // Any mode other than 1 selects touch pad; for example, 2 checks the touch pad button.
      if (mode == 1) {
        modeGroup.check(AppResource.ViewIds.radio_mode_touch_click);
      } else {
        modeGroup.check(AppResource.ViewIds.radio_mode_touch_pad);
      }
    }
    if (shown) {
      setVisibility(View.VISIBLE);
    } else {
      setVisibility(View.GONE);
    }
  }

  public interface ModeListener {
    void onModeChosen(int mode);

    void onModePreview(int mode);
  }
}
