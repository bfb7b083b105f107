/*
 * Backs a single-choice list of strings in an AdapterView, with one item drawn as checked. getView
 * reuses a passed-in view through the holder stored in its tag and calls updateView. updateView
 * styles each item by comparing its position with selectedPosition, and setSelectedPosition
 * changes that value and redraws all items.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.syz.youcard.R;

import java.util.List;

public class ConstellationAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * -1 means nothing is selected, so every item is drawn unchecked.
     */
    private int selectedPosition = -1;


    public ConstellationAdapter2(Context context, List<String> items) {

        this.context = context;
        this.items = items;
    }
    private void updateView (int position, ConstellationViewHolder holder) {
        holder.textView.setText(items.get(position));
        // Unlike DropDownAdapter, every branch sets both colour and background, so a reused view
        // never keeps the look of the item it showed before.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.textView.setBackgroundResource(R.drawable.img_radio_check);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.tv_normal_color));
                holder.textView.setBackgroundResource(R.drawable.img_radio_uncheck);
            }
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.tv_normal_color));
            holder.textView.setBackgroundResource(R.drawable.img_radio_uncheck);
        }
    }
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items==null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are never returned through getItem, which gives null for every position; the id is
        // simply the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ConstellationViewHolder holder;
        if(view!=null){
            holder = (ConstellationViewHolder) view.getTag();
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_constellation_layout,null);
            holder = new ConstellationViewHolder(view);
            view.setTag(holder);
        }
        updateView(position,holder);
        return view;
    }

    static class ConstellationViewHolder {
        TextView textView;

        ConstellationViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text);
        }
    }
}
