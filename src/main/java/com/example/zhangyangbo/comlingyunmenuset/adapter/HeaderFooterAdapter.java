/*
 * Presents the wrapped adapter's rows followed by every added footer view as one list. Each method
 * first compares the position or view type with the wrapped adapter's current count or the footer
 * range, and passes anything on the wrapped side through untouched. Footer view types are built
 * from FOOTER_TYPE plus the footer's index, so onCreateViewHolder can turn a type straight back
 * into the view to show. The wrapped count is read on every call, so changes in its size show
 * through.
 */
package com.example.zhangyangbo.comlingyunmenuset.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows footer views after its items. Positions and view types below the
 * wrapped adapter's item count are passed through to it unchanged.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer n has view type FOOTER_TYPE + n, clear of the wrapped adapter's types.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    /**
     * Footers appear in the order they were added, and each one's View becomes the item view of
     * its holder as it is.
     */
    private final List<View> footerViews = new ArrayList<>();

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        // The new footer is already in the list, so the last position is its own. For example,
        // with 3 items and 1 footer the count is 4 and position 3 is notified.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = adapter.getItemCount();
        // For example, with 3 wrapped items, position 4 is footer 1 and gets Integer.MIN_VALUE +
        // 1.
        return position < count ? adapter.getItemViewType(position) : FOOTER_TYPE + position - count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types run from FOOTER_TYPE to FOOTER_TYPE + size - 1, so any wrapped type this
        // low would be taken for a footer.
        if (viewType < FOOTER_TYPE + footerViews.size()) {
            return new RecyclerView.ViewHolder(footerViews.get(viewType - FOOTER_TYPE)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer positions bind nothing because their views are shown exactly as they were given.
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }
}
