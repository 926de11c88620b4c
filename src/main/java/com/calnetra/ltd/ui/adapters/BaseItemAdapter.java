/*
 * Generic RecyclerView adapter over a list that inflates one row layout per view holder;
 * subclasses build the holder and bind the rows. setItems replaces the contents and redraws all
 * rows. The click listener is package-visible so subclasses can attach it while binding.
 */
package com.calnetra.ltd.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Activity activity;
    private final List<T> items;
    private final int layoutResId;
    final ItemClickListener<T> listener;

    BaseItemAdapter(Activity activity, List<T> items, int layoutResId, ItemClickListener<T> listener) {
        this.activity = activity;
        // A null list becomes an empty one. A non-null list is kept, not copied, so setItems
        // refills the caller's own list.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected abstract VH createViewHolder(View view);

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    T getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<T> items) {
        // Copied first, so the held list itself may be passed in.
        items = items == null ? null : new ArrayList<>(items);
        // The held list is cleared and refilled rather than replaced, because the field is final
        // and may be the caller's list. A null argument leaves it empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutResId == 0) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(layoutResId, parent, false);
        return createViewHolder(view);
    }

    public interface ItemClickListener<T> {

        void onItemClick(T item, View view);
    }
}
