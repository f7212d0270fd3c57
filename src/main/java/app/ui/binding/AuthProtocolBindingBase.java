/*
 * Holds, as final fields set once in the constructor, the views of the account and protocol page
 * that the subclass binds: the action button, layout guidelines, containers, the protocol rows and
 * link texts, and the title. Two model slots, viewModel and authInfo, are public and nullable. The
 * subclass implements both setters, and the getters only read the fields back. No inflate or bind
 * helpers are declared here, so an instance always comes from a concrete subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.SettingsViewModel;
import com.tencent.start.manager.UserAuthManager;

/**
 * Binding of the account and protocol page: the protocol links and their rows, driven by the
 * SettingsViewModel and the UserAuthManager.
 */
public abstract class AuthProtocolBindingBase extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  /**
   * A Guideline is a zero-size ConstraintLayout helper that other views attach their constraints
   * to. It draws nothing, so it never needs a value bound.
   */
  @NonNull
  public final Guideline bottomGuidelineLeft;

  @NonNull
  public final Guideline bottomGuidelineRight;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final ConstraintLayout notchContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ConstraintLayout phoneContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout clickLayout3;

  @NonNull
  public final ConstraintLayout protocolLayout2;

  @NonNull
  public final ConstraintLayout protocolLayout4;

  @NonNull
  public final View notchView;

  @NonNull
  public final ImageView phoneArrowImg;

  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView protocolLink1;

  @NonNull
  public final TextView protocolLink3;

  @NonNull
  public final TextView protocolLink4;

  @NonNull
  public final TextView protocolLink5;

  @NonNull
  public final TextView tvTitle;

  @Nullable
  public SettingsViewModel viewModel;

  /**
   * Arguments are assigned in parameter order. Many share a type (ConstraintLayout, Guideline,
   * TextView), so two swapped views still compile and only show up as wrong views at run time.
   */
  public AuthProtocolBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Guideline bottomGuidelineLeft, Guideline bottomGuidelineRight, ConstraintLayout bottomLayout, Guideline guidelineLeft, Guideline guidelineRight, FrameLayout headerFrame, ConstraintLayout notchContainer, ConstraintLayout headerContainer, ConstraintLayout phoneContainer, ConstraintLayout contentLayout, ConstraintLayout clickLayout3, ConstraintLayout protocolLayout2, ConstraintLayout protocolLayout4, View notchView, ImageView phoneArrowImg, TextView divider, TextView protocolLink1, TextView protocolLink3, TextView protocolLink4, TextView protocolLink5, TextView tvTitle) {
    // The superclass is built first. _localFieldCount sizes its table of observed fields and must
    // match what the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.bottomGuidelineLeft = bottomGuidelineLeft;
    this.bottomGuidelineRight = bottomGuidelineRight;
    this.bottomLayout = bottomLayout;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.headerFrame = headerFrame;
    this.notchContainer = notchContainer;
    this.headerContainer = headerContainer;
    this.phoneContainer = phoneContainer;
    this.contentLayout = contentLayout;
    this.clickLayout3 = clickLayout3;
    this.protocolLayout2 = protocolLayout2;
    this.protocolLayout4 = protocolLayout4;
    this.notchView = notchView;
    this.phoneArrowImg = phoneArrowImg;
    this.divider = divider;
    this.protocolLink1 = protocolLink1;
    this.protocolLink3 = protocolLink3;
    this.protocolLink4 = protocolLink4;
    this.protocolLink5 = protocolLink5;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return viewModel;
  }

  @Nullable
  public UserAuthManager authInfo;

  /**
   * Like setViewModel, this is abstract, so the subclass decides whether storing a new manager
   * marks bindings dirty.
   */
  public abstract void setAuthInfo(@Nullable UserAuthManager authInfo);

  @Nullable
  public UserAuthManager getAuthInfo() {
    // Reads the field as it stands, so it returns null until a subclass setter stores a manager
    // here.
    return authInfo;
  }

}
