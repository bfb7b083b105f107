/*
 * Lists the user's machines read-only, one row per map, showing its "model", "sn" and
 * "isActivation" values as text with no formatting or click handling.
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

/**
 * @Description: 我的机具 RecyclerView adapter
 */

public class MyMachineAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> data;

    public MyMachineAdapter(Context context, List<Map<String, String>> data1) {
        this.context = context;
        this.data = data1;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be created before data loads.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each of the three fields is copied straight from the map; a missing key leaves that view
        // empty.
        if (holder instanceof MyMachineViewHolder) {
            ((MyMachineViewHolder) holder).modelView.setText(data.get(position).get("model"));
            ((MyMachineViewHolder) holder).snView.setText(data.get(position).get("sn"));
            ((MyMachineViewHolder) holder).stateView.setText(data.get(position).get("isActivation"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached so RecyclerView can add it.
        View view = LayoutInflater.from(context).inflate(R.layout.my_machine_rv_item, parent, false);
        return new MyMachineViewHolder(view);
    }

    private static class MyMachineViewHolder extends RecyclerView.ViewHolder {
        private final TextView modelView;
        private final TextView snView;
        private final TextView stateView;

        public MyMachineViewHolder(View view) {
            super(view);
            // The three views are resolved once per holder and reused on every rebind.
            modelView = (TextView) view.findViewById(R.id.machine_detail_item_model);
            snView = (TextView) view.findViewById(R.id.machine_detail_item_sn);
            stateView = (TextView) view.findViewById(R.id.machine_detail_item_state);
        }
    }
}
