/*
 * Shows a mixed list of RecommendCardBean entries in a RecyclerView as either title rows or
 * content rows. getItemViewType returns each bean's own item type. onCreateViewHolder turns type
 * 10 into a content holder and every other type into a title holder. onBindViewHolder then
 * dispatches by holder class, so each holder fills its own views from the bean. A null list gives
 * zero rows.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.RecommendCardBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<RecommendCardBean> items = new ArrayList<>();

    public RecommendCardAdapter(Context context, List<RecommendCardBean> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendCardBean rcb = items.get(position);
        if (holder instanceof RecommendTitleViewHolder) {
            ((RecommendTitleViewHolder) holder).bindData(rcb);
        } else if (holder instanceof RecommendContentViewHolder) {
            ((RecommendContentViewHolder) holder).bindData(rcb);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This value feeds onCreateViewHolder, so a bean's item type alone decides which layout
        // its row uses.
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 10 selects the content layout; any other value, for example 0 or 11, inflates the
        // title layout. Beans must therefore report exactly 10 for content rows.
        return viewType == 10 ? new RecommendContentViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_card_rv_content_item, parent, false)) : new RecommendTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_card_rv_title_item, parent, false));
    }

    static class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleMonthView, titleMonkeyView;

        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
            titleMonthView = itemView.findViewById(R.id.recommend_card_title_month);
            titleMonkeyView = itemView.findViewById(R.id.recommend_card_title_monkey);
            // The root view is tagged true here and false in the content holder, so code holding
            // only the view can tell title rows from content rows.
            itemView.setTag(true);
        }

        public void bindData(RecommendCardBean rcb) {
            titleMonthView.setText(rcb.getTitle_month());
            titleMonkeyView.setText(rcb.getTitle_monkey());
        }
    }

    static class RecommendContentViewHolder extends RecyclerView.ViewHolder {
        TextView topDataView, topDesView, topNumView, topMonkeyView;
        TextView bottomDataView, bottomDesView, bottomNumView, bottomMonkeyView;

        public RecommendContentViewHolder(View itemView) {
            super(itemView);
            topDataView = itemView.findViewById(R.id.recommend_card_content_top_data);
            topDesView = itemView.findViewById(R.id.recommend_card_content_top_des);
            topNumView = itemView.findViewById(R.id.recommend_card_content_top_num);
            topMonkeyView = itemView.findViewById(R.id.recommend_card_content_top_monkey);
            bottomDataView = itemView.findViewById(R.id.recommend_card_content_bottom_data);
            bottomDesView = itemView.findViewById(R.id.recommend_card_content_bottom_des);
            bottomNumView = itemView.findViewById(R.id.recommend_card_content_bottom_num);
            bottomMonkeyView = itemView.findViewById(R.id.recommend_card_content_bottom_monkey);
            itemView.setTag(false);
        }

        /**
         * Every loop pass writes to the same four views, so after the loop they show the entries
         * of the last map in each list. With an empty list the views keep the text from their
         * previous binding. Example: a top list of two maps leaves the second map's "topData",
         * "topDes", "topNum" and "topMonkey" on screen.
         */
        public void bindData(RecommendCardBean rcb) {
            for (int i = 0; i < rcb.getTopList().size(); i++) {
                topDataView.setText(rcb.getTopList().get(i).get("topData"));
                topDesView.setText(rcb.getTopList().get(i).get("topDes"));
                topNumView.setText(rcb.getTopList().get(i).get("topNum"));
                topMonkeyView.setText(rcb.getTopList().get(i).get("topMonkey"));
            }
            for (int i = 0; i < rcb.getBottomList().size(); i++) {
                bottomDataView.setText(rcb.getBottomList().get(i).get("bottomData"));
                bottomDesView.setText(rcb.getBottomList().get(i).get("bottomDes"));
                bottomNumView.setText(rcb.getBottomList().get(i).get("bottomNum"));
                bottomMonkeyView.setText(rcb.getBottomList().get(i).get("bottomMonkey"));
            }
        }
    }
}
