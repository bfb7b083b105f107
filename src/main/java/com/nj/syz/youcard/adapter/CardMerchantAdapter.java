/*
 * Lists card applications from string maps, colouring each status by its text and letting the
 * phone icon place a call to the applicant. Binding sets the status colour, writes five texts and
 * then wires the icon. A tap asks the host activity for the call permission, and only the granted
 * callback dials the row's "phone" value. The adapter therefore depends on its context being the
 * screen that offers requestPermissions.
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
import com.nj.syz.youcard.activity.CardMerchantActivity;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.util.ToastUtil;

import java.util.List;
import java.util.Map;

public class CardMerchantAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String,String>> items;

    public CardMerchantAdapter(Context context,List<Map<String,String>> items){
        this.context = context;
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof  CardMerchantViewHolder){
            String state = items.get(position).get("cardState");
            // Four exact status strings pick the colour; any other text leaves the colour the
            // reused holder already had. The status is still written as text whatever its value.
            if("审核中".equals(state)){
                ((CardMerchantViewHolder)holder).stateView.setTextColor(Color.parseColor("#FB7504"));
            }else if("审核失败".equals(state)){
                ((CardMerchantViewHolder)holder).stateView.setTextColor(Color.parseColor("#FF0000"));
            }else if("核卡通过".equals(state)){
                ((CardMerchantViewHolder)holder).stateView.setTextColor(Color.parseColor("#33D16E"));
            }else if("新进件".equals(state)){
                ((CardMerchantViewHolder)holder).stateView.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
            ((CardMerchantViewHolder)holder).bankNameView.setText(items.get(position).get("bankType"));
            ((CardMerchantViewHolder)holder).stateView.setText(state);
            ((CardMerchantViewHolder)holder).createTimeView.setText(items.get(position).get("createTime"));
            ((CardMerchantViewHolder)holder).nameView.setText(items.get(position).get("proName"));
            ((CardMerchantViewHolder)holder).idCardView.setText(items.get(position).get("sfzId"));
            ((CardMerchantViewHolder) holder).phoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context passed to the constructor must be a CardMerchantActivity, or
                    // this cast throws ClassCastException on the first tap.
                    CardMerchantActivity parentActivity = (CardMerchantActivity) context;
                    // The call starts only in onGranted; onDenied shows a short message and
                    // nothing is dialled.
                    parentActivity.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, new ActivitySupport.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // ACTION_CALL dials at once with no confirmation screen, which is why
                            // CALL_PHONE is requested first. A row without "phone" yields the URI
                            // "tel:null".
                            Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+items.get(position).get("phone")));
                            context.startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show("权限获取失败");
                        }
                    });
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_merchant_rv_item,parent,false);
        return new CardMerchantViewHolder(rootView);
    }


    /**
     * Holds the six views written during binding, each looked up once at inflate time.
     */
    private static class CardMerchantViewHolder extends RecyclerView.ViewHolder{

        private final TextView bankNameView;
        private final TextView stateView;
        private final TextView createTimeView;
        private final TextView nameView;
        private final TextView idCardView;
        private final ImageView phoneImage;

        public CardMerchantViewHolder(View view) {
            super(view);

            bankNameView = (TextView) view.findViewById(R.id.card_merchant_bank_name);
            stateView = (TextView) view.findViewById(R.id.card_merchant_state);
            createTimeView = (TextView) view.findViewById(R.id.card_merchant_create_time);
            nameView = (TextView) view.findViewById(R.id.card_merchant_name);
            idCardView = (TextView) view.findViewById(R.id.card_merchant_idcard);
            phoneImage = (ImageView) view.findViewById(R.id.card_merchant_img_phone);

        }
    }
}
