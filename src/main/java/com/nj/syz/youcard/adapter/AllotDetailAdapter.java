/*
 * Feeds a ListView with allotment detail rows: each map in the list gives one row's model, serial
 * number and activation text. getView inflates a row only once and caches its three TextViews in a
 * holder stored as the view's tag.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.syz.youcard.R;

import java.util.List;
import java.util.Map;

public class AllotDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> dataList;

    public AllotDetailAdapter(Context context, List<Map<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllotDetailViewHolder viewHolder;
        // A recycled row already carries its holder as tag, so inflation and view lookups happen
        // only for new rows.
        if (convertView == null) {
            viewHolder = new AllotDetailViewHolder();
            convertView = View.inflate(context, R.layout.allot_detail_lv_item, null);
            viewHolder.model = (TextView) convertView.findViewById(R.id.allot_detail_item_model);
            viewHolder.num = (TextView) convertView.findViewById(R.id.allot_detail_item_num);
            viewHolder.state = (TextView) convertView.findViewById(R.id.allot_detail_item_state);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (AllotDetailViewHolder) convertView.getTag();
        }
        // A key missing from the map gives null text, which leaves that TextView empty.
        viewHolder.model.setText(dataList.get(position).get("model"));
        viewHolder.num.setText(dataList.get(position).get("sn"));
        viewHolder.state.setText(dataList.get(position).get("isActivation"));

        return convertView;
    }

    static class AllotDetailViewHolder {
        TextView model;
        TextView num;
        TextView state;
    }
}
