/*
 * Backs a drop-down list of strings in which the selected entry is drawn in the theme colour with
 * a trailing icon. getView reuses a passed-in view through the holder kept in its tag. updateView
 * styles the row by comparing its position with selectedPosition, and setSelectedPosition stores a
 * new choice and redraws every row.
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

public class DropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * Starts at -1, meaning no entry has been chosen yet.
     */
    private int selectedPosition = -1;
    public DropDownAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }
    private void updateView (int position, DropDownViewHolder holder) {
        holder.textView.setText(items.get(position));
        // While nothing is selected only the text is set, so rows keep the colour and icon from
        // the layout or from an earlier use of the reused view.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
                // The icon goes in the right-hand compound drawable slot at its intrinsic size,
                // and unselected rows clear that slot again.
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.drop_down_selected_icon), null);
            }else{
                holder.textView.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DropDownViewHolder holder;
        if(view!=null){
            holder = (DropDownViewHolder) view.getTag();
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down,null);
            holder = new DropDownViewHolder(view);
            view.setTag(holder);
        }
        updateView(position,holder);
        return view;
    }

    static class DropDownViewHolder {
        TextView textView;

        DropDownViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text);
        }
    }
}
