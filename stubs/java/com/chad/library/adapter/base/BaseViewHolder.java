// Stand-in for BaseRecyclerViewAdapterHelper com.chad.library (not served here): a row holder with view lookup, text setting and child click registration.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/** Caches the row's child views by id and forwards child clicks to its adapter. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** Children registered by addOnClickListener, with whether each was clickable before. */
    private final SparseBooleanArray registered = new SparseBooleanArray();
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    /** The child with the id (cached after the first lookup), or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    /** Sets the text of the TextView with the id. */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Makes the child clickable; a click reports the child and this row's adapter position to the
     * adapter's OnItemChildClickListener.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            if (registered.indexOfKey(viewId) < 0) {
                registered.put(viewId, view.isClickable());
            }
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        // The library subtracts its header count from this position. This stub has
                        // no headers.
                        adapter.dispatchChildClick(v, getAdapterPosition());
                    }
                }
            });
        }
        return this;
    }

    /**
     * Undoes the registrations of the previous bind, so a recycled row only reports the children
     * registered for its current item.
     */
    void clearChildClickListeners() {
        for (int i = 0; i < registered.size(); i++) {
            View view = getView(registered.keyAt(i));
            if (view != null) {
                view.setOnClickListener(null);
                view.setClickable(registered.valueAt(i));
            }
        }
        registered.clear();
    }
}
