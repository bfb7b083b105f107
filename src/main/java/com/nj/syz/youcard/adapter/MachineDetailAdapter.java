/*
 * Shows one row per machine, each a string map, with its model, serial number and activation
 * state. onCreateViewHolder inflates my_machine_rv_item, MachineViewHolder looks up the three text
 * views once, and onBindViewHolder copies the map's values into them.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;

import java.util.List;
import java.util.Map;

public class MachineDetailAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<Map<String, String>> items;

    public MachineDetailAdapter(Context mContext, List<Map<String, String>> mlist) {
        context = mContext;
        items = mlist;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only MachineViewHolder, so this check passes for every holder
        // made here.
        if (holder instanceof MachineViewHolder) {
            ((MachineViewHolder) holder).modelView.setText(items.get(position).get("model"));
            ((MachineViewHolder) holder).snView.setText(items.get(position).get("sn"));
            // Only isActivation "1" and "2" set the state text, to 未激活 and 已激活 in that order; any
            // other value leaves stateView as it was.
            if("1".equals(items.get(position).get("isActivation"))){
                ((MachineViewHolder) holder).stateView.setText("未激活");
            }else if("2".equals(items.get(position).get("isActivation"))){
                ((MachineViewHolder) holder).stateView.setText("已激活");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.my_machine_rv_item, parent, false);
        RecyclerView.ViewHolder holder = new MachineViewHolder(itemView);
        return holder;
    }

    /**
     * Keeps the three text views of one row so each bind writes to them without a lookup.
     */
    private static class MachineViewHolder extends RecyclerView.ViewHolder {
        TextView snView;
        TextView modelView;
        TextView stateView;


        public MachineViewHolder(View v) {
            super(v);
            modelView = (TextView) v.findViewById(R.id.machine_detail_item_model);
            snView = (TextView) v.findViewById(R.id.machine_detail_item_sn);
            stateView = (TextView) v.findViewById(R.id.machine_detail_item_state);

        }
    }
}
