package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

/**
 * Reusable RecyclerView adapter for lists of domain objects with click support.
 * Subclasses provide view holders and handle layout inflation.
 */
public abstract class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /** List of items to display. Defaults to empty immutable list. */
    public List items = CollectionsKt.emptyList();
    /** Callback for item click events. */
    public Function2 listener;

    /** Returns the number of items in the adapter. */
    @Override
    public final int getItemCount() {
        // Items must never be null. The list starts empty, so an unset adapter reports zero rows.
        return this.items.size();
    }

    /** Binds the data to the view holder at the specified position. Sets click listeners on clickable views. */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        Object item = this.items.get(position);
        // Every clickable view shares this adapter as its listener. Only the position tag tells
        // the items apart.
        for (View view : viewHolder.getClickableViews()) {
            AppListAdapter onClickListener = viewHolder.adapter;
            if (onClickListener != null) {
                view.setOnClickListener(onClickListener);
                // Rebinding overwrites the tag, so onClick always resolves the position from the
                // latest bind.
                view.setTag(Integer.valueOf(position));
            } else {
                // The adapter is assigned in onCreateViewHolder. A holder bound without going
                // through it fails here.
                Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
                throw null;
            }
        }
        viewHolder.bind(item);
    }

    /** Creates and returns a new view holder for the given parent view group. */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        AppViewHolder createViewHolder = createViewHolder(viewType, from, parent);
        // This back-reference becomes the click listener that onBindViewHolder attaches to the
        // holder's clickable views.
        createViewHolder.adapter = this;
        return createViewHolder;
    }

    /** Click listener implementation for RecyclerView items. Retrieves item from position and invokes callback. */
    public final void onClick(View view) {
        Object tag;
        Integer num;
        if (view != null) {
            tag = view.getTag();
        } else {
            tag = null;
        }
        if (tag instanceof Integer) {
            num = (Integer) tag;
        } else {
            num = null;
        }
        // A click is ignored if the tag is missing or not an Integer. It is also ignored if the
        // position maps to null or no listener is set.
        if (num != null) {
            Object orNull = CollectionsKt.getOrNull(this.items, num.intValue());
            if (orNull != null) {
                Function2 actionBundleListener = this.listener;
                if (actionBundleListener != null) {
                    actionBundleListener.invoke(view, orNull);
                }
            }
        }
    }

    /** Abstract factory method for creating view holders. Must be implemented by subclasses. */
    public abstract AppViewHolder createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent);
}
