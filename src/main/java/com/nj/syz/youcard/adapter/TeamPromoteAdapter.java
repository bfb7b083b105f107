/*
 * Lists team promotion data as a mix of month title rows and content rows, with each item's row
 * kind chosen by the bean's item type. A content row holds its own nested RecyclerView, which is
 * rebuilt on each bind from the bean's content list and shown through TeamPromoteContentAdapter.
 * The adapter's data type string is copied into each content holder when the holder is created.
 * The static context is used both for inflation and for the nested lists.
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
import com.nj.syz.youcard.bean.TeamPromoteBean1;

import java.util.ArrayList;
import java.util.List;

public class TeamPromoteAdapter extends RecyclerView.Adapter {

    /**
     * Static context, so the most recently constructed adapter's context is seen by all
     * instances and their nested adapters. The type belongs to each adapter instance.
     */
    public static Context appContext;
    private String dataType;
    /**
     * The constructor replaces this list with its argument, which may be null; getItemCount treats
     * null as an empty list.
     */
    public List<TeamPromoteBean1> items = new ArrayList<>();

    public TeamPromoteAdapter(Context appContext, String type, List<TeamPromoteBean1> items) {
        this.appContext = appContext;
        this.dataType = type;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamPromoteBean1 bean = items.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind(bean);
        } else if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bind(bean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's item type picks the layout: 10 gives a content row and any other value gives
        // a title row.
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: items typed 0, 10, 10 give one title row followed by two content rows.
        if (viewType == 10) {
            View view = LayoutInflater.from(appContext).inflate(R.layout.team_promote_rv_content_item, parent, false);
            ContentHolder contentHolder = new ContentHolder(view);
            // This is set once at creation rather than in bind because dataType is set only by the
            // constructor and is the same for every row.
            contentHolder.dataType = dataType;
            return contentHolder;
        } else {
            View view = LayoutInflater.from(appContext).inflate(R.layout.team_promote_rv_title_item, parent, false);
            return new TitleHolder(view);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {

        private final TextView dataText;
        private final TextView monkeyText;
        private final RecyclerView contentRecycler;
        private String dataType;

        public ContentHolder(View view) {
            super(view);
            dataText = (TextView) view.findViewById(R.id.team_promote_content_data);
            monkeyText = (TextView) view.findViewById(R.id.team_promote_content_monkey);
            contentRecycler = (RecyclerView) view.findViewById(R.id.team_promote_content_rv);
            // The tag marks this view as a content row (false), while title rows carry true.
            view.setTag(false);
        }

        public void bind(TeamPromoteBean1 bean) {
            dataText.setText(bean.getContent_data());
            monkeyText.setText(bean.getContent_monkey());
            // A new layout manager and adapter are set on every bind, so a recycled row drops the
            // nested list of the bean it showed before.
            contentRecycler.setLayoutManager(new LinearLayoutManager(appContext));
            // Passes the owning adapter's dataType and the static appContext to the nested rows.
            contentRecycler.setAdapter(new TeamPromoteContentAdapter(appContext, dataType, bean.getContentList()));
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

        public void bind(TeamPromoteBean1 bean) {
            monthText.setText(bean.getTitle_month());
            monkeyText.setText(bean.getTitle_monkey());
        }
    }
}
