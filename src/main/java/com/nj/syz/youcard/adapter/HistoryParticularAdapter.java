/*
 * Shows history records as title rows and content rows, where each content row holds a nested
 * list. Each Performer1 supplies its own view type. Type 10 becomes a content holder with a date,
 * an amount and a child RecyclerView, and every other type becomes a title holder with two text
 * values. onBindViewHolder passes the bean to whichever holder it received.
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
import com.nj.syz.youcard.bean.Performer1;

import java.util.ArrayList;
import java.util.List;

public class HistoryParticularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{



    /**
     * This field is static so the static holders can read it. Each constructor call sets it for
     * all instances of this class, and holders bind with the latest value.
     */
    public static Context context;
    public List<Performer1> items = new ArrayList<>();

    public HistoryParticularAdapter(Context context, List<Performer1> items) {
        this.context=context;
        this.items=items;
    }


    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called on it directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Performer1 performer = items.get(position);
        if(holder instanceof HistoryContentViewHolder){
            ((HistoryContentViewHolder)holder).bind(performer);
        }
        if(holder instanceof HistoryTitleViewHolder){
            ((HistoryTitleViewHolder)holder).bind(performer);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 10 picks the content layout; any other type falls through to the title layout.
        if(viewType==10){
            View contentView = LayoutInflater.from(context).inflate(R.layout.history_particular_content,parent,false);
            return new HistoryContentViewHolder(contentView);
        }
        View titleView = LayoutInflater.from(context).inflate(R.layout.history_particular_title,parent,false);
        return new HistoryTitleViewHolder(titleView);
    }

    static class HistoryContentViewHolder extends RecyclerView.ViewHolder{

        private final TextView timeView;
        private final TextView amountView;
        private final RecyclerView childRecycler;

        public HistoryContentViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.text_time);
            amountView = (TextView) view.findViewById(R.id.text_monkey);
            childRecycler = (RecyclerView) view.findViewById(R.id.three_child_rv);
            // The tag is false for content rows and true for title rows, marking which kind a view
            // belongs to.
            view.setTag(false);

        }

        public void bind(Performer1 group) {
            // A fresh layout manager and DeviceAdapter are set on each bind, so a reused holder
            // shows only the current group's list.
            childRecycler.setLayoutManager(new LinearLayoutManager(context));
            DeviceAdapter monthDeviceVoAdapter = new DeviceAdapter(context, group.getList());
            childRecycler.setAdapter(monthDeviceVoAdapter);

            timeView.setText(group.getDate());
            amountView.setText(group.getNum());
        }
    }

    static class HistoryTitleViewHolder extends RecyclerView.ViewHolder{

        private TextView leftView;
        private TextView rightView;

        public HistoryTitleViewHolder(View view) {
            super(view);
            leftView = (TextView) view.findViewById(R.id.text_left);
            rightView = (TextView) view.findViewById(R.id.text_right);
            view.setTag(true);

        }
        public void bind(Performer1 monthVoGroup){
            leftView.setText(monthVoGroup.getTitleTime());
            rightView.setText(monthVoGroup.getTitleMonkey());
        }
    }

}
