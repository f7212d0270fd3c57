/*
 * Exposes the two guidelines and the icon of a menu banner layout, and stores one nullable
 * TrafficItem that only the subclass's setMenu changes; getMenu returns it as stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import app.game.ui.model.TrafficItem;

/**
 * Binding of a traffic menu banner, bound to its TrafficItem under BR.menu.
 */
public abstract class MenuBannerBindingBase extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView iconView;

  public MenuBannerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineLeft, Guideline guidelineRight, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.iconView = iconView;
  }

  /**
   * Declared after the constructor, but it still starts null because the constructor never assigns
   * it.
   */
  @Nullable
  public TrafficItem mMenu;

  public abstract void setMenu(@Nullable TrafficItem menu);

  @Nullable
  public TrafficItem getMenu() {
    return mMenu;
  }

}
