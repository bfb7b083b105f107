/*
 * Backs an adapter-based list of titles, each a string map read by its name key, with one row
 * shown as selected. The caller stores the selected index through setSelectedPosition, and getView
 * paints that row with the divider background, theme text colour and a visible indicator, and
 * every other row with a white background, normal text colour and the indicator gone.
 * setSelectedPosition does not refresh the list itself, so the new highlight appears only when the
 * list redraws.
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

public class TradingTitleAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String,String>> items;
    /**
     * Starts at 0, so the first row is selected before any call to setSelectedPosition.
     */
    private int selectedPosition=0;



    public TradingTitleAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        // A new row is inflated and its holder stored as the view's tag only when there is no view
        // to reuse; a reused view gets its holder back from that tag.
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_trading_title_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.indicatorView=(View)convertView.findViewById(R.id.my_trading_title_view);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        // Both branches set the background, text colour and indicator visibility, so a reused view
        // never keeps another row's highlight.
        if(position==selectedPosition){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_divider_rect));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.indicatorView.setVisibility(View.VISIBLE);
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.tv_normal_color));
            holder.indicatorView.setVisibility(View.GONE);
        }
        holder.titleView.setText(items.get(position).get("name"));
        return convertView;
    }

    class TitleViewHolder {
        private TextView titleView;
        private View indicatorView;
    }

}
