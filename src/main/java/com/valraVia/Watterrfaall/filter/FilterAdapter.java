/*
 * Fills a RecyclerView strip with one text row per FilterType constant and reports taps by
 * position. Callers turn the position back into a filter through FilterType.values(), so the strip
 * and the enum must keep one order.
 */
package com.valraVia.Watterrfaall.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valraVia.Watterrfaall.R;

/**
 * The filter strip: one item per FilterType, in its declared order; a tap hands the item's
 * position to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    Context context;
    OnFilterClickListener listener;

    public interface OnFilterClickListener {
        void onFilterClick(View view, int i);
    }

    public FilterAdapter(Context context, OnFilterClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, viewGroup, false));
    }

    /**
     * Labels the row with the constant's name and sets its click listener. The root of item_filter
     * must be a TextView or the cast fails.
     */
    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        ((TextView) holder.itemView).setText(FilterType.values()[position].name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the enum, so a new constant adds a row with no change here.
        return FilterType.values().length;
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        FilterHolder(View itemView) {
            super(itemView);
        }
    }
}
