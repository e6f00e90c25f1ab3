package androidx.databinding;

/**
 * Generated per app by the data binding compiler: one getter per instance binding adapter. The app
 * declares no instance adapters, so it has no members.
 */
public interface DataBindingComponent {
}
