/*
 * Fills the nested rows inside a cash-back content row, one row per string map showing the
 * terminal name, serial and day amount. The parent adapter creates a new instance of this class
 * each time it binds a content row.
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

public class CashBackChildAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * A null list is shown as zero rows rather than failing.
     */
    private List<Map<String,String>> items;
    public CashBackChildAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A missing key passes null to setText, which a TextView shows as empty text.
        if(holder instanceof CashBackChildViewHolder){
            ((CashBackChildViewHolder)holder).modelView.setText(items.get(position).get("terminalName"));
            ((CashBackChildViewHolder)holder).noView.setText(items.get(position).get("sn"));
            ((CashBackChildViewHolder)holder).amountView.setText(items.get(position).get("dayAmount"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row comes from this one layout, since getItemViewType is not overridden.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cash_back_child_item,parent,false);
        return new CashBackChildViewHolder(rootView);
    }

    /**
     * Resolves the three text views once per inflated row.
     */
    private static class CashBackChildViewHolder extends RecyclerView.ViewHolder{

        private final TextView modelView;
        private final TextView noView;
        private final TextView amountView;

        public CashBackChildViewHolder(View view) {
            super(view);

            modelView = (TextView) view.findViewById(R.id.cash_back_content_child_model);
            noView = (TextView) view.findViewById(R.id.cash_back_content_child_no);
            amountView = (TextView) view.findViewById(R.id.cash_back_content_child_monkey);

        }
    }
}
