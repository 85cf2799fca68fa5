/*
 * RecyclerView adapter for a single row layout: it inflates layoutId for every holder, gives each
 * holder the fragment set by ItemListUltimateRecyclerFragment so clicks can be routed, and leaves
 * binding to the subclass's onBindItem.
 */
package com.elsatro.callrecorder.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class SingleTypeUltimateRecyclerAdapter<E> extends RecyclerView.Adapter<SingleTypeViewHolder> {
    private final List<E> items;
    private final int layoutId;
    /**
     * Package-private and assigned after construction; a holder created while this field is still
     * null would receive a null fragment.
     */
    ItemListUltimateRecyclerFragment<E> fragment;

    public SingleTypeUltimateRecyclerAdapter(List<E> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    protected abstract void onBindItem(SingleTypeViewHolder holder, E item);

    @Override
    public SingleTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), fragment);
    }

    @Override
    public void onBindViewHolder(SingleTypeViewHolder holder, int position) {
        onBindItem(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public E getItem(int position) {
        return items.get(position);
    }
}
