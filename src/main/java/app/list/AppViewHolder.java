package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base ViewHolder for [AppListAdapter] items.
 * Binds domain data to views and supports click handling through [getClickableViews].
 */
public abstract class AppViewHolder extends RecyclerView.ViewHolder {
    /**
     * Subclasses pass in the inflated item view. The adapter stays null until
     * AppListAdapter.onCreateViewHolder sets it, and binding before that throws.
     */
    public AppViewHolder(View view) {
        super(view);
    }

    /** Adapter that owns this view holder, providing click listener support. */
    public AppListAdapter adapter;

    /** Binds domain data to the view. Called during adapter binding phase. */
    public abstract void bind(Object data);

    /** Returns the views that should have click listeners attached and dispatch click events. */
    public abstract View[] getClickableViews();
}
