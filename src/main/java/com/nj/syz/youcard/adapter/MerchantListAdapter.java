/*
 * Lists merchants, each row filled from a map: name, sn, activation state, creation date and type
 * as text, an amount and label chosen by "isTradingOption", and an icon chosen by "terminal_type".
 * Tapping a row opens MerchantDetailActivity with the row's "reportId" and "terminal_type".
 * Tapping the phone icon asks the hosting screen, cast to ActivitySupport, for CALL_PHONE; once it
 * is granted, the row's "phone" is called. The constructor's context therefore has to be an
 * ActivitySupport, or the cast fails on the first phone tap.
 */
package com.nj.syz.youcard.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.MerchantDetailActivity;
import com.nj.syz.youcard.activity.MerchantListActivity;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.Map;

/**
 * @Description: 商户列表 RecyclerView Adapter
 */

public class MerchantListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Map<String, String>> data;

    public MerchantListAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MerchantListViewHolder) {

            // Read once here because the icon choice below compares it several times.
            final String terminalType = data.get(position).get("terminal_type");

            ((MerchantListViewHolder) holder).merchantNameView.setText(data.get(position).get("merchantName"));
            ((MerchantListViewHolder) holder).snView.setText(data.get(position).get("sn"));
            ((MerchantListViewHolder) holder).stateView.setText(data.get(position).get("isActivation"));
            ((MerchantListViewHolder) holder).dateView.setText(data.get(position).get("createDate"));
            ((MerchantListViewHolder) holder).typeView.setText(data.get(position).get("type"));

            // "1" shows "toDayAmount" in red labelled 昨日交易, "2" shows "thisMonthAmount" in red
            // labelled 当月交易, and "3" shows "toDayAmount" in the gray tv_gray_color. Any other
            // value sets none of these, so the amount and label keep whatever this recycled holder
            // showed before.
            if ("1".equals(data.get(position).get("isTradingOption"))) {
                ((MerchantListViewHolder) holder).dayAmountView.setText(data.get(position).get("toDayAmount"));
                ((MerchantListViewHolder) holder).dayAmountView.setTextColor(Color.parseColor("#FF0000"));
                ((MerchantListViewHolder) holder).typeLabelView.setText("昨日交易: ");
            } else if ("2".equals(data.get(position).get("isTradingOption"))) {
                ((MerchantListViewHolder) holder).dayAmountView.setText(data.get(position).get("thisMonthAmount"));
                ((MerchantListViewHolder) holder).dayAmountView.setTextColor(Color.parseColor("#FF0000"));
                ((MerchantListViewHolder) holder).typeLabelView.setText("当月交易: ");
            } else if ("3".equals(data.get(position).get("isTradingOption"))) {
                ((MerchantListViewHolder) holder).dayAmountView.setText(data.get(position).get("toDayAmount"));
                ((MerchantListViewHolder) holder).typeLabelView.setText("昨日交易: ");
                ((MerchantListViewHolder) holder).dayAmountView.setTextColor(context.getResources().getColor(R.color.tv_gray_color));
            }

            // Icons by type: "1" ys, "2" rhb, "3" xpos, "4" lkl, "5" or "7" ls, "8" sypro. Other
            // values such as "6" or null set no icon, leaving the previous one in place.
            if ("1".equals(terminalType)) {
                ((MerchantListViewHolder) holder).typeIcon.setImageResource(R.drawable.img_merchant_liet_ys);
            } else if ("2".equals(terminalType)) {
                ((MerchantListViewHolder) holder).typeIcon.setImageResource(R.drawable.img_merchant_liet_rhb);
            } else if ("5".equals(terminalType) || "7".equals(terminalType)) {
                ((MerchantListViewHolder) holder).typeIcon.setImageResource(R.drawable.img_merchant_liet_ls);
            } else if ("4".equals(terminalType)) {
                ((MerchantListViewHolder) holder).typeIcon.setImageResource(R.drawable.img_merchant_liet_lkl);
            } else if ("3".equals(terminalType)) {
                ((MerchantListViewHolder) holder).typeIcon.setImageResource(R.drawable.img_merchant_liet_xpos);
            } else if ("8".equals(terminalType)) {
                ((MerchantListViewHolder) holder).typeIcon.setImageResource(R.drawable.img_merchant_liet_sypro);
            }

            ((MerchantListViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MerchantDetailActivity.class);
                    // "terminal_type" is read from the map again here rather than from the local
                    // copy taken above; both give the same value.
                    intent.putExtra("reportId", data.get(position).get("reportId"));
                    intent.putExtra("terminal_type", data.get(position).get("terminal_type"));
                    context.startActivity(intent);
                }
            });

            ((MerchantListViewHolder) holder).phoneIcon.setOnClickListener(new View.OnClickListener() {
                // The adapter is built with one of the app's screens (MerchantListActivity,
                // MyMerchantActivity) as its context.
                @Override
                public void onClick(View view) {
                    ((ActivitySupport) context).requestPermissions(context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            new ActivitySupport.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // ACTION_CALL places the call directly instead of only opening
                                    // the dialer, which is why CALL_PHONE is requested first; a
                                    // phone value of "123" becomes the URI "tel:123".
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + data.get(position).get("phone")));
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onDenied() {
                                    // On denial the call is skipped and only a toast is shown.
                                    ToastUtil.show("权限获取失败");
                                }
                            });

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached so RecyclerView can add it.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_my_merchant_rv_item, parent, false);
        return new MerchantListViewHolder(view);
    }

    private static class MerchantListViewHolder extends RecyclerView.ViewHolder {
        private final ImageView phoneIcon;
        private final ImageView typeIcon;
        private final TextView merchantNameView;
        private final TextView snView;
        private final TextView stateView;
        private final TextView dateView;
        private final TextView dayAmountView;
        private final TextView typeView;
        private final TextView typeLabelView;
        /**
         * The row's click target; the phone icon inside it has its own handler.
         */
        private final AutoLinearLayout rootLayout;

        public MerchantListViewHolder(View view) {
            super(view);
            // All ten child views are resolved once per holder and reused across rebinds.
            rootLayout = (AutoLinearLayout) view.findViewById(R.id.merchant_list_rv_ll);
            merchantNameView = (TextView) view.findViewById(R.id.merchant_list_merchant_name);
            phoneIcon = (ImageView) view.findViewById(R.id.merchant_list_phone);
            typeIcon = (ImageView) view.findViewById(R.id.merchant_list_img_icon);
            snView = (TextView) view.findViewById(R.id.merchant_list_sn);
            stateView = (TextView) view.findViewById(R.id.merchant_list_state);
            dateView = (TextView) view.findViewById(R.id.merchant_list_date);
            dayAmountView = (TextView) view.findViewById(R.id.merchant_list_day_monkey);
            typeView = (TextView) view.findViewById(R.id.merchant_list_type);
            typeLabelView = (TextView) view.findViewById(R.id.merchant_list_tv_type);
        }
    }
}
