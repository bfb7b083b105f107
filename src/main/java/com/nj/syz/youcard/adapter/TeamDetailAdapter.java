/*
 * Feeds a RecyclerView five rows of the team detail item layout, with no data behind them. Binding
 * does nothing, so every row shows the layout exactly as it was inflated.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nj.syz.youcard.R;

public class TeamDetailAdapter extends RecyclerView.Adapter {
    private Context context;

    public TeamDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is a constant and does not depend on any data, so the list always has five
        // rows.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_detail_rv_item, parent, false);
        return new TeamDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * The holder keeps no view references because nothing is bound into the rows.
     */
    private static class TeamDetailViewHolder extends RecyclerView.ViewHolder {
        public TeamDetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
