/*
 * A FrameLayout panel for editing one on-screen element: show() selects the element, inflates a
 * layout picked from the element's edit id and interfaces, and then a handler per interface shows
 * or hides its group of controls and wires them to the element's setters, so each edit is written
 * to the element at once. The multi-key editor swaps in a second panel, subBkg, with its own
 * reset, ok and cancel flow. Both key editors drive a shared StartKeyCodeSelectView that must be
 * set through setKeyCodeSelectView first, or taps on key labels do nothing. The panel can be
 * dragged by its title bar: onInterceptTouchEvent moves bkg during the drag and turns the drop
 * point into constraint biases. close() and the delete and close buttons deselect the element and
 * clear target, while hide() only hides the panel.
 */
package com.tencent.start.uicomponent.edit;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.start.baselayout.common.AdjustableElement;
import com.tencent.start.baselayout.common.EditableElement;
import com.tencent.start.baselayout.utils.StartLog;
import com.tencent.start.baselayout.utils.ViewUtil;
import com.tencent.start.layout.R;
import com.tencent.start.uicomponent.view.StartEditSeekBar;

import app.keycodes.KeyNames;
import app.keycodes.KeyCodeFormatter;

public class StartElementEditView extends FrameLayout {
    /**
     * The element being edited. setTarget keeps only this one selected, and it becomes null after
     * close or delete, which is why the control listeners check its type again before writing.
     */
    public EditableElement target = null;
    public View bkg;
    public View subBkg;
    public View titleBar;
    public EditText editAlias;
    /**
     * Shared key picker. When null, tapping a key label does nothing.
     */
    public StartKeyCodeSelectView keyCodeSelectView = null;
    /**
     * Set on ACTION_DOWN inside titleBar and cleared on ACTION_UP or ACTION_CANCEL.
     */
    public boolean dragging = false;
    /**
     * dx and dy hold the offset from the finger's raw position to bkg's position at drag start, so
     * the grab point stays under the finger while moving.
     */
    public float dx;
    public float dy;

    public StartElementEditView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public StartElementEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StartElementEditView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Left empty: the child views are built by inflateView each time show() runs.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    }

    public EditableElement getTarget() {
        return target;
    }

    /**
     * Moves bkg vertically through its ConstraintLayout verticalBias: 0.5 centres it, and the 0.12
     * used while the key picker is open puts it near the top. bkg's layout params must be
     * ConstraintLayout params, or the cast throws.
     */
    private void adjustBackgroundPos(float ratio) {
        if (bkg != null) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) bkg.getLayoutParams();
            layoutParams.verticalBias = ratio;
            bkg.setLayoutParams(layoutParams);
        }
    }

    private void adjustSubBackgroundPos(float ratio) {
        if (subBkg != null) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) subBkg.getLayoutParams();
            layoutParams.verticalBias = ratio;
            subBkg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the factor group only for an AdjustableElement and maps its float factor onto the
     * integer SeekBar in hundredths, offset by the minimum.
     */
    private void handleEditAdjustableElement(View parent) {
        View groupFactor = parent.findViewById(R.id.group_factor);
        if (groupFactor != null) {
            groupFactor.setVisibility(target instanceof AdjustableElement ? View.VISIBLE
                    : View.GONE);
        }
        if (target instanceof AdjustableElement) {
            TextView textFactor = parent.findViewById(R.id.text_factor);
            SeekBar seekFactor = parent.findViewById(R.id.seek_factor);
            if (textFactor != null && seekFactor != null) {
                AdjustableElement adjustableElement = ((AdjustableElement) target);
                textFactor.setText(adjustableElement.factorDescription());

                // Example: min 0.5, max 2.0, factor 1.2 give start 50 and end 200, so the bar gets
                // max 150 and progress 70. The (int) casts cut off any fraction of a hundredth.
                int startValue = (int) (adjustableElement.getMinFactor() * 100f);
                int endValue = (int) (adjustableElement.getMaxFactor() * 100f);
                int initValue = (int) (adjustableElement.getFactor() * 100f);
                seekFactor.setMax(endValue - startValue);
                seekFactor.setProgress(initValue - startValue);
                seekFactor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Only user drags write back. The minimum is read again on each change, so
                        // progress 100 with min 0.5 stores (50 + 100) / 100 = 1.5.
                        if (fromUser && target instanceof AdjustableElement) {
                            AdjustableElement e = ((AdjustableElement) target);
                            int minValue = (int) (e.getMinFactor() * 100f);
                            e.setFactor((minValue + progress) * 1.0f / 100.0f);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        }
    }

    /**
     * For an AliasEditableElement, caps the alias length at the element's limit and writes every
     * text change straight to the element. There is no separate commit step.
     */
    private void handleEditAliasEditableElement(View parent) {
        View groupAlias = parent.findViewById(R.id.group_alias);
        if (groupAlias != null) {
            groupAlias.setVisibility(target instanceof AliasEditableElement ? View.VISIBLE :
                    View.GONE);
        }
        if (target instanceof AliasEditableElement) {
            // Kept in a field so clearEditAliasFocus can drop focus and the soft keyboard later.
            editAlias = parent.findViewById(R.id.edit_alias);
            if (editAlias != null) {
                AliasEditableElement e = (AliasEditableElement) target;
                editAlias.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        e.getEditAliasLimit())});
                // The text is set before the watcher is added, so filling in the current alias
                // does not call setEditAlias.
                editAlias.setText(e.getEditAlias());
                editAlias.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence c, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence c, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        e.setEditAlias(editable.toString());
                    }
                });
            }
        }
    }

    /**
     * Unlike the other handlers, this one toggles no group's visibility. The bar's limits and
     * start value come from the element, with its range value fixed at 10.
     */
    private void handleEditSizeEditableElement(View parent) {
        if (target instanceof SizeEditableElement) {
            StartEditSeekBar seekSizing = parent.findViewById(R.id.seek_sizing);
            if (seekSizing != null) {
                SizeEditableElement sizeEditableElement = (SizeEditableElement) target;
                float minValue = sizeEditableElement.getMinSize();
                float maxValue = sizeEditableElement.getMaxSize();
                float initValue = sizeEditableElement.getSize();
                StartLog.d("StartElementEditView", "SizeEditableElement[" + target + "] minValue=" + minValue +
                        " maxValue=" + maxValue + " initValue=" + initValue);
                seekSizing.setRangeValue(10);
                seekSizing.setMinValue(minValue);
                seekSizing.setMaxValue(maxValue);
                seekSizing.setValue(initValue);
                seekSizing.setListener(new StartEditSeekBar.SideMenuSeekBarListener() {
                    @Override
                    public void onStartTrackingTouch(StartEditSeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(StartEditSeekBar seekBar, float progress,
                                                  boolean fromUser) {
                        // Programmatic changes are ignored. A drag resizes the element live with
                        // the float value the bar reports.
                        if (fromUser && target instanceof SizeEditableElement) {
                            ((SizeEditableElement) target).resize(progress);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(StartEditSeekBar seekBar) {

                    }
                });
            }
        }
    }

    /**
     * For a KeyCodeEditableElement, shows the key's name. Tapping it opens the shared picker with
     * this element's listener and only the tabs the element supports.
     */
    private void handleEditKeyCodeEditableElement(View parent) {
        View groupKey = parent.findViewById(R.id.group_key);
        if (groupKey != null) {
            groupKey.setVisibility(target instanceof KeyCodeEditableElement ? View.VISIBLE :
                    View.GONE);
        }
        if (target instanceof KeyCodeEditableElement) {
            TextView textKeyDesc = parent.findViewById(R.id.text_key_desc);
            TextView textKey = parent.findViewById(R.id.text_key);
            if (textKeyDesc != null && textKey != null) {
                KeyCodeEditableElement keyCodeEditableElement = (KeyCodeEditableElement) target;
                textKeyDesc.setText(keyCodeEditableElement.keyCodeDescription());
                textKey.setText(KeyNames.androidKeyName(keyCodeEditableElement.getEditKeyCode()));

                textKey.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (keyCodeSelectView != null) {
                            // The listener is installed on every tap, because the picker is shared
                            // with the multi-key editor, which installs its own.
                            keyCodeSelectView.setEventListener(
                                    new StartKeyCodeSelectView.KeyCodeSelectViewEventListener() {
                                        @Override
                                        public void onSelectKeyCode(int keyCode) {
                                            // The picked key is written to the element
                                            // immediately. This single-key path has no cancel.
                                            keyCodeEditableElement.setEditKeyCode(keyCode);
                                            textKey.setText(KeyNames.androidKeyName(keyCode));
                                        }

                                        @Override
                                        public void onClose() {
                                            adjustBackgroundPos(0.5f);
                                        }
                                    });

                            // Bit flags combined with OR. An element that supports mouse and
                            // keyboard but not controller yields SHOW_TAB_MOUSE |
                            // SHOW_TAB_KEYBOARD, and one that supports none passes 0.
                            int tabs = 0;
                            if (keyCodeEditableElement.mouseKeySupport()) {
                                tabs |= StartKeyCodeSelectView.SHOW_TAB_MOUSE;
                            }
                            if (keyCodeEditableElement.keyboardKeySupport()) {
                                tabs |= StartKeyCodeSelectView.SHOW_TAB_KEYBOARD;
                            }
                            if (keyCodeEditableElement.gameControllerKeySupport()) {
                                tabs |= StartKeyCodeSelectView.SHOW_TAB_GAME_CONTROLLER;
                            }
                            keyCodeSelectView.show(tabs);
                            // Raises bkg while the picker is open. onClose puts it back to 0.5.
                            adjustBackgroundPos(0.12f);
                            // Hides any soft keyboard left up by the alias field so it does not
                            // cover the picker.
                            clearEditAliasFocus();
                        }
                    }
                });
            }
        }
    }

    /**
     * For a MultiKeyCodeEditableElement, shows the current combination and the delay choice.
     * Tapping the combination switches to the subBkg panel, where picked keys are appended, and ok
     * keeps them while cancel restores the combination from before the tap. Nothing is wired
     * unless subBkg and all five views exist.
     */
    private void handleEditMultiKeyCodeEditableElement(View parent) {
        View groupMultiKey = parent.findViewById(R.id.group_multi_key);
        if (groupMultiKey != null) {
            groupMultiKey.setVisibility(target instanceof MultiKeyCodeEditableElement ?
                    View.VISIBLE : View.GONE);
        }
        if (target instanceof MultiKeyCodeEditableElement) {
            TextView textKeyDesc = parent.findViewById(R.id.text_multi_key_desc);
            TextView textKey = parent.findViewById(R.id.text_multi_key);
            Button buttonMultiDelay = parent.findViewById(R.id.button_multi_key_click_delay);
            Button buttonMultiNoDelay = parent.findViewById(R.id.button_multi_key_click_no_delay);
            if (subBkg != null && textKeyDesc != null && textKey != null &&
                    buttonMultiDelay != null && buttonMultiNoDelay != null) {
                MultiKeyCodeEditableElement multiKeyCodeEditableElement =
                        (MultiKeyCodeEditableElement) target;

                textKeyDesc.setText(multiKeyCodeEditableElement.keyCodeDescription());
                textKey.setText(KeyCodeFormatter.formatKeyCombo(
                        multiKeyCodeEditableElement.getEditMultiKeyCode()));
                textKey.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remembered so that cancel can restore the previous combination
                        String originMultikeyCodes =
                                multiKeyCodeEditableElement.getEditMultiKeyCode();
                        // These sub-panel views and their listeners are looked up and reinstalled
                        // on every tap, so each opening captures its own original combination.
                        TextView textMultiKeyDesc = parent.findViewById(
                                R.id.text_multi_key_desc_holder);
                        TextView textKeyHolder = parent.findViewById(R.id.text_multi_key_holder);
                        Button btnReset = parent.findViewById(R.id.btn_multi_key_reset);
                        Button btnOk = parent.findViewById(R.id.btn_multi_key_ok);
                        Button btnCancel = parent.findViewById(R.id.btn_multi_key_cancel);
                        if (textMultiKeyDesc != null && textKeyHolder != null &&
                                btnReset != null && btnOk != null && btnCancel != null) {
                            showSubView();
                            textMultiKeyDesc.setText(
                                    multiKeyCodeEditableElement.keyCodeDescription());
                            textKeyHolder.setText(KeyCodeFormatter.formatKeyCombo(
                                    multiKeyCodeEditableElement.getEditMultiKeyCode()));
                            textKeyHolder.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (keyCodeSelectView != null) {
                                        keyCodeSelectView.setEventListener(
                                                new StartKeyCodeSelectView
                                                        .KeyCodeSelectViewEventListener() {
                                                    @Override
                                                    public void onSelectKeyCode(int keyCode) {
                                                        // Each pick is appended to the element right away,
                                                        // so the element already holds the new combination
                                                        // before ok or cancel.
                                                        multiKeyCodeEditableElement
                                                                .appendEditMultiKeyCode(keyCode);
                                                        textKeyHolder.setText(KeyCodeFormatter
                                                                .formatKeyCombo(
                                                                        multiKeyCodeEditableElement
                                                                                .getEditMultiKeyCode()));
                                                    }

                                                    @Override
                                                    public void onClose() {
                                                        adjustSubBackgroundPos(0.5f);
                                                    }
                                                });
                                        // Uses the boolean show overload rather than the tab flags
                                        // the single-key path passes.
                                        keyCodeSelectView.show(false);
                                        // Raises subBkg while the picker is open. onClose puts it
                                        // back to 0.5.
                                        adjustSubBackgroundPos(0.25f);
                                        clearEditAliasFocus();
                                    }
                                }
                            });
                            // Opens the picker as soon as the sub-panel appears, so no second tap
                            // is needed.
                            textKeyHolder.performClick();

                            btnReset.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Empties the element's combination. The holder label is
                                    // blanked to match.
                                    multiKeyCodeEditableElement.clearEditMultiKey();
                                    textKeyHolder.setText("");
                                }
                            });
                            // Ok keeps what the element now holds, closes the picker, swaps back
                            // to bkg and refreshes the main label.
                            btnOk.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (keyCodeSelectView != null) {
                                        keyCodeSelectView.close();
                                    }
                                    hideSubView();
                                    textKey.setText(KeyCodeFormatter.formatKeyCombo(
                                            multiKeyCodeEditableElement.getEditMultiKeyCode()));
                                }
                            });
                            btnCancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (keyCodeSelectView != null) {
                                        keyCodeSelectView.close();
                                    }
                                    hideSubView();
                                    // Cancel must write the saved string back, because the appends
                                    // already changed the element.
                                    multiKeyCodeEditableElement.setEditMultiKeyCode(
                                            originMultikeyCodes);
                                    textKey.setText(KeyCodeFormatter.formatKeyCombo(
                                            multiKeyCodeEditableElement.getEditMultiKeyCode()));
                                }
                            });
                        }
                    }
                });

                // The two buttons act as an exclusive pair: exactly one is selected, matching the
                // element's delay flag.
                boolean delay = multiKeyCodeEditableElement.getEditMultiKeyDelay();
                buttonMultiDelay.setSelected(delay);
                buttonMultiNoDelay.setSelected(!delay);
                buttonMultiDelay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonMultiDelay.setSelected(true);
                        buttonMultiNoDelay.setSelected(false);
                        multiKeyCodeEditableElement.setEditMultiKeyDelay(true);
                    }
                });
                buttonMultiNoDelay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonMultiDelay.setSelected(false);
                        buttonMultiNoDelay.setSelected(true);
                        multiKeyCodeEditableElement.setEditMultiKeyDelay(false);
                    }
                });
            }
        }
    }

    /**
     * For a KeyTypeEditableElement, shows two exclusive buttons. If the stored type is neither 1
     * nor 2, neither is selected until one is tapped.
     */
    private void handleEditKeyTypeEditableElement(View parent) {
        View groupType = parent.findViewById(R.id.group_type);
        if (groupType != null) {
            groupType.setVisibility(target instanceof KeyTypeEditableElement ? View.VISIBLE :
                    View.GONE);
        }
        if (target instanceof KeyTypeEditableElement) {
            Button buttonClick = parent.findViewById(R.id.button_click);
            Button buttonToggle = parent.findViewById(R.id.button_toggle);
            if (buttonClick != null && buttonToggle != null) {
                KeyTypeEditableElement keyTypeEditableElement = (KeyTypeEditableElement) target;
                int keyType = keyTypeEditableElement.getEditKeyType();
                // 1 = click, 2 = toggle
                buttonClick.setSelected(keyType == 1);
                buttonToggle.setSelected(keyType == 2);

                buttonClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonClick.setSelected(true);
                        buttonToggle.setSelected(false);
                        keyTypeEditableElement.setEditKeyType(1);
                    }
                });
                buttonToggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonClick.setSelected(false);
                        buttonToggle.setSelected(true);
                        keyTypeEditableElement.setEditKeyType(2);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the panel for the current target, which show() has already made non-null. An
     * element whose edit id is "#no_id" gets layout 1 if it implements any of the five listed
     * interfaces and layout 0 otherwise, so one that is only a SizeEditableElement gets layout 0.
     * Any other edit id always gets layout 0.
     */
    private void inflateView() {
        // Clears the previous layout so repeated show calls do not stack panels. Because inflate
        // is given this as root, it attaches the layout and returns this view.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root;
        if (target.getEditId().equals("#no_id")) {
            if (!(target instanceof AliasEditableElement) &&
                    !(target instanceof KeyCodeEditableElement) &&
                    !(target instanceof KeyTypeEditableElement) &&
                    !(target instanceof AdjustableElement) &&
                    !(target instanceof MultiKeyCodeEditableElement)) {
                root = inflater.inflate(R.layout.layout_element_edit_view_0, this);
            } else {
                root = inflater.inflate(R.layout.layout_element_edit_view_1, this);
            }
        } else {
            root = inflater.inflate(R.layout.layout_element_edit_view_0, this);
        }
        bkg = root.findViewById(R.id.layout_bkg);
        subBkg = root.findViewById(R.id.layout_bkg_sub);
        titleBar = root.findViewById(R.id.view_sizing_bar);
        // The sub-panel starts hidden. hideSubView also shows bkg and makes this view
        // non-clickable, so bkg must exist too.
        if (subBkg != null) {
            hideSubView();
        }

        Button buttonDel = root.findViewById(R.id.btn_delete);
        // The delete button appears only for "#no_id" elements. INVISIBLE still keeps its space in
        // the layout.
        buttonDel.setVisibility(target.getEditId().equals("#no_id") ? View.VISIBLE :
                View.INVISIBLE);
        // target is set to null before close(), so the setTarget(null) inside close does not
        // deselect the element a second time.
        buttonDel.setOnClickListener(v -> {
            if (target != null) {
                target.select(false);
                target.remove();
                target = null;
            }
            close();
        });
        Button buttonClose = root.findViewById(R.id.btn_close);
        buttonClose.setOnClickListener(v -> {
            if (target != null) {
                target.select(false);
                target = null;
            }
            close();
        });

        // Each handler hides its group when the target lacks its interface, so controls left from
        // another element type do not show.
        handleEditAliasEditableElement(root);
        handleEditKeyCodeEditableElement(root);
        handleEditMultiKeyCodeEditableElement(root);
        handleEditKeyTypeEditableElement(root);
        handleEditSizeEditableElement(root);
        handleEditAdjustableElement(root);
    }

    /**
     * Swaps to the sub-panel. Making this view clickable lets it consume taps that reach it
     * instead of letting them fall through to the views behind.
     */
    private void showSubView() {
        subBkg.setVisibility(View.VISIBLE);
        bkg.setVisibility(View.GONE);
        setClickable(true);
    }

    /**
     * Reverses showSubView, so touches on this view's empty area pass through again.
     */
    private void hideSubView() {
        subBkg.setVisibility(GONE);
        bkg.setVisibility(View.VISIBLE);
        setClickable(false);
    }

    public void setKeyCodeSelectView(StartKeyCodeSelectView keyCodeSelectView) {
        this.keyCodeSelectView = keyCodeSelectView;
    }

    /**
     * Does something only when the alias field has focus. It drops the focus and hides the soft
     * keyboard for that field's window.
     */
    private void clearEditAliasFocus() {
        if (editAlias != null && editAlias.hasFocus()) {
            editAlias.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editAlias.getWindowToken(), 0);
        }
    }

    /**
     * Deselects the old element before selecting the new one. Passing the same element deselects
     * it and then selects it again, and null only deselects.
     */
    public void setTarget(EditableElement v) {
        if (target != null) {
            target.select(false);
        }
        target = v;
        if (target != null) {
            target.select(true);
        }
    }

    /**
     * A null target is ignored. previous is captured before setTarget so the entry animation can
     * be chosen: first opening slides bkg in from its side over 200 ms, switching to another
     * element fades it in over 300 ms, and reopening the same element has no animation.
     */
    public void show(EditableElement target, boolean onRight) {
        if (target != null) {
            EditableElement previous = this.target;
            setTarget(target);
            // The layout is rebuilt even for the same target, so any dragged position is dropped
            // and the biases below apply again.
            inflateView();

            setVisibility(View.VISIBLE);
            float initX = 1f;
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) bkg.getLayoutParams();
            if (onRight) {
                layoutParams.horizontalBias = 0.9f;
                layoutParams.verticalBias = 0.5f;
                // Starts one full width of this view off to the right, or to the left below.
                // Before this view is laid out, getWidth() is 0 and the slide has no distance.
                initX = getWidth() * 1.0f;
            } else {
                layoutParams.horizontalBias = 0.1f;
                layoutParams.verticalBias = 0.5f;
                initX = getWidth() * -1.0f;
            }
            bkg.setLayoutParams(layoutParams);
            if (previous == null) {
                ObjectAnimator.ofFloat(bkg, "translationX", initX, 0f).setDuration(
                        200).start();
            } else if (previous != target) {
                ObjectAnimator.ofFloat(bkg, "alpha", 0f, 1f).setDuration(300).start();
            }
        }
    }

    /**
     * Unlike close(), keeps target selected so the panel can be shown again for it.
     */
    public void hide() {
        clearEditAliasFocus();
        setVisibility(INVISIBLE);
    }

    /**
     * Hides the panel and deselects the target through setTarget(null).
     */
    public void close() {
        clearEditAliasFocus();
        setVisibility(INVISIBLE);
        setTarget(null);
    }

    /**
     * Clamps v into [min, max]. Examples: -20 becomes 0, and 850 with max 700 becomes 700. If max
     * is below min, the min test runs first, so values under min return min and all others return
     * max.
     */
    private float constraint(float v, int min, int max) {
        if (v < min) {
            return min;
        }
        if (v > max) {
            return max;
        }
        return v;
    }

    /**
     * Watches every touch passed to the children, for dragging bkg by titleBar. It returns the
     * FrameLayout default, so children still receive the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // The hit test uses raw screen coordinates, so a drag starts only when the press lands
            // inside titleBar.
            if (ViewUtil.isTouchIn(titleBar, x, y)) {
                dragging = true;
                // Because only the difference is used, the frames of getX and getRawX need not
                // match. Example: bkg.x 100 and finger 130 give dx -30, and moving the finger to
                // 200 puts bkg at 170.
                dx = bkg.getX() - event.getRawX();
                dy = bkg.getY() - event.getRawY();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                View parent = (View) bkg.getParent();
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();
                // Keeps bkg inside its parent: a 1000-wide parent and a 300-wide bkg limit x to 0
                // through 700.
                float x = constraint(event.getRawX() + dx, 0, parentWidth - bkg.getWidth());
                float y = constraint(event.getRawY() + dy, 0, parentHeight - bkg.getHeight());
                // A zero-duration animation places bkg at once. The offset is held as translation
                // on top of its laid-out position.
                bkg.animate().x(x).y(y).setDuration(0).start();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                dragging = false;
                // The move animation is cancelled first so it cannot reposition bkg after the drop
                // is converted.
                bkg.animate().cancel();
                // Convert the dragged position into constraint biases
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) bkg.getLayoutParams();
                layoutParams.horizontalBias =
                        ViewUtil.getHorizontalBias(bkg, bkg.getX(), bkg.getWidth());
                layoutParams.verticalBias = ViewUtil.getVerticalBias(bkg, bkg.getY(),
                        bkg.getHeight());
                // Translation is cleared and the new biases are applied together, so the layout
                // puts bkg at the drop point and later bias changes start from there.
                bkg.setTranslationX(0);
                bkg.setTranslationY(0);
                bkg.setLayoutParams(layoutParams);
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
