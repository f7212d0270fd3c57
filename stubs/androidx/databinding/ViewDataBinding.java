// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.start.R;

import java.lang.ref.WeakReference;

/**
 * Base of the binding classes: finds the layout's views (mapBindings), watches the observables
 * executeBindings reads (updateRegistration) and runs executeBindings again when one changes.
 */
public abstract class ViewDataBinding extends BaseObservable {
  private static final String BINDING_TAG_PREFIX = "binding_";
  /**
   * Rebinds are always posted to this main-thread Handler. The library waits for the
   * Choreographer's next frame on API 16 and up.
   */
  private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

  private final View mRoot;
  private final DataBindingComponent mBindingComponent;
  private final WeakListener[] mLocalFieldObservers;
  private final Runnable mRebindRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (ViewDataBinding.this) {
        mPendingRebind = false;
      }
      // This runs even when the root is detached from its window. The library, on API 19 and up,
      // waits for the root to be reattached before binding.
      executePendingBindings();
    }
  };
  private boolean mPendingRebind;
  private boolean mIsExecutingPendingBindings;
  private ViewDataBinding mContainingBinding;
  private LifecycleOwner mLifecycleOwner;
  private CallbackRegistry<OnRebindCallback, ViewDataBinding, Void> mRebindCallbacks;

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    // A component of the wrong type fails here with ClassCastException, while the library throws
    // IllegalArgumentException.
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mLocalFieldObservers = new WeakListener[localFieldCount];
    mRoot = root;
  }

  public abstract void invalidateAll();

  public abstract boolean hasPendingBindings();

  public abstract boolean setVariable(int variableId, Object value);

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  protected abstract void executeBindings();

  public View getRoot() {
    return mRoot;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // The owner is only stored. Unlike the library, this stub neither makes LiveData fields follow
    // the owner nor holds rebinds back until the owner is started.
    mLifecycleOwner = lifecycleOwner;
  }

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void addOnRebindCallback(OnRebindCallback listener) {
    if (mRebindCallbacks == null) {
      mRebindCallbacks = new CallbackRegistry<>(
          new CallbackRegistry.NotifierCallback<OnRebindCallback, ViewDataBinding, Void>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNotifyCallback(OnRebindCallback callback, ViewDataBinding sender, int mode, Void unused) {
              callback.onCanceled(sender);
            }
          });
    }
    mRebindCallbacks.add(listener);
  }

  /** Runs executeBindings now if anything is pending (for an included layout, its parent's). */
  public void executePendingBindings() {
    if (mContainingBinding == null) {
      executeBindingsInternal();
    } else {
      mContainingBinding.executePendingBindings();
    }
  }

  @SuppressWarnings("unchecked")
  private void executeBindingsInternal() {
    if (mIsExecutingPendingBindings) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    mIsExecutingPendingBindings = true;
    try {
      if (mRebindCallbacks != null) {
        boolean proceed = true;
        // Every onPreBind runs even after one returns false, and a false result then calls
        // onCanceled on all callbacks. The library also calls onBound after executeBindings, which
        // this stub never does.
        for (OnRebindCallback callback : mRebindCallbacks.copyCallbacks()) {
          proceed &= callback.onPreBind(this);
        }
        if (!proceed) {
          mRebindCallbacks.notifyCallbacks(this, 1, null);
          return;
        }
      }
      executeBindings();
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  protected static void executeBindingsOn(ViewDataBinding other) {
    other.executeBindingsInternal();
  }

  /** Schedules executePendingBindings on the main thread (once, however often it is asked). */
  protected void requestRebind() {
    if (mContainingBinding != null) {
      mContainingBinding.requestRebind();
      return;
    }
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    UI_HANDLER.post(mRebindRunnable);
  }

  /** The root view keeps its binding under the dataBinding id (the application's R holds it). */
  protected void setRootTag(View view) {
    view.setTag(R.id.dataBinding, this);
  }

  static ViewDataBinding getBinding(View view) {
    if (view == null) {
      return null;
    }
    Object binding = view.getTag(R.id.dataBinding);
    return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
  }

  /** An included layout's binding rebinds as part of this one. */
  protected void setContainedBinding(ViewDataBinding included) {
    if (included != null) {
      included.mContainingBinding = this;
    }
  }

  protected boolean updateRegistration(int localFieldId, Observable observable) {
    return updateRegistration(localFieldId, observable, false);
  }

  /**
   * Only Observable and ObservableList can be watched in this stub. The library also watches
   * ObservableMap and LiveData objects.
   */
  protected boolean updateRegistration(int localFieldId, ObservableList observable) {
    return updateRegistration(localFieldId, observable, true);
  }

  /** Watches the object read into local field localFieldId; returns true when it was replaced. */
  private boolean updateRegistration(int localFieldId, Object observable, boolean isList) {
    if (observable == null) {
      return unregisterFrom(localFieldId);
    }
    WeakListener listener = mLocalFieldObservers[localFieldId];
    if (listener != null && listener.target == observable) {
      return false;
    }
    unregisterFrom(localFieldId);
    listener = new WeakListener(this, localFieldId, observable, isList);
    mLocalFieldObservers[localFieldId] = listener;
    listener.register();
    return true;
  }

  private boolean unregisterFrom(int localFieldId) {
    WeakListener listener = mLocalFieldObservers[localFieldId];
    if (listener == null) {
      return false;
    }
    listener.unregister();
    mLocalFieldObservers[localFieldId] = null;
    return true;
  }

  private void handleFieldChange(int localFieldId, Object object, int fieldId) {
    if (onFieldChange(localFieldId, object, fieldId)) {
      requestRebind();
    }
  }

  protected static int safeUnbox(Integer boxed) {
    return boxed == null ? 0 : boxed;
  }

  protected static float safeUnbox(Float boxed) {
    return boxed == null ? 0f : boxed;
  }

  /**
   * Calls Context.getColor, which exists only from API 23. The library falls back to
   * Resources.getColor on older releases.
   */
  protected static int getColorFromResource(View view, int resourceId) {
    return view.getContext().getColor(resourceId);
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  protected static <T extends ViewDataBinding> T bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  /**
   * Finds the views of a layout: a root tagged "layout/name_N" goes to slot N, a view tagged
   * "binding_N" to slot N, an untagged view whose id is in viewsWithIds to that id's slot, and a
   * child "layout/inc_0" of a slot with includes becomes the included layout's binding.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (getBinding(view) != null) {
      return;
    }
    Object objTag = view.getTag();
    String tag = objTag instanceof String ? (String) objTag : null;
    int slot = -1;
    if (isRoot && tag != null && tag.startsWith("layout")) {
      int underscore = tag.lastIndexOf('_');
      slot = underscore > 0 ? parseInt(tag, underscore + 1) : -1;
    } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
      slot = parseInt(tag, BINDING_TAG_PREFIX.length());
    }
    if (slot >= 0) {
      if (bindings[slot] == null) {
        bindings[slot] = view;
      }
    } else if (viewsWithIds != null && view.getId() > 0) {
      int index = viewsWithIds.get(view.getId(), -1);
      if (index >= 0 && bindings[index] == null) {
        bindings[index] = view;
      }
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    int includeSlot = includes == null ? -1 : slot;
    int minInclude = 0;
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (includeSlot >= 0 && includes.layouts[includeSlot] != null && child.getTag() instanceof String) {
        String childTag = (String) child.getTag();
        int includeIndex = findIncludeIndex(childTag, minInclude, includes, includeSlot);
        if (includeIndex >= 0) {
          minInclude = includeIndex + 1;
          // An include is bound here only from this one child view. The library also binds an
          // included merge layout whose roots are several sibling views tagged _0, _1 and so on,
          // and passes them on as a View array.
          bindings[includes.indexes[includeSlot][includeIndex]] =
              DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[includeSlot][includeIndex]);
          continue;
        }
      }
      mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
    }
  }

  /** The index in includes.layouts[slot] of the layout a "layout/name_0" tag names, or -1. */
  private static int findIncludeIndex(String tag, int minInclude, IncludedLayouts includes, int slot) {
    int slash = tag.indexOf('/');
    if (!tag.startsWith("layout") || slash < 0 || !tag.endsWith("_0")) {
      return -1;
    }
    CharSequence name = tag.subSequence(slash + 1, tag.length() - 2);
    String[] layouts = includes.layouts[slot];
    for (int i = minInclude; i < layouts.length; i++) {
      if (name.equals(layouts[i])) {
        return i;
      }
    }
    return -1;
  }

  private static int parseInt(String tag, int start) {
    if (start >= tag.length()) {
      return -1;
    }
    int value = 0;
    for (int i = start; i < tag.length(); i++) {
      char c = tag.charAt(i);
      if (c < '0' || c > '9') {
        return -1;
      }
      value = value * 10 + (c - '0');
    }
    return value;
  }

  /** For each slot that includes other layouts: their names, binding slots and layout ids. */
  public static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }

  /** Watches one observable for its binding; holds the binding weakly, as the observable may outlive it. */
  private static class WeakListener {
    final Object target;
    final int localFieldId;
    final boolean isList;
    final WeakReference<ViewDataBinding> binding;
    final Observable.OnPropertyChangedCallback propertyCallback;
    final ObservableList.OnListChangedCallback listCallback;

    WeakListener(ViewDataBinding binding, int localFieldId, Object target, boolean isList) {
      this.binding = new WeakReference<>(binding);
      this.localFieldId = localFieldId;
      this.target = target;
      this.isList = isList;
      if (isList) {
        propertyCallback = null;
        listCallback = new ObservableList.OnListChangedCallback() {
          @Override
          public void onChanged(ObservableList sender) {
            changed(sender);
          }

          @Override
          public void onItemRangeChanged(ObservableList sender, int start, int count) {
            changed(sender);
          }

          @Override
          public void onItemRangeInserted(ObservableList sender, int start, int count) {
            changed(sender);
          }

          @Override
          public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
            changed(sender);
          }

          @Override
          public void onItemRangeRemoved(ObservableList sender, int start, int count) {
            changed(sender);
          }

          private void changed(ObservableList sender) {
            notifyBinding(sender, 0);
          }
        };
      } else {
        listCallback = null;
        propertyCallback = new Observable.OnPropertyChangedCallback() {
          @Override
          public void onPropertyChanged(Observable sender, int propertyId) {
            notifyBinding(sender, propertyId);
          }
        };
      }
    }

    @SuppressWarnings("unchecked")
    void register() {
      if (isList) {
        ((ObservableList) target).addOnListChangedCallback(listCallback);
      } else {
        ((Observable) target).addOnPropertyChangedCallback(propertyCallback);
      }
    }

    @SuppressWarnings("unchecked")
    void unregister() {
      if (isList) {
        ((ObservableList) target).removeOnListChangedCallback(listCallback);
      } else {
        ((Observable) target).removeOnPropertyChangedCallback(propertyCallback);
      }
    }

    void notifyBinding(Object sender, int fieldId) {
      ViewDataBinding owner = binding.get();
      if (owner == null) {
        unregister();
      } else if (owner.mLocalFieldObservers[localFieldId] == this) {
        owner.handleFieldChange(localFieldId, sender, fieldId);
      }
    }
  }
}
