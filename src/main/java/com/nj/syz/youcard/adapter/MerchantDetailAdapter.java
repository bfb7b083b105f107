/*
 * Lists a merchant's transactions read-only, one row per map, showing its "transactionDate",
 * "transactionType" and "amount" as text. There is no click handling; binding copies the three
 * strings into views found once by the holder.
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
 * @Description: 商户详情 RecyclerView adapter
 */

public class MerchantDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Map<String, String>> data;

    public MerchantDetailAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Values are shown as given with no formatting; a missing key passes null, which TextView
        // shows as empty text.
        if (holder instanceof MerchantDetailViewHolder) {
            ((MerchantDetailViewHolder) holder).timeView.setText(data.get(position).get("transactionDate"));
            ((MerchantDetailViewHolder) holder).modeView.setText(data.get(position).get("transactionType"));
            ((MerchantDetailViewHolder) holder).amountView.setText(data.get(position).get("amount"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached so RecyclerView can add it.
        View view = LayoutInflater.from(context).inflate(R.layout.merchant_detail_rv_item, parent, false);
        return new MerchantDetailViewHolder(view);
    }

    static class MerchantDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView timeView;
        private final TextView modeView;
        private final TextView amountView;

        public MerchantDetailViewHolder(View view) {
            super(view);
            // All three views are resolved once per holder and reused on rebind.
            timeView = (TextView) view.findViewById(R.id.merchant_detail_item_time);
            modeView = (TextView) view.findViewById(R.id.merchant_detail_item_mode);
            amountView = (TextView) view.findViewById(R.id.merchant_detail_item_monkey);
        }
    }
}
