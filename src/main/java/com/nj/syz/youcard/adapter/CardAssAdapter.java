/*
 * Lists account entries from string maps, colouring each amount and showing or hiding an extra
 * block according to the row's "supportType". A tap routes to a detail screen chosen by the row's
 * "accountType". Binding reads both type values once per row, sets colour and visibility first,
 * and then writes seven text fields. The click listener keeps the captured "accountType" and
 * switches on it when tapped. CardAssViewHolder resolves its nine views once at inflate time, so
 * binding does no lookups.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.ActiveCashBackActivity;
import com.nj.syz.youcard.activity.MerchantsExpandActivity;
import com.nj.syz.youcard.activity.OtherRewardActivity;
import com.nj.syz.youcard.activity.RecommendCardActivity;
import com.nj.syz.youcard.activity.WithdrawalDetailsActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

public class CardAssAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * One map per row, read by key on each bind; a null list yields zero rows.
     */
    private List<Map<String,String>> items;

    public CardAssAdapter(Context context,List<Map<String,String>> items){
        this.context=context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  CardAssViewHolder){
            // Both values are read once and made final so the click listener below can keep them
            // after binding ends.
            final String supportType = items.get(position).get("supportType");
            final String accountType = items.get(position).get("accountType");
            // "1" makes the amount red and hides rootLayout; "2" shows rootLayout and uses the
            // theme colour. Any other value, or none, sets neither, so a reused holder keeps the
            // colour and visibility of the row it showed before.
            if("1".equals(supportType)){
                ((CardAssViewHolder)holder).amountView.setTextColor(Color.parseColor("#ff0000"));
                ((CardAssViewHolder)holder).rootLayout.setVisibility(View.GONE);
            }else if("2".equals(supportType)){
                ((CardAssViewHolder)holder).rootLayout.setVisibility(View.VISIBLE);
                ((CardAssViewHolder)holder).amountView.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
            ((CardAssViewHolder)holder).timeView.setText(items.get(position).get("createTime"));
            ((CardAssViewHolder)holder).amountView.setText(items.get(position).get("amount"));
            ((CardAssViewHolder)holder).dateView.setText(items.get(position).get("createTime"));
            ((CardAssViewHolder)holder).profitView.setText(items.get(position).get("profit"));
            ((CardAssViewHolder)holder).topView.setText(items.get(position).get("top"));
            ((CardAssViewHolder)holder).centerView.setText(items.get(position).get("center"));
            ((CardAssViewHolder)holder).bottomView.setText(items.get(position).get("bottom"));

            ((CardAssViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching on a null string throws NullPointerException, so rows tapped
                    // without "accountType" are ignored here.
                    if (accountType == null) return;
                    // Each case opens its screen with the adapter's context. "2" and any value not
                    // listed do nothing, and "7" and "8" open the same screen. "3" and "4" open
                    // the same screen and differ only in the "type" extra, "1" or "2".
                    switch (accountType){
                        case "2":
                            break;
                        case "1":
                            context.startActivity(new Intent(context, WithdrawalDetailsActivity.class));
                            break;
                        case "3":
                            Intent intent1 = new Intent(context, MerchantsExpandActivity.class);
                            intent1.putExtra("type","1");
                            context.startActivity(intent1);
                            break;
                        case "4":
                            Intent intent = new Intent(context, MerchantsExpandActivity.class);
                            intent.putExtra("type","2");
                            context.startActivity(intent);
                            break;
                        case "5":
                            context.startActivity(new Intent(context, ActiveCashBackActivity.class));
                            break;
                        case "6":
                            context.startActivity(new Intent(context, RecommendCardActivity.class));
                            break;
                        case "7":
                            context.startActivity(new Intent(context, OtherRewardActivity.class));
                            break;
                        case"8":
                            context.startActivity(new Intent(context, OtherRewardActivity.class));
                            break;
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout's own size parameters
        // and leaves attaching the view to RecyclerView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_ass_rv_item,parent,false);
        return new CardAssViewHolder(rootView);
    }




    /**
     * Caches every view the bind step writes; being private, it is created only by this adapter.
     */
    private static class CardAssViewHolder extends   RecyclerView.ViewHolder{

        private final TextView timeView;
        private final TextView amountView;
        private final TextView dateView;
        private final TextView profitView;
        private final TextView topView;
        private final TextView centerView;
        private final TextView bottomView;
        private final AutoLinearLayout linearLayout;
        private final AutoRelativeLayout rootLayout;

        public CardAssViewHolder(View view) {
            super(view);

            // timeView and dateView are found under different ids but both receive the same
            // "createTime" value during binding.
            timeView = (TextView) view.findViewById(R.id.card_ass_rv_item_time);
            amountView = (TextView) view.findViewById(R.id.card_ass_rv_item_monkey);
            dateView = (TextView) view.findViewById(R.id.card_ass_rv_item_date);
            profitView = (TextView) view.findViewById(R.id.card_ass_rv_item_trading);
            topView = (TextView) view.findViewById(R.id.card_ass_rv_item_top);
            centerView = (TextView) view.findViewById(R.id.card_ass_rv_item_center);
            bottomView = (TextView) view.findViewById(R.id.card_ass_rv_item_bottom);
            linearLayout = (AutoLinearLayout) view.findViewById(R.id.card_ass_rv_item_ll);
            rootLayout = (AutoRelativeLayout) view.findViewById(R.id.card_ass_rv_item_rl);
        }
    }

}
