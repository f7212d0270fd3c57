/*
 * Gives callers a typed handle on the full-cover loading dialog layout: its ProgressBar and a
 * bindable StartViewModel. The static inflate and bind methods create the binding or attach it to
 * an existing view, and all of them resolve to the dialog_full_cover_loading layout. The forms
 * without a component argument fill in the default binding component and defer to the forms that
 * take one. A subclass supplies setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.StartViewModel;

public abstract class FullCoverLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns whatever was stored
   * last.
   */
  @Bindable
  public StartViewModel mViewModel;

  public FullCoverLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar) {
    // The count of observed fields comes from the subclass, which decides how many observables it
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }

  /**
   * A subclass implementation is expected to store into mViewModel so that getViewModel returns
   * it.
   */
  public abstract void setViewModel(@Nullable StartViewModel viewModel);

  @Nullable
  public StartViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FullCoverLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FullCoverLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the dialog layout into root and returns the binding cast to this
    // type. attachToRoot decides whether the view is added to root.
    return ViewDataBinding.<FullCoverLoadingBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.dialog_full_cover_loading, root, attachToRoot, component);
  }

  @NonNull
  public static FullCoverLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FullCoverLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot set to false, the view comes back unattached and must be
    // added by the caller.
    return ViewDataBinding.<FullCoverLoadingBinding>inflateInternal(inflater, app.config.AppResource.LayoutIds.dialog_full_cover_loading, null, false, component);
  }

  public static FullCoverLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FullCoverLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes the view came from the
    // dialog_full_cover_loading layout.
    return (FullCoverLoadingBinding)bind(component, view, app.config.AppResource.LayoutIds.dialog_full_cover_loading);
  }
}
