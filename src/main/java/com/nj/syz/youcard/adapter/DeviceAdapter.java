/*
 * Shows device rows in a RecyclerView, each row filled from one string map whose "model", "sn" and
 * "type" entries go into three text views. The adapter keeps the list it was given and reads it on
 * every bind, so the rows reflect the list's contents at bind time.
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

public class DeviceAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Each map is one device, and only the keys "model", "sn" and "type" are read from it.
     */
    private List<Map<String,String>> items;

    public DeviceAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The row count is capped at 5 and never exceeds the number of items.
        return Math.min(5, items.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from onCreateViewHolder below, so this check passes for every row of
        // this adapter.
        if(holder instanceof DeviceHolder){
            ((DeviceHolder) holder).modelText.setText(items.get(position).get("model"));
            ((DeviceHolder) holder).snText.setText(items.get(position).get("sn"));
            ((DeviceHolder) holder).typeText.setText(items.get(position).get("type"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.child_rv, parent, false);
        DeviceHolder holder = new DeviceHolder(view);
        return holder;
    }

    private static class DeviceHolder extends RecyclerView.ViewHolder {

        TextView modelText,snText,typeText;

        public DeviceHolder(View itemView) {
            super(itemView);
            modelText = (TextView) itemView.findViewById(R.id.contnet_model);
            snText = (TextView) itemView.findViewById(R.id.contnet_sn);
            typeText = (TextView) itemView.findViewById(R.id.contnet_monkey);
        }
    }
}
