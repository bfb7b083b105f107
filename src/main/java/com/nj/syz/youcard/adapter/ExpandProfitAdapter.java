/*
 * Shows one row per map using the withdrawal-detail row layout: the date, the description, and the
 * profit with a plus sign and 元 added. The list is held by reference, so changes to it appear once
 * the adapter is notified.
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
 * Daily team-promotion profit rows: "dateTimeDay", "expendDes" and "selfProfit".
 */
public class ExpandProfitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Map<String, String>> items;

    public ExpandProfitAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandProfitHolder profitHolder = (ExpandProfitHolder) holder;
        profitHolder.timeText.setText(items.get(position).get("dateTimeDay"));
        profitHolder.desText.setText(items.get(position).get("expendDes"));
        // Example: selfProfit "3.50" is shown as "+3.50元"; if the key is absent, string
        // concatenation produces "+null元".
        profitHolder.numText.setText("+" + items.get(position).get("selfProfit") + "元");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row uses the withdrawal detail layout, so the holder looks up its three TextViews by
        // that layout's ids.
        View view = LayoutInflater.from(context).inflate(R.layout.withdrawal_detail_rv_item, parent, false);
        return new ExpandProfitHolder(view);
    }

    private static class ExpandProfitHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView desText;
        private final TextView numText;

        public ExpandProfitHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_time);
            desText = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_des);
            numText = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_num);
        }
    }
}
