/*
 * Shows withdrawal records in a RecyclerView, one row per string map, filling in a time, a
 * description and an amount. The amount is shown as a debit: the "takeAmount" value gets a leading
 * minus sign and a currency suffix.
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

public class WithdrawalDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String,String>> items;

    public WithdrawalDetailAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is attempted.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WithdrawalDetailHolder) {
            ((WithdrawalDetailHolder) holder).timeText.setText(items.get(position).get("createTime"));
            ((WithdrawalDetailHolder) holder).desText.setText(items.get(position).get("des"));
            ((WithdrawalDetailHolder) holder).numText.setText("-" + items.get(position).get("takeAmount") + "元");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself, while parent still
        // supplies the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.withdrawal_detail_rv_item, parent, false);
        WithdrawalDetailHolder holder = new WithdrawalDetailHolder(view);
        return holder;
    }

    private static class WithdrawalDetailHolder extends RecyclerView.ViewHolder {

        /**
         * Each view is looked up once per holder and then kept, so binding does no view searches.
         */
        private final TextView timeText;
        private final TextView desText;
        private final TextView numText;

        public WithdrawalDetailHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_time);
            desText = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_des);
            numText = (TextView) itemView.findViewById(R.id.withdrawal_detail_rv_tv_num);
        }
    }
}
