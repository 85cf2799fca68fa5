/*
 * Row holder that forwards taps and long presses on the whole row to the owning fragment, passing
 * the row's current adapter position.
 */
package com.elsatro.callrecorder.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SingleTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private final ItemListUltimateRecyclerFragment<?> fragment;

    public SingleTypeViewHolder(View itemView, ItemListUltimateRecyclerFragment<?> fragment) {
        super(itemView);
        this.fragment = fragment;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        fragment.onItemClick(view, getAdapterPosition(), this);
    }

    @Override
    public boolean onLongClick(View view) {
        // The fragment's result tells Android whether the long press was consumed; the base
        // fragment returns false.
        return fragment.onItemLongClick(view, getAdapterPosition(), this);
    }
}
