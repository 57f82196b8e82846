/*
 * Backs a grid of frames: each cell is an item_frame ImageView showing the drawable resource at
 * that position.
 */
package com.valraVia.Watterrfaall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valraVia.Watterrfaall.R;

/**
 * Shows each frame drawable of frameIds as one grid cell, in the array's order.
 */
public class FrameAdapter extends BaseAdapter {
    Context context;
    Integer[] frameIds;

    public FrameAdapter(Context context, Integer[] frameIds) {
        this.context = context;
        this.frameIds = frameIds;
    }

    @Override
    public int getCount() {
        return frameIds.length;
    }

    @Override
    public Object getItem(int i) {
        return frameIds[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the array's order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the cell the grid hands back when there is one; otherwise it inflates a fresh
        // cell without attaching it. The root of item_frame must be an ImageView for the cast to
        // work.
        ImageView frame = (ImageView) (view != null ? view
                : LayoutInflater.from(context).inflate(R.layout.item_frame, viewGroup, false));
        frame.setImageResource(frameIds[i]);
        return frame;
    }
}
