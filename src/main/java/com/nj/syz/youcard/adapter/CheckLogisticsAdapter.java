/*
 * Draws a vertical logistics timeline from a list of beans, one step per row. The first position
 * gets view type 0 and every other position type 1. Binding uses that type to pick the text colour
 * and icon, and then the holder sets the connecting lines so the timeline neither starts above the
 * first step nor continues below the last. The holder is an inner class because it reads the
 * adapter's list to find the last position.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.CheckLogisticsBean;

import java.util.ArrayList;
import java.util.List;

public class CheckLogisticsAdapter extends RecyclerView.Adapter{


    private List<CheckLogisticsBean> items = new ArrayList<>();
    private LayoutInflater inflater;

    public CheckLogisticsAdapter(Context context, List<CheckLogisticsBean> items) {
        this.inflater=LayoutInflater. from(context);
        this.items = items;
    }
    /**
     * Builds every holder from one layout; viewType is accepted but does not choose the layout.
     */
    public CheckLogisticsViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CheckLogisticsViewHolder(inflater.inflate(R.layout.check_logistics_rv_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {

        // The cast holds because createHolder is the only source of holders for this adapter.
        CheckLogisticsViewHolder holder= (CheckLogisticsViewHolder) holders;
        int viewType = getItemViewType(position);
        // Position 0 gets dark grey text and the end icon; every later position gets "#0086DD"
        // text and the start icon.
        if(viewType==0){
            holder.descView.setTextColor(0xFF555555);
            holder.itemImage.setImageResource(R.drawable.order_end);
        }else if(viewType==1){
            holder.descView.setTextColor(Color.parseColor("#0086DD"));
            holder.itemImage.setImageResource(R.drawable.order_start);
        }
        holder.bind(items.get(position), position);
    }
    @Override
    public int getItemViewType(int position) {
        return position==0?0:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class CheckLogisticsViewHolder extends RecyclerView.ViewHolder {
        private TextView topLineView;
        private TextView bottomLineView;
        private TextView descView;
        private TextView timeView;
        private ImageView itemImage;

        public CheckLogisticsViewHolder (View itemView) {
            super(itemView);
            topLineView = itemView.findViewById(R.id.logistics_tvTopLine);
            bottomLineView = itemView.findViewById(R.id.logistics_tvBottomLine);
            descView = itemView.findViewById(R.id.logistics_tv_des);
            timeView = itemView.findViewById(R.id.logistics_tv_time);
            itemImage= (ImageView) itemView.findViewById(R.id.logistics_item_img);
        }

        public void bind(CheckLogisticsBean checkLogisticsBean, int pos) {
            if(items.size()>0){
                // recycled views may still carry a hidden line from an earlier position
                topLineView.setVisibility(View.VISIBLE);
                bottomLineView.setVisibility(View.VISIBLE);
                // With three steps, position 0 hides the top line, position 1 shows both lines and
                // position 2 hides the bottom line. With a single step only the top line is
                // hidden, because position 0 takes the first branch and the else-if is skipped.
                if(pos==0){
                    topLineView.setVisibility(View.INVISIBLE);
                }else if(pos==items.size()-1){
                    bottomLineView.setVisibility(View.INVISIBLE);
                }
                descView.setText(checkLogisticsBean.getLogisticsDes());
                timeView.setText(checkLogisticsBean.getLogisticsTime());
            }

        }
    }
}
