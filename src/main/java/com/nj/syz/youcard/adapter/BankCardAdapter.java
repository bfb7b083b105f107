/*
 * Shows a user's bank cards in a RecyclerView, one colored card per map with bank name, type and
 * the tail of the card number. A tap posts a BankCardEvent carrying "5" and the card id on the
 * default EventBus and closes the hosting BankCardListActivity, so the chosen card reaches
 * whichever subscriber listens. A long press is passed to an optional OnItemLongClickListener set
 * through setItemLongClickListener.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.BankCardListActivity;
import com.nj.syz.youcard.event.BankCardEvent;
import com.zhy.autolayout.AutoLinearLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class BankCardAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> dataList;
    /**
     * Null until setItemLongClickListener is called; long presses are still consumed while it is
     * null.
     */
    private OnItemLongClickListener itemLongClickListener = null;

    public BankCardAdapter(Context context, List<Map<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bank_list_item, parent, false);
        return new BankCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BankCardViewHolder) {
            // number must be non-null and at least four characters long, or the substring below
            // throws.
            String number = dataList.get(position).get("number");
            String bankName = dataList.get(position).get("bankName");
            ((BankCardViewHolder) holder).bankName.setText(bankName);
            ((BankCardViewHolder) holder).bankType.setText(dataList.get(position).get("bankType"));
            // only the last four digits of the card number are shown
            ((BankCardViewHolder) holder).cardNumber.setText(
                    number.substring(number.length() - 4, number.length()));
            // Banks matching neither name rule get the layout's own background back. Each row's
            // background is mutated first, so setColor changes only that row.
            if (!TextUtils.isEmpty(bankName)) {
                // The tests run in order, so a name containing both 农业 and 工商 gets #02B4A6. A null
                // or empty name skips them and gets #296d56. The GradientDrawable casts require
                // the row background to be a GradientDrawable, including bank_card_bg when a row
                // that was given it is recycled.
                if (bankName.contains("农业") || bankName.contains("邮政")) {
                    ((GradientDrawable) ((BankCardViewHolder) holder).layout.getBackground().mutate())
                            .setColor(Color.parseColor("#02B4A6"));
                } else if (bankName.contains("工商")) {
                    ((GradientDrawable) ((BankCardViewHolder) holder).layout.getBackground().mutate())
                            .setColor(Color.parseColor("#C74E58"));
                } else {
                    ((BankCardViewHolder) holder).layout.setBackgroundResource(R.drawable.bank_card_bg);
                }
            } else {
                ((GradientDrawable) ((BankCardViewHolder) holder).layout.getBackground().mutate())
                        .setColor(Color.parseColor("#296d56"));
            }
            ((BankCardViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the list at click time for the bound position. finish()
                    // right after posting needs the context to be a BankCardListActivity, or the
                    // cast throws.
                    EventBus.getDefault().post(new BankCardEvent("5",
                            dataList.get(position).get("id")));
                    ((BankCardListActivity) context).finish();
                }
            });

            ((BankCardViewHolder) holder).layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(v,position);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });

        }
    }

    /**
     * Replaces any earlier listener; passing null turns long-press reporting off.
     */
    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Caches the card layout and its three text views for one row.
     */
    private static class BankCardViewHolder extends RecyclerView.ViewHolder {
        private final TextView bankName;
        private final TextView bankType;
        private final TextView cardNumber;
        private final AutoLinearLayout layout;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            layout = (AutoLinearLayout) itemView.findViewById(R.id.bank_list_ll);
            bankName = (TextView) itemView.findViewById(R.id.bank_list_tv1);
            bankType = (TextView) itemView.findViewById(R.id.bank_list_tv2);
            cardNumber = (TextView) itemView.findViewById(R.id.bank_list_tv4);
        }
    }

    /**
     * Receives the pressed row view and the position the row had when it was bound.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view , int position);
    }
}
