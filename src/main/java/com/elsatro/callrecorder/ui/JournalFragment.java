/*
 * Call journal for one number. newInstance stores the chosen History in the arguments.
 * onCreateLoader reads it back and loads every stored call with that number from DataManager,
 * newest first. createAdapter shows each call as two lines: the name or number, then the date and
 * duration. A failed load shows the error_loading_list_view toast through the base class.
 */
package com.elsatro.callrecorder.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsatro.callrecorder.R;
import com.elsatro.callrecorder.ThrowableLoader;
import com.elsatro.callrecorder.core.History;
import com.elsatro.callrecorder.persistence.DataManager;
import com.elsatro.callrecorder.recycler.ItemListUltimateRecyclerFragment;
import com.elsatro.callrecorder.recycler.SingleTypeUltimateRecyclerAdapter;
import com.elsatro.callrecorder.recycler.SingleTypeViewHolder;
import com.elsatro.callrecorder.util.TimeUtils;
import com.google.inject.Inject;

import java.util.Date;
import java.util.List;

public class JournalFragment extends ItemListUltimateRecyclerFragment<History> {
    /**
     * Filled by the Guice injector that the base class builds in onAttach, so it is null before
     * the fragment is attached.
     */
    @Inject private DataManager dataManager;

    public static JournalFragment newInstance(History history) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("history_extra", history);
        JournalFragment fragment = new JournalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is itself the root view and carries id list, so the base class's
        // finder.find(R.id.list) returns it.
        RecyclerView list = new RecyclerView(getActivity());
        list.setId(R.id.list);
        return list;
    }

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.error_loading_list_view;
    }

    @Override
    public Loader<List<History>> onCreateLoader(int id, Bundle args) {
        final History history = (History) getArguments().getSerializable("history_extra");
        // items is the fallback on failure; on the first load it is the empty list, so a failed
        // query gives an empty journal plus the toast.
        return new ThrowableLoader<List<History>>(getActivity(), items) {
            @Override
            public List<History> loadData() throws Exception {
                return dataManager.getHistoriesByNumber(history.getNumber());
            }
        };
    }

    @Override
    protected SingleTypeUltimateRecyclerAdapter<History> createAdapter(List<History> items) {
        return new SingleTypeUltimateRecyclerAdapter<History>(items, android.R.layout.simple_list_item_2) {
            @Override
            protected void onBindItem(SingleTypeViewHolder holder, History item) {
                // A null or empty name falls back to the number. For a 10000 ms call, the second
                // line is the date, three spaces, then 00:10.
                boolean named = item.getName() != null && !item.getName().equals("");
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(named ? item.getName() : item.getNumber());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(TimeUtils.getDateOfRecord(
                        new Date(item.getDate())) + "   " + TimeUtils.getDurationString(item.getDuration()));
            }
        };
    }
}
