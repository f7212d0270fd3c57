package com.tencent.start.uicomponent.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This class is used to display an alert dialog with a message, an optional sub-message and up to two buttons.
 * 显示带有消息、可选子消息和最多两个按钮的对话框。
 */
public class StartAlertDialog {
    /**
     * This interface defines a listener for the dialog's button click events.
     * 这是对话框按钮点击的监听事件。
     */
    public interface OnButtonListener {
        /**
         * This method is called when the first button is clicked.
         * 当第一个按钮被点击时调用此方法。
         */
        void onFirst();
        /**
         * This method is called when the second button is clicked.
         * 当第二个按钮被点击时调用此方法。
         */
        void onSecond();
    }

    public final Context context;
    public int layoutId;
    public int themeId;
    public int width;
    public int height;
    public final String text;
    public final String subText;
    public final String first;
    public final String second;
    public final OnButtonListener listener;

    /**
     * Creates a new {@link StartAlertDialog} instance with the given parameters.
     * 创建一个新的StartAlertDialog实例，它使用给定的参数。
     *
     * @param context    the context of the app
     * @param layoutId   the layout id
     * @param themeId    the theme id
     * @param width      the width of the dialog
     * @param height     the height of the dialog
     * @param text       the text of the dialog
     * @param subText    the sub-text of the dialog
     * @param first      the first button text
     * @param second     the second button text
     * @param listener   the {@link OnButtonListener} instance
     */
    public StartAlertDialog(@NonNull Context context,
                            int layoutId,
                            int themeId,
                            int width,
                            int height,
                            @NonNull String text,
                            @Nullable String subText,
                            @NonNull String first,
                            @Nullable String second,
                            @Nullable OnButtonListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.themeId = themeId;
        this.width = width;
        this.height = height;
        this.text = text;
        this.subText = subText;
        this.first = first;
        this.second = second;
        this.listener = listener;
    }

    /**
     * Shows up the dialog.
     * 显示对话框。
     *
     * @return the dialog
     */
    public Dialog show() {
        // Returns null without building anything when the host activity is finishing, so callers
        // must handle a null dialog.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        // Not cancelable: the back key and outside touches do not close it, so only the buttons
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context, themeId)
                .setCancelable(false)
                .create();
        // The layout must contain views tagged "message" and "first_button"; "sub_message",
        // "second_button" and "divider" are optional and skipped when absent.
        View dialogView = LayoutInflater.from(context).inflate(layoutId, null);

        ((TextView) dialogView.findViewWithTag("message")).setText(text);

        // A null subText hides the sub-message view instead of leaving it empty.
        TextView subMessage = (TextView) dialogView.findViewWithTag("sub_message");
        if (subMessage != null) {
            if (subText != null) {
                subMessage.setText(subText);
            } else {
                subMessage.setVisibility(View.GONE);
            }
        }

        Button firstBtn = (Button) dialogView.findViewWithTag("first_button");
        firstBtn.setText(first);
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so the callback sees the dialog already
                // closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onFirst();
                }
            }
        });
        // A null second text hides the second button and leaves it without a click handler.
        Button secondBtn = (Button) dialogView.findViewWithTag("second_button");
        if (secondBtn != null) {
            if (second != null) {
                secondBtn.setText(second);
                secondBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSecond();
                        }
                    }
                });
            } else {
                secondBtn.setVisibility(View.GONE);
            }
        }
        // The divider follows whether second text was given, not whether the layout has a second
        // button.
        View dividerView = dialogView.findViewWithTag("divider");
        if (dividerView != null) {
            dividerView.setVisibility(second == null ? View.GONE : View.VISIBLE);
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            // The window is not focusable at the moment it appears, so it does not take focus from
            // a fullscreen activity and bring the system bars back. The flag is cleared right
            // after so the buttons can take input.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            final WindowManager.LayoutParams lp = window.getAttributes();
            // Negative sizes mean MATCH_PARENT; other sizes are dp converted to pixels, e.g. 300
            // at density 2.0 gives 600 px.
            lp.width = width < 0 ? WindowManager.LayoutParams.MATCH_PARENT :
                    (int) (width * context.getResources().getDisplayMetrics().density);
            lp.height = height < 0 ? WindowManager.LayoutParams.MATCH_PARENT :
                    (int) (height * context.getResources().getDisplayMetrics().density);
            window.setAttributes(lp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Set after show because AlertDialog installs its own content when first shown, which
            // would replace a view set earlier.
            window.setContentView(dialogView);
        }
        // If the window is null, the dialog is returned without being shown.
        return dialog;
    }
}
