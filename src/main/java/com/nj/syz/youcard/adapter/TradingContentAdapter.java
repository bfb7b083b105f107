/*
 * Shows trading rows, each a string map, as a label from leftString and an amount from amount with
 * 元 appended. The type value picks the text colours: "1" uses the app's normal and theme colours,
 * and any other value uses #A2A2A2 for both texts.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;

import java.util.List;
import java.util.Map;

public class TradingContentAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<Map<String, String>> items;

    public TradingContentAdapter(Context mContext, List<Map<String, String>> mlist) {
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
        if (holder instanceof TradingViewHolder) {
            // Both branches set both colours on every bind, so a recycled row never keeps another
            // row's colours; for example type "2" paints both texts #A2A2A2.
            if("1".equals(items.get(position).get("type"))){
                ((TradingViewHolder) holder).monthView.setTextColor(context.getResources().getColor(R.color.tv_normal_color));
                ((TradingViewHolder) holder).amountView.setTextColor(context.getResources().getColor(R.color.theme_color));
            }else {
                ((TradingViewHolder) holder).monthView.setTextColor(Color.parseColor("#A2A2A2"));
                ((TradingViewHolder) holder).amountView.setTextColor(Color.parseColor("#A2A2A2"));
            }
            ((TradingViewHolder) holder).monthView.setText(items.get(position).get("leftString"));
            ((TradingViewHolder) holder).amountView.setText(items.get(position).get("amount") + "元");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mytrading_content_item, parent, false);
        RecyclerView.ViewHolder holder = new TradingViewHolder(itemView);
        return holder;
    }

    /**
     * Keeps the label and amount text views of one row so binding does no lookups.
     */
    static class TradingViewHolder extends RecyclerView.ViewHolder {
        private final TextView monthView;
        private final TextView amountView;


        public TradingViewHolder(View v) {
            super(v);
            monthView = (TextView) v.findViewById(R.id.content_month);
            amountView = (TextView) v.findViewById(R.id.content_all_monkey);

        }
    }
}
