/*
 * Backs a list-style view with one text row per map, showing its "terminalName" entry, and
 * highlights at most one row. getView reuses recycled rows through a holder kept in the view tag.
 * bindView then styles each row as checked or unchecked by comparing its position with the stored
 * selection, which setSelectedPosition changes before rebinding.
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
import java.util.Map;

public class ConstellationAdapter extends BaseAdapter {
    private List<Map<String, String>> items;
    private Context context;
    /**
     * -1 means nothing is selected, and an index outside the list likewise highlights no row.
     */
    private int selectedPosition = -1;

    public ConstellationAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConstellationViewHolder holder;
        if (convertView != null) {
            holder = (ConstellationViewHolder) convertView.getTag();
        } else {
            // The holder is stored in the tag so later calls for a recycled row skip the
            // findViewById lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_constellation_layout, null);
            holder = new ConstellationViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ConstellationViewHolder holder) {
        holder.nameView.setText(items.get(position).get("terminalName"));
        // The unchecked style is set explicitly because a recycled row may still carry the checked
        // look. Example: with selection 2, row 2 gets white text on the checked background and
        // every other row gets the normal colour on the unchecked one.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.nameView.setBackgroundResource(R.drawable.img_radio_check);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_normal_color));
                holder.nameView.setBackgroundResource(R.drawable.img_radio_uncheck);
            }
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_normal_color));
            holder.nameView.setBackgroundResource(R.drawable.img_radio_uncheck);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding the visible rows moves the highlight at once instead of when rows are next
        // scrolled into view.
        notifyDataSetChanged();
    }

    static class ConstellationViewHolder {
        TextView nameView;

        ConstellationViewHolder(View view) {
            nameView = view.findViewById(R.id.text);
        }
    }
}
