/*
 * Lists basic lessons, one row per map: an image from "imgUrl", a fixed "基础" label and the map's
 * "title" as the description. Tapping a row opens ActiveActivity with a URL built from the row's
 * "jumpUrl", the stored "token" and the row's "bannerId". BasicClassViewHolder resolves the four
 * child views once, and onBindViewHolder fills them and sets the click handler each time a row is
 * bound.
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

/**
 * @Description: 基础课 adapter
 */

public class BasicClassAdapter2 extends RecyclerView.Adapter {
    private Context context;

    private List<Map<String, String>> data;

    public BasicClassAdapter2(Context context, List<Map<String, String>> data1) {
        this.context = context;
        this.data = data1;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BasicClassViewHolder) {

            // Every row gets the same title text; only the image and description come from the
            // row's map.
            Glide.with(context).load(data.get(position).get("imgUrl"))
                    .into(((BasicClassViewHolder) holder).imageView);
            ((BasicClassViewHolder) holder).titleView.setText("基础");
            ((BasicClassViewHolder) holder).descView.setText(data.get(position).get("title"));

            ((BasicClassViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActiveActivity.class);
                    intent.putExtra("fromPageToActive", "mediumclass");
                    // Pieces are joined as jumpUrl + token + "/cid/" + bannerId, so jumpUrl "a/",
                    // token "T" and bannerId "5" give "a/T/cid/5"; the "fromPageToActive" extra
                    // tells ActiveActivity the source is "mediumclass".
                    intent.putExtra("ActiveUrl",
                            data.get(position).get("jumpUrl") + SharedPrefUtil.getString(context, "token")
                                    + "/cid/" + data.get(position).get("bannerId"));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without attaching it, leaving RecyclerView to add it.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_basic_class_item, parent, false);
        return new BasicClassViewHolder(view);
    }

    public static class BasicClassViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView descView;
        private final AutoRelativeLayout itemLayout;

        public BasicClassViewHolder(View view) {
            super(view);
            // The click listener goes on this outer layout, so a tap anywhere in the row opens the
            // page.
            itemLayout = (AutoRelativeLayout) view.findViewById(R.id.basic_class_item);
            imageView = (ImageView) view.findViewById(R.id.basic_class_img);
            titleView = (TextView) view.findViewById(R.id.basic_class_tv);
            descView = (TextView) view.findViewById(R.id.basic_class_tv_des);
        }
    }
}
