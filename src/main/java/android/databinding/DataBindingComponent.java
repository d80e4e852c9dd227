package android.databinding;

/**
 * The binding component the data-binding compiler would generate. The app has no binding
 * adapters of its own, so it declares nothing.
 */
public interface DataBindingComponent {
}
