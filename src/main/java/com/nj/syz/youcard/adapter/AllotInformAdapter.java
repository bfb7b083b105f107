/*
 * Binds allotment notice records to a RecyclerView, one card per map, showing the date, sender,
 * receiver, first and last machine serial and unit count. Tapping a card's detail area opens
 * AllotDetailActivity. It passes the notice's noticeTerNo as AllotId and the host activity's
 * fromPage value, so the adapter must be built with an AllotInformActivity as its context.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.AllotDetailActivity;
import com.nj.syz.youcard.activity.AllotInformActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.Map;

public class AllotInformAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> dataList;

    public AllotInformAdapter(Context context, List<Map<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.allot_inform_rv_item, parent, false);
        return new AllotInformViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns this holder type, so the check always passes here
        // and guards the casts below.
        if (holder instanceof AllotInformViewHolder) {
                ((AllotInformViewHolder) holder).time.setText(dataList.get(position).get("createDate"));
                ((AllotInformViewHolder) holder).send.setText("分配者: " + dataList.get(position).get("disAgentName"));
                ((AllotInformViewHolder) holder).receive.setText("接收者: " + dataList.get(position).get("acceptAgentName"));
                ((AllotInformViewHolder) holder).numStart.setText("机器编号 (起) : " + dataList.get(position).get("startSn"));
                ((AllotInformViewHolder) holder).numEnd.setText("机器编号 (止) : " + dataList.get(position).get("endSn"));
                ((AllotInformViewHolder) holder).count.setText("共计: " + dataList.get(position).get("terNumber") + "台");
                ((AllotInformViewHolder) holder).detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AllotDetailActivity.class);
                        // position is the one captured at bind time, and the click reads that
                        // index's map again, so it sends whatever noticeTerNo is at that index
                        // when tapped.
                        intent.putExtra("AllotId", dataList.get(position).get("noticeTerNo"));
                        // This cast throws ClassCastException if the adapter was given any other
                        // kind of Context.
                        intent.putExtra("fromPageToEnterAllotDetail", ((AllotInformActivity) context).fromPage);
                        context.startActivity(intent);
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Holds the seven views of one row, looked up once when the holder is made so binding does no
     * findViewById calls.
     */
    private static class AllotInformViewHolder extends RecyclerView.ViewHolder {
        private final TextView time;
        private final TextView send;
        private final TextView receive;
        private final TextView numStart;
        private final TextView numEnd;
        private final TextView count;
        private final AutoLinearLayout detail;

        public AllotInformViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.allot_item_time);
            send = (TextView) itemView.findViewById(R.id.allot_item_send);
            receive = (TextView) itemView.findViewById(R.id.allot_item_receive);
            numStart = (TextView) itemView.findViewById(R.id.allot_item_num_start);
            numEnd = (TextView) itemView.findViewById(R.id.allot_item_num_end);
            count = (TextView) itemView.findViewById(R.id.allot_item_count);
            detail = (AutoLinearLayout) itemView.findViewById(R.id.allot_detail);
        }
    }

}
