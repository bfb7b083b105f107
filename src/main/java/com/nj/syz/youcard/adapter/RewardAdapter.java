/*
 * Lists reward records in a RecyclerView, one other_reward_rv_item row per string map in
 * rewardList. onCreateViewHolder always builds a RewardViewHolder, and onBindViewHolder copies
 * createTime, des, amount and sn into its four text views.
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

public class RewardAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; a null list shows no rows.
     */
    private List<Map<String, String>> rewardList;
    private Context context;

    public RewardAdapter(Context context, List<Map<String, String>> rewardList) {
        this.context = context;
        this.rewardList = rewardList;
    }

    @Override
    public int getItemCount() {
        return rewardList == null ? 0 : rewardList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Values are set as they are, with no labels. A missing key passes null to setText.
        if (holder instanceof RewardViewHolder) {
            ((RewardViewHolder) holder).timeText.setText(rewardList.get(position).get("createTime"));
            ((RewardViewHolder) holder).desText.setText(rewardList.get(position).get("des"));
            ((RewardViewHolder) holder).amountText.setText(rewardList.get(position).get("amount"));
            ((RewardViewHolder) holder).snText.setText(rewardList.get(position).get("sn"));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.other_reward_rv_item, parent, false);
        return new RewardViewHolder(view);
    }

    private static class RewardViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final TextView desText;
        private final TextView snText;
        private final TextView amountText;

        /**
         * The amount is bound to the other_reward_item_monkey view, and the views are looked up
         * once per holder.
         */
        public RewardViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.other_reward_item_time);
            desText = view.findViewById(R.id.other_reward_item_des);
            snText = view.findViewById(R.id.other_reward_item_sn);
            amountText = view.findViewById(R.id.other_reward_item_monkey);
        }
    }
}
