/*
 * Builds the home screen's icon grid from a list of maps with "menuId", "state", "img" and "name".
 * Rows whose "state" is "1" show their icon and name; any other state collapses the row. Each
 * row's click handler switches on its "menuId" to open one of nine screens, and the userId passed
 * to the constructor is used only when opening QuickCardActivity.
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
import com.nj.syz.youcard.activity.CardFriendClassActivity;
import com.nj.syz.youcard.activity.MachineMaterialActivity;
import com.nj.syz.youcard.activity.MachinesBelongActivity;
import com.nj.syz.youcard.activity.MerchantsReportedActivity;
import com.nj.syz.youcard.activity.MyTradingNewActivity;
import com.nj.syz.youcard.activity.QuickCardActivity;
import com.nj.syz.youcard.activity.SubmitRepairActivity;
import com.nj.syz.youcard.activity.UserTreasureActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * @Description: 　首页网格图标adapter
 */

public class HomeMenuAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Map<String, String>> menuItems;
    private String userId;

    public HomeMenuAdapter(Context context, String userId, List<Map<String, String>> menuItems) {
        this.context = context;
        this.userId = userId;
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            // The id is copied into a final local so the click handler keeps the value read at
            // bind time.
            final String menuId = menuItems.get(position).get("menuId");
            // Comparing with the literal first means a missing "state" key (null) also hides the
            // row.
            if ("1".equals(menuItems.get(position).get("state"))) {
                Glide.with(context).load(menuItems.get(position).get("img")).into(((MenuViewHolder) holder).iconView);
                ((MenuViewHolder) holder).titleView.setText(menuItems.get(position).get("name"));
                ((MenuViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
            } else {
                ((MenuViewHolder) holder).itemLayout.setVisibility(View.GONE);
            }
            ((MenuViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // menuId must be non-null here, since a switch on a null String throws; ids
                    // other than "1" to "9" match no case and the tap does nothing.
                    switch (menuId) {
                        //我的宝箱
                        case "1":
                            context.startActivity(new Intent(context, UserTreasureActivity.class));
                            break;
                        //我的交易
                        case "2":
                            context.startActivity(new Intent(context, MyTradingNewActivity.class));
                            break;
                        //商户进件
                        case "3":
                            context.startActivity(new Intent(context, MerchantsReportedActivity.class));
                            break;
                        //机具物料
                        case "4":
                            context.startActivity(new Intent(context, MachineMaterialActivity.class));
                            break;
                        //机器归属查询
                        case "5":
                            context.startActivity(new Intent(context, MachinesBelongActivity.class));
                            break;
                        //卡友课堂
                        case "6":
                            context.startActivity(new Intent(context, CardFriendClassActivity.class));
                            break;
                        // Opens SubmitRepairActivity with no extras.
                        case "7":
                            context.startActivity(new Intent(context, SubmitRepairActivity.class));
                            break;
                        case "8":
                            // This is the only case that forwards the constructor's userId, under
                            // the "UserId" key.
                            Intent intent = new Intent(context, QuickCardActivity.class);
                            intent.putExtra("UserId", userId);
                            context.startActivity(intent);
                            break;
                        case "9":
                            // Unlike the other cases, this opens a web page in ActiveActivity,
                            // with a fixed title and a fixed URL rather than values from the row's
                            // map.
                            Intent intents = new Intent(context, ActiveActivity.class);
                            intents.putExtra("fromPageToActive", "homeBottomBanner");
                            intents.putExtra("HomeBankTitle", "商户进件");
                            intents.putExtra("ActiveUrl", "https://ysf.yeahka.com/lesk/customer/info1.html?agentNo=YOUR_AGENT_NO");
                            context.startActivity(intents);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every grid cell uses the same layout; viewType is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.home_grid_rv_item, parent, false);
        return new MenuViewHolder(view);
    }

    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;
        private final AutoRelativeLayout itemLayout;

        public MenuViewHolder(View view) {
            super(view);
            // The outer layout is both the visibility target and the click target for the whole
            // cell.
            itemLayout = (AutoRelativeLayout) view.findViewById(R.id.home_grid_rv_item);
            iconView = (ImageView) view.findViewById(R.id.home_grid_img);
            titleView = (TextView) view.findViewById(R.id.home_grid_tv);
        }
    }
}
