/*
 * Shows Detail actions as single-line rows in the platform's simple_list_item_1 layout.
 */
package com.elsatro.callrecorder.ui;

import android.content.Context;
import android.widget.TextView;

import com.elsatro.callrecorder.domain.Detail;
import com.elsatro.callrecorder.recycler.SingleTypeUltimateRecyclerAdapter;
import com.elsatro.callrecorder.recycler.SingleTypeViewHolder;

import java.util.List;

public class DetailsListAdapter extends SingleTypeUltimateRecyclerAdapter<Detail> {

    public DetailsListAdapter(Context context, List<Detail> items) {
        super(items, android.R.layout.simple_list_item_1);
    }

    /**
     * getTitle returns a string resource id, and TextView.setText(int) resolves it to that
     * resource's text.
     */
    @Override
    protected void onBindItem(SingleTypeViewHolder holder, Detail item) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.getTitle());
    }
}
