/*
 * Lists per-terminal promotion figures in a RecyclerView from string maps: terminal name,
 * transaction amount, profit amount and a description. The description is filled for every row but
 * shown only for one specific terminal name, and only when the adapter was built with type "1".
 * Every other row hides it.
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

public class TeamPromoteContentAdapter extends RecyclerView.Adapter {
    private List<Map<String, String>> items;
    private Context context;
    /**
     * Mode flag set by the constructor. Only the value "1" is tested, and a null flag never
     * matches.
     */
    private String type;

    /**
     * @param context context
     * @param type    1：显示乐刷VIP的des
     * @param list    items
     */
    public TeamPromoteContentAdapter(Context context, String type, List<Map<String, String>> list) {
        this.context = context;
        this.type = type;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_promote_content_rv_item, parent, false);
        return new TeamPromoteContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TeamPromoteContentViewHolder) {
            //SET--机型
            ((TeamPromoteContentViewHolder) holder).modelView.setText(items.get(position).get("terminalName"));
            ((TeamPromoteContentViewHolder) holder).totalView.setText(items.get(position).get("amountTran"));
            ((TeamPromoteContentViewHolder) holder).detailView.setText(items.get(position).get("amountProfit"));
            ((TeamPromoteContentViewHolder) holder).desView.setText(items.get(position).get("des"));
            // Both conditions must hold; for example, the matching terminal name with type "2"
            // still hides the description. Visibility is set in both branches because a recycled
            // holder may keep an earlier row's state.
            if ("乐刷VIP".equals(items.get(position).get("terminalName")) && "1".equals(type)) {
                ((TeamPromoteContentViewHolder) holder).desView.setVisibility(View.VISIBLE);
            } else {
                ((TeamPromoteContentViewHolder) holder).desView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the four text views once per holder, so binding only sets text and visibility.
     */
    private static class TeamPromoteContentViewHolder extends RecyclerView.ViewHolder {
        private final TextView modelView;
        private final TextView totalView;
        private final TextView detailView;
        private final TextView desView;

        public TeamPromoteContentViewHolder(View itemView) {
            super(itemView);
            modelView = itemView.findViewById(R.id.team_promote_content_item_model);
            totalView = itemView.findViewById(R.id.team_promote_content_item_total);
            detailView = itemView.findViewById(R.id.team_promote_content_item_detail);
            desView = itemView.findViewById(R.id.team_promote_content_item_des);
        }
    }
}
