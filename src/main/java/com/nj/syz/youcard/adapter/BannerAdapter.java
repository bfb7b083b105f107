/*
 * Shows a list of banner images, one row per map in the list given to the constructor, and opens
 * ActiveActivity when an image is tapped. onCreateViewHolder inflates each row, BannerViewHolder
 * finds its ImageView once, and onBindViewHolder loads the row's "homeActiveUrl" image with Glide
 * and attaches the click handler. The constructor keeps the caller's list reference rather than a
 * copy.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.ActiveActivity;
import com.nj.syz.youcard.util.SharedPrefUtil;

import java.util.List;
import java.util.Map;

/**
 * @Description: 首页活动adapter
 */

public class BannerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Map<String, String>> banners;

    public BannerAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.banners = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder) {

            Glide.with(context).load(banners.get(position).get("homeActiveUrl")).into(((BannerViewHolder) holder).imageView);

            ((BannerViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActiveActivity.class);
                    intent.putExtra("fromPageToActive", "homeactive");
                    // The page URL is the row's "jumpUrl" with the stored "token" value appended
                    // directly, with no separator added here.
                    intent.putExtra("ActiveUrl",
                            banners.get(position).get("jumpUrl") + SharedPrefUtil.getString(context, "token"));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_rv_item, parent, false);
        return new BannerViewHolder(view);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            // The lookup runs once per holder, so rebinding a recycled row does not search the
            // view tree again.
            imageView = (ImageView) view.findViewById(R.id.home_rv_item_img);
        }
    }
}
