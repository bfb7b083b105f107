/*
 * Lists system notices in a RecyclerView from string maps. Each row shows the date, the title,
 * HTML-formatted content, an optional picture and a read or unread icon. The picture is hidden
 * when "imgUrl" is the empty string; otherwise Glide loads it. A row click opens the notice detail
 * screen with a URL built from the row's "jumpUrl", the stored "token" preference and the notice
 * number.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.SystemInformDetailActivity;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

public class SystemInformAdapter extends RecyclerView.Adapter {
    private List<Map<String, String>> items;
    private Context context;

    public SystemInformAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_system_inform_item, parent, false);
        return new SystemInformViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SystemInformViewHolder) {
            // Only an exact empty string hides the image. A missing (null) "imgUrl" falls into the
            // else branch and is handed to Glide.
            if ("".equals(items.get(position).get("imgUrl"))) {
                ((SystemInformViewHolder) holder).imageView.setVisibility(View.GONE);
                ((SystemInformViewHolder) holder).timeView.setText(items.get(position).get("createDate"));
                ((SystemInformViewHolder) holder).titleView.setText(items.get(position).get("title"));
                ((SystemInformViewHolder) holder).contentView.setText(Html.fromHtml(items.get(position).get("content")));
                // "否" selects the unread icon and "是" the read icon. Any other value, including
                // null, leaves the icon from the holder's previous binding.
                if ("否".equals(items.get(position).get("isRead"))) {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_unread);
                } else if ("是".equals(items.get(position).get("isRead"))) {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_read);
                }
            } else {
                ((SystemInformViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                // VISIBLE is set first because an earlier binding of this recycled holder may have
                // hidden the image view.
                Glide.with(context).load(items.get(position).get("imgUrl")).into(((SystemInformViewHolder) holder).imageView);
                ((SystemInformViewHolder) holder).timeView.setText(items.get(position).get("createDate"));
                ((SystemInformViewHolder) holder).titleView.setText(items.get(position).get("title"));
                ((SystemInformViewHolder) holder).contentView.setText(Html.fromHtml(items.get(position).get("content")));
                if ("否".equals(items.get(position).get("isRead"))) {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_unread);
                } else if ("是".equals(items.get(position).get("isRead"))) {
                    ((SystemInformViewHolder) holder).stateView.setImageResource(R.drawable.img_read);
                }
            }
            ((SystemInformViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SystemInformDetailActivity.class);
                    // The URL is jumpUrl + "/" + token + "/content_id/" + sysNoticeNo. For
                    // example, jumpUrl "a/b", token "t" and notice "9" give "a/b/t/content_id/9".
                    // The token is read from shared preferences at click time, not at bind time.
                    intent.putExtra("SystemDetailJumpUrL", items.get(position).get("jumpUrl") + "/" + SharedPrefUtil.getString(context, "token") + "/content_id/" + items.get(position).get("sysNoticeNo"));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Caches the row's views once per holder, so binding only sets content and visibility.
     */
    private static class SystemInformViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;
        private final TextView contentView;
        private final TextView titleView;
        private final ImageView imageView;
        private final ImageView stateView;
        private final AutoRelativeLayout itemLayout;

        public SystemInformViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.system_inform_item_time);
            titleView = view.findViewById(R.id.system_inform_item_title);
            contentView = view.findViewById(R.id.system_inform_item_content);
            imageView = view.findViewById(R.id.system_inform_item_img);
            stateView = view.findViewById(R.id.img_item_state);
            itemLayout = view.findViewById(R.id.system_inform_item_rl);
        }
    }
}
