// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** An observable object value; set() notifies when the value changes. */
public class ObservableField<T> extends BaseObservable {
  private T mValue;

  public ObservableField() {
  }

  public ObservableField(T value) {
    mValue = value;
  }

  public T get() {
    return mValue;
  }

  public void set(T value) {
    if (value != mValue) {
      mValue = value;
      notifyChange();
    }
  }
}
