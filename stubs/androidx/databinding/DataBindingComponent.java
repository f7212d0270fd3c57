// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** Holder of binding adapter instances; the app's adapters are all static, so it has no members. */
public interface DataBindingComponent {
}
