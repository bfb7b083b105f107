/*
 * Binds partner rows in a RecyclerView from string maps. Each row shows an avatar loaded by Glide
 * with a fallback drawable, the agent name, and a detail area whose content depends on the map's
 * "type" code. Tapping the phone icon asks the hosting activity for the call permission and, if it
 * is granted, dials the row's "phone" value. Tapping the row opens the partner detail screen with
 * the avatar URL and agent id. Each holder looks up its views once in its constructor, so binding
 * only sets text, visibility and listeners.
 */
package com.nj.syz.youcard.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.PartnerListActivity;
import com.nj.syz.youcard.activity.PartnerListDetailActivity;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.view.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

public class PartnerListAdapter extends RecyclerView.Adapter {
    private List<Map<String, String>> items;
    private Context context;

    public PartnerListAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_partner_list_recycle_item, parent, false);
        return new PartnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PartnerViewHolder) {
            // The type code selects the detail mode. "1", "2" and "3" show a number with a unit
            // suffix: partner count, this month's amount and merchant count. "4" and "5" show a
            // fixed real-name status text with the unit hidden. "6" shows a fixed text plus the
            // extra realView. "7" hides the detail block and realView but leaves desView and
            // typeView as they were. Each listed code sets visibility explicitly because holders
            // are recycled. A code outside 1 to 7 changes nothing, so the row keeps whatever the
            // previous binding left.
            String type = items.get(position).get("type");
            // If the "headImg" URL fails to load, the app icon drawable is shown instead.
            Glide.with(context).load(items.get(position).get("headImg")).error(R.drawable.icon).into(((PartnerViewHolder) holder).iconView);
            ((PartnerViewHolder) holder).nameView.setText(items.get(position).get("agentName"));
            if ("1".equals(type)) {
                ((PartnerViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).realView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).desView.setText(items.get(position).get("partnerCount"));
                ((PartnerViewHolder) holder).typeView.setText("人");
            } else if ("2".equals(type)) {
                ((PartnerViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).realView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).desView.setText(items.get(position).get("thisMonthAmount"));
                ((PartnerViewHolder) holder).typeView.setText("元");
            } else if ("3".equals(type)) {
                ((PartnerViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).typeView.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).realView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).desView.setText(items.get(position).get("merchantCount"));
                ((PartnerViewHolder) holder).typeView.setText("户");
            } else if ("4".equals(type)) {
                ((PartnerViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).typeView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).realView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).desView.setText("已实名");
            } else if ("5".equals(type)) {
                ((PartnerViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).typeView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).realView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).desView.setText("未实名");
            } else if ("6".equals(type)) {
                ((PartnerViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).typeView.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).realView.setVisibility(View.VISIBLE);
                ((PartnerViewHolder) holder).desView.setText("唤醒");
            } else if ("7".equals(type)) {
                ((PartnerViewHolder) holder).typeLayout.setVisibility(View.GONE);
                ((PartnerViewHolder) holder).realView.setVisibility(View.GONE);
            }

            ((PartnerViewHolder) holder).phoneView.setOnClickListener(new View.OnClickListener() {
                // The cast requires the adapter's context to be a PartnerListActivity; any other
                // context makes the click throw ClassCastException. The position used is the one
                // captured when this row was bound.
                @Override
                public void onClick(View v) {
                    ((PartnerListActivity)context).requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, new ActivitySupport.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // which is why CALL_PHONE is requested first. A null "phone" value
                            // gives the URI "tel:null".
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + items.get(position).get("phone")));
                            context.startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            // On refusal only a failure toast appears and no call is attempted.
                            ToastUtil.show("权限获取失败");
                        }
                    });
                }
            });
            ((PartnerViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the avatar URL and agent id under "pld_icon_url" and
                    // "pld_agentId", and the receiving activity must read these same keys.
                    Intent intent = new Intent(context, PartnerListDetailActivity.class);
                    intent.putExtra("pld_icon_url", items.get(position).get("headImg"));
                    intent.putExtra("pld_agentId", items.get(position).get("agentId"));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the row's views, looked up once per holder, so rebinding a recycled row avoids
     * repeated findViewById calls.
     */
    private static class PartnerViewHolder extends RecyclerView.ViewHolder {
        private final AutoRelativeLayout itemLayout;
        private final TextView nameView;
        private final TextView realView;
        private final CircleImageView iconView;
        private final ImageView phoneView;
        private final AutoLinearLayout typeLayout;
        /**
         * typeView carries the unit suffix, while desView carries the number or the status text.
         */
        private final TextView typeView;
        private final TextView desView;

        public PartnerViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.partner_list_item);
            nameView = view.findViewById(R.id.partner_list_item_name);
            realView = view.findViewById(R.id.partner_list_tv_real);
            iconView = view.findViewById(R.id.partner_list_item_img_icon);
            phoneView = view.findViewById(R.id.partner_list_item_img_phone);
            typeLayout = view.findViewById(R.id.partner_list_item_ll);
            typeView = view.findViewById(R.id.partner_list_item_tv_type);
            desView = view.findViewById(R.id.partner_list_item_tv_des);
        }
    }
}
