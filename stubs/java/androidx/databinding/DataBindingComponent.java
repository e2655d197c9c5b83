// Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime, not served by
// Maven Central): the component handed to bindings; no binding adapter here needs an instance.
package androidx.databinding;

public interface DataBindingComponent {
}
