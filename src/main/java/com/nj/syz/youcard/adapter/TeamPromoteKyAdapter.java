/*
 * Shows TeamPromoteKyBean entries in a RecyclerView as title rows (month and amount) or content
 * rows (date, description, total and detail). Each bean reports its own view type: type 10 becomes
 * a content holder and any other type a title holder. Binding then dispatches on the holder class.
 * The inflating context sits in a static field, so every instance shares it and the most recent
 * constructor call sets it.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.TeamPromoteKyBean;

import java.util.List;

public class TeamPromoteKyAdapter extends RecyclerView.Adapter {
    /**
     * Because this field is static, constructing a second adapter replaces the context the first
     * one inflates with.
     */
    private static Context context;
    private List<TeamPromoteKyBean> items;

    public TeamPromoteKyAdapter(Context context, List<TeamPromoteKyBean> list) {
        TeamPromoteKyAdapter.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamPromoteKyBean teamPromoteKyBean = items.get(position);
        if (holder instanceof TeamPromoteKyTitleViewHolder) {
            ((TeamPromoteKyTitleViewHolder) holder).bindData(teamPromoteKyBean);
        } else if (holder instanceof TeamPromoteKyContentViewHolder) {
            ((TeamPromoteKyContentViewHolder) holder).bindData(teamPromoteKyBean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type drives onCreateViewHolder, and the two must agree on the value 10
        // for content rows.
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: a bean returning 10 gets the content layout, while one returning 0 or 1 gets
        // the title layout.
        return viewType == 10 ? new TeamPromoteKyContentViewHolder(LayoutInflater.from(context).inflate(R.layout.team_promote_rv_ky_content_item, parent, false)) : new TeamPromoteKyTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.team_promote_rv_title_item, parent, false));
    }

    static class TeamPromoteKyTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView monthView, monkeyView;

        public TeamPromoteKyTitleViewHolder(View itemView) {
            super(itemView);
            monthView = itemView.findViewById(R.id.team_promote_title_month);
            monkeyView = itemView.findViewById(R.id.team_promote_title_monkey);
            // The root view is tagged true for titles and false for content rows, so code holding
            // only the view can tell the two kinds apart.
            itemView.setTag(true);
        }

        public void bindData(TeamPromoteKyBean teamPromoteKyBean) {
            monthView.setText(teamPromoteKyBean.getTitle_month());
            monkeyView.setText(teamPromoteKyBean.getTitle_monkey());
        }
    }

    static class TeamPromoteKyContentViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;
        private final TextView desView;
        private final TextView totalView;
        private final TextView detailView;

        public TeamPromoteKyContentViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.team_promote_content_ky_date);
            desView = itemView.findViewById(R.id.team_promote_content_ky_des);
            totalView = itemView.findViewById(R.id.team_promote_content_ky_total);
            detailView = itemView.findViewById(R.id.team_promote_content_ky_detail);
            itemView.setTag(false);
        }

        /**
         * Each call overwrites all four fields, so a recycled holder never shows values left from
         * an earlier row.
         */
        public void bindData(TeamPromoteKyBean teamPromoteKyBean) {
            dateView.setText(teamPromoteKyBean.getContentDate());
            desView.setText(teamPromoteKyBean.getContentDes());
            totalView.setText(teamPromoteKyBean.getContentTotal());
            detailView.setText(teamPromoteKyBean.getContentDetail());
        }
    }
}
