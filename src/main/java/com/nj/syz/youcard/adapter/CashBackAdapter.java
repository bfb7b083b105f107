/*
 * Shows cash-back records as a mix of title rows and content rows, where each content row embeds
 * its own list of entries. getItemViewType takes the type from each bean. onCreateViewHolder maps
 * type 10 to a content holder and every other type to a title holder. onBindViewHolder hands the
 * bean to whichever holder it received, and content holders build a fresh child adapter from the
 * bean's list on every bind.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.CashBackBean;

import java.util.ArrayList;
import java.util.List;

public class CashBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This field is static so the static holders can read it without an adapter instance. Each
     * constructor call replaces it for every CashBackAdapter.
     */
    public static Context context;
    public List<CashBackBean> items = new ArrayList<>();


    public CashBackAdapter(Context context, List<CashBackBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CashBackBean cashBackBean = items.get(position);
        if(holder instanceof CashBackContentViewHolder){
            ((CashBackContentViewHolder)holder).bind(cashBackBean);
        }
        if(holder instanceof CashBackTitleViewHolder){
            ((CashBackTitleViewHolder)holder).bind(cashBackBean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 10 selects the content layout; any other value from getItemType falls through to
        // the title layout.
        if(viewType==10){
            View contentView = LayoutInflater.from(context).inflate(R.layout.activity_cash_back_item_content,parent,false);
            return new CashBackContentViewHolder(contentView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.activity_cash_back_item_title,parent,false);
        return new CashBackTitleViewHolder(view);
    }

    static class CashBackContentViewHolder extends RecyclerView.ViewHolder{

        private final TextView monthView;
        private final TextView amountView;
        private final RecyclerView childRecycler;

        public CashBackContentViewHolder(View view) {
            super(view);
            monthView = (TextView) view.findViewById(R.id.cash_back_content_month);
            amountView = (TextView) view.findViewById(R.id.cash_back_content_monkey);
            childRecycler = (RecyclerView) view.findViewById(R.id.cash_back_content_child_rv);
            // Content rows are tagged false and title rows true, so the tag on a row's view tells
            // the two kinds apart.
            view.setTag(false);

        }

        public void bind(CashBackBean cashBackBean) {
            // A new layout manager and child adapter are set on every bind, so a reused holder
            // drops whatever nested list it showed before.
            childRecycler.setLayoutManager(new LinearLayoutManager(context));
            CashBackChildAdapter childAdapter = new CashBackChildAdapter(context, cashBackBean.getContentList());
            childRecycler.setAdapter(childAdapter);

            monthView.setText(cashBackBean.getContentData());
            amountView.setText(cashBackBean.getContentNum());
        }
    }

    static class CashBackTitleViewHolder extends RecyclerView.ViewHolder{

        private TextView monthView;
        private TextView amountView;

        public CashBackTitleViewHolder(View view) {
            super(view);
            monthView = (TextView) view.findViewById(R.id.cash_back_title_month);
            amountView = (TextView) view.findViewById(R.id.cash_back_title_monkey);
            view.setTag(true);

        }
        public void bind(CashBackBean cashBackBean){
            monthView.setText(cashBackBean.getTitleData());
            amountView.setText(cashBackBean.getTitleNum());
        }
    }
}
