/*
 * RecyclerView that toggles a separate empty view, rechecking the item count when the adapter or
 * the empty view is set and when the adapter signals onChanged.
 */
package com.ixnotec.news.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView with an empty view, shown while the adapter has no items.
 */
public class MyRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Overrides only onChanged, the notice sent by notifyDataSetChanged.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Registered on each new adapter before the check, so later data changes keep the empty
        // view in step; no adapter counts as empty.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            Adapter adapter = getAdapter();
            emptyView.setVisibility(adapter != null && adapter.getItemCount() > 0 ? GONE : VISIBLE);
        }
    }
}
