// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** Told before a binding runs executeBindings; onPreBind may hold the pass back. */
public abstract class OnRebindCallback<T extends ViewDataBinding> {
  /** Returns false to cancel this pass; onCanceled is then called. */
  public boolean onPreBind(T binding) {
    return true;
  }

  public void onCanceled(T binding) {
  }
}
