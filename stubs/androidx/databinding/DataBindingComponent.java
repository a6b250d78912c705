// Stand-in for the data binding compiler's generated androidx.databinding.DataBindingComponent.
// The app declares no binding adapters that need instances, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
