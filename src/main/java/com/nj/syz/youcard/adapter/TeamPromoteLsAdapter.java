/*
 * Lists promotion records as month title rows and content rows, and each content row shows a top
 * entry and a bottom entry from one bean. When the promote type is "1", the content row at
 * position 1 also shows a notice banner until its close button is tapped. After that tap, the
 * adapter-wide closed flag keeps the banner hidden on every later bind. Row kind follows the
 * bean's item type as in TeamPromoteAdapter, with 10 meaning a content row.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.TeamPromoteLsBean;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class TeamPromoteLsAdapter extends RecyclerView.Adapter {
    /**
     * Context used by this instance for inflation.
     */
    private Context appContext;
    private List<TeamPromoteLsBean> items;
    /**
     * Only the value "1" enables the banner; any other value, including null, keeps it hidden.
     */
    private String promoteType;
    /**
     * Any close tap sets this flag and nothing clears it, so the banner stays gone for the life of
     * this adapter.
     */
    private boolean closed = false;

    public TeamPromoteLsAdapter(Context appContext, List<TeamPromoteLsBean> items, String promoteType) {
        this.appContext = appContext;
        this.items = items;
        this.promoteType = promoteType;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, because unlike the other list adapters this one has no
        // null check.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TeamPromoteLsBean bean = items.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind(bean);
        } else if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bind(bean);
            // Visibility is set in both branches because holders are recycled, and a row reused at
            // another position would otherwise keep a visible banner. Example: with promoteType
            // "1" and closed false, position 1 shows the banner, while position 3, or any position
            // once closed is true, hides it.
            if (position == 1 && !closed && "1".equals(promoteType)) {
                ((ContentHolder) holder).topLayout.setVisibility(View.VISIBLE);
            } else {
                ((ContentHolder) holder).topLayout.setVisibility(View.GONE);
            }

            ((ContentHolder) holder).closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closed = true;
                    ((ContentHolder) holder).topLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 10) {
            // Content rows use their own layout with the banner and two entries, while title rows
            // share the title layout used by TeamPromoteAdapter.
            View view = LayoutInflater.from(appContext).inflate(R.layout.team_promote_rv_ls_content_item, parent, false);
            return new ContentHolder(view);
        } else {
            View view = LayoutInflater.from(appContext).inflate(R.layout.team_promote_rv_title_item, parent, false);
            return new TitleHolder(view);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {

        private final TextView topDes;
        private final TextView topTotal;
        private final TextView topDetail;
        private final TextView topDate;
        private final AutoRelativeLayout topLayout;
        private final ImageView closeButton;
        private final TextView topText;
        private final TextView bottomDate;
        private final TextView bottomDes;
        private final TextView bottomTotal;
        private final TextView bottomDetail;

        public ContentHolder(View view) {
            super(view);
            topLayout = (AutoRelativeLayout) view.findViewById(R.id.team_promote_rl_top);
            topText = (TextView) view.findViewById(R.id.team_promote_top_text);
            closeButton = (ImageView) view.findViewById(R.id.img_team_promote_close);
            topDate = (TextView) view.findViewById(R.id.team_promote_top_ls_date);
            topDes = (TextView) view.findViewById(R.id.team_promote_top_ls_des);
            topTotal = (TextView) view.findViewById(R.id.team_promote_top_ls_total);
            topDetail = (TextView) view.findViewById(R.id.team_promote_top_ls_detail);
            bottomDate = (TextView) view.findViewById(R.id.team_promote_bottom_ls_date);
            bottomDes = (TextView) view.findViewById(R.id.team_promote_bottom_ls_des);
            bottomTotal = (TextView) view.findViewById(R.id.team_promote_bottom_ls_total);
            bottomDetail = (TextView) view.findViewById(R.id.team_promote_bottom_ls_detail);
            // Tag false marks a content row and true marks a title row, as in TeamPromoteAdapter.
            view.setTag(false);
        }

        public void bind(TeamPromoteLsBean bean) {
            // The fixed banner text and close icon are reset on every bind, and only the eight
            // entry fields come from the bean.
            topText.setText("当前等级乐刷VIP分润不计分润");
            closeButton.setImageResource(R.drawable.img_withdraw_close);
            topDate.setText(bean.getContentTopDate());
            topDes.setText(bean.getContentTopDes());
            topTotal.setText(bean.getContentTopTotal());
            topDetail.setText(bean.getContentTopDetail());
            bottomDate.setText(bean.getContentBottomDate());
            bottomDes.setText(bean.getContentBottomDes());
            bottomTotal.setText(bean.getContentBottomTotal());
            bottomDetail.setText(bean.getContentBottomDetail());
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {

        private TextView monthText;
        private TextView monkeyText;

        public TitleHolder(View view) {
            super(view);
            monthText = (TextView) view.findViewById(R.id.team_promote_title_month);
            monkeyText = (TextView) view.findViewById(R.id.team_promote_title_monkey);
            view.setTag(true);
        }

        public void bind(TeamPromoteLsBean bean) {
            monthText.setText(bean.getTitle_month());
            monkeyText.setText(bean.getTitle_monkey());
        }
    }
}
