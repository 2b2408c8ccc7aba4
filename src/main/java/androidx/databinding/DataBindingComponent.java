package androidx.databinding;

/** The data-binding component interface that the data-binding compiler generates; this app's bindings use no adapters from it. */
public interface DataBindingComponent {
}
