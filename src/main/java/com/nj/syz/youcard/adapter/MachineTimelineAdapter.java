/*
 * Draws a machine's ownership history as a vertical timeline, one row per MachineBelongBean.
 * getItemViewType marks the first row as type 0 and every other row as type 1. onBindViewHolder
 * styles the row's top line, text colour and dot by that type, then TimelineViewHolder.bind sets
 * the text and hides the bottom line on the last row. The holder is an inner class because bind
 * reads the adapter's machines list to find that last row.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.MachineBelongBean;

import java.util.ArrayList;
import java.util.List;

public class MachineTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is replaced by the constructor's argument, which may be null; getItemCount
     * then reports zero rows.
     */
    private List<MachineBelongBean> machines = new ArrayList<>();

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;

    public MachineTimelineAdapter(Context context, List<MachineBelongBean> machines) {
        inflater = LayoutInflater.from(context);
        this.machines = machines;
    }

    @Override
    public int getItemCount() {
        return machines == null ? 0 : machines.size();
    }

    /**
     * viewType is ignored, so both row types inflate the same layout and differ only in how they
     * are styled at bind time.
     */
    public TimelineViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TimelineViewHolder(inflater.inflate(R.layout.machine_belong_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineViewHolder viewHolder = (TimelineViewHolder) holder;
        // Each branch sets visibility, colour and dot background, so a recycled holder moving
        // between the first and later rows carries over no styling.
        if (getItemViewType(position) == 0) {//第一项隐藏顶部的线，文字为紫色
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.stationText.setTextColor(Color.parseColor("#8C7BD9"));
            viewHolder.dotView.setBackgroundResource(R.drawable.timelline_dot_first);

        } else if (getItemViewType(position) == 1) {//其余项显示顶部的线，文字为深灰色
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.stationText.setTextColor(Color.parseColor("#414141"));
            viewHolder.dotView.setBackgroundResource(R.drawable.timelline_dot_normal);
        }
        // Text and the bottom line are handled in bind after the type-based styling.
        viewHolder.bind(machines.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        //第一项与其余项使用不同的样式
        int type;
        // For three rows the types are 0, 1, 1; only position 0 gets the first-row style.
        if (position == 0) {//如果是第一个返回0
            type = 0;
        } else {
            type = 1;
        }
        return type; //返回的type值即onCreateViewHolder中的viewType
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, which returns the concrete TimelineViewHolder that
        // onBindViewHolder casts to.
        return createHolder(parent, viewType);
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        private TextView stationText;
        private TextView topLine;
        /**
         * Hidden only on the last row, so the line ends at the final entry.
         */
        private TextView bottomLine;
        private TextView dotView;

        public TimelineViewHolder(View view) {
            super(view);
            stationText = (TextView) view.findViewById(R.id.tvAcceptStation);
            topLine = (TextView) view.findViewById(R.id.tvTopLine);
            bottomLine = (TextView) view.findViewById(R.id.tvBottomLine);
            dotView = (TextView) view.findViewById(R.id.tvDot);
        }

        public void bind(MachineBelongBean machine, int index) {
            if (machines.size() > 0) {
                // The first row reads "机具在" + station + "名下"; a later row with time "T" and
                // station "S" reads "T划分给S".
                if (index == 0) {
                    // The first row shows the accept station with an ownership phrase; the other rows
                    // show the time and the station the machine was assigned to.
                    stationText.setText("机具在" + machine.getAcceptStation() + "名下");
                } else {
                    stationText.setText(machine.getAcceptTime() + "划分给" + machine.getAcceptStation());
                }
                // With three rows only index 2 hides the bottom line. With a single row, index 0
                // is both first and last, so its top line is hidden by the type-0 styling and its
                // bottom line is hidden here.
                if (index == (machines.size() - 1)) {
                    bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
