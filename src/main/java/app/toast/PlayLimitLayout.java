/*
 * A LinearLayout with only the standard constructors, plus nested types: a click callback, an enum
 * of play kinds and a mutable PlayConfig.
 */
package app.toast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PlayLimitLayout extends LinearLayout {

  public interface ItemClickListener {
    void onClick(View view);
  }

  public enum PlayType {
    UNLIMITED_PLAY,
    IDLE_TIME,
    LIMITED_FREE,
    TESTING,
    HIGH_CONFIG,
    NEW_USER;
  }

  public static class PlayConfig {
    public PlayType playType;
    /**
     * Boxed, so it can be null, unlike the int fields.
     */
    public Long duration;
    public int code;
    public String title;
    /**
     * The defaults 26 and 18 apply unless a caller overwrites them.
     */
    public int textSize = 26;
    public int padding = 18;
    public ItemClickListener listener;
  }

  public PlayLimitLayout(Context context) {
    super(context);
  }

  public PlayLimitLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayLimitLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
