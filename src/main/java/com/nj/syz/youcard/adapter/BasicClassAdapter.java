/*
 * Shows a list of image cards built from string maps and opens a page in ActiveActivity when a
 * card is tapped. onCreateViewHolder inflates one row layout, and BasicClassViewHolder looks up
 * its four views once. onBindViewHolder fills those views from the map at that position and
 * installs the tap listener. The caller owns the list, and the adapter reads it on each bind and
 * each click.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.ActiveActivity;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

public class BasicClassAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each map is one card; the keys read are "imgUrl", "title", "jumpUrl" and "bannerId". A null
     * list counts as zero rows.
     */
    private List<Map<String,String>>items;

    public BasicClassAdapter(Context context,List<Map<String,String>>items){
        this.context= context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items ==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only holders of this adapter's own type are filled.
        if(holder instanceof  BasicClassViewHolder){
            // Glide is used as it stands; it takes the context, the "imgUrl" value and the target
            // image view.
            Glide.with(context).load(items.get(position).get("imgUrl")).into(((BasicClassViewHolder)holder).image);
            ((BasicClassViewHolder)holder).titleView.setText("基础");
            ((BasicClassViewHolder) holder).descView.setText(items.get(position).get("title"));
            ((BasicClassViewHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, so the click reads whichever
                    // map sat there when the row was last bound.
                    Intent intent = new Intent(context, ActiveActivity.class);
                    intent.putExtra("fromPageToActive", "basicclass");
                    // The URL joins the row's "jumpUrl", the stored token, "/cid/" and the row's
                    // "bannerId" with nothing added between them. For example, jumpUrl "a/", token
                    // "t" and bannerId "7" give "a/t/cid/7". A missing map key is joined as the
                    // text "null".
                    intent.putExtra("ActiveUrl",items.get(position).get("jumpUrl")+ SharedPrefUtil.getString(context,"token")+"/cid/"+items.get(position).get("bannerId"));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_basic_class_item,parent,false);
        return new BasicClassViewHolder(view);
    }


    public static class BasicClassViewHolder extends RecyclerView.ViewHolder{

        private final AutoRelativeLayout itemLayout;
        private final ImageView image;
        private final TextView titleView;
        private final TextView descView;

        public BasicClassViewHolder(View view) {
            super(view);
            itemLayout = (AutoRelativeLayout) view.findViewById(R.id.basic_class_item);
            image = (ImageView)view.findViewById(R.id.basic_class_img);
            titleView = (TextView)view.findViewById(R.id.basic_class_tv);
            descView = (TextView)view.findViewById(R.id.basic_class_tv_des);
        }
    }
}
