/*
 * Binds a list of goods, each a string map, into RecyclerView rows showing a Glide-loaded cover
 * image, name and price. Tapping a row opens GoodsDetailActivity. onCreateViewHolder inflates one
 * row layout and caches its views in GoodsHolder, and onBindViewHolder fills them from the map at
 * that position.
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
import com.nj.syz.youcard.activity.GoodsDetailActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;
import java.util.Map;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Map<String, String>> items;

    public GoodsAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having zero rows.
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof GoodsHolder) {
            // Reads the keys coverImg, name and price. Price is prefixed with "¥ ", so "12.5"
            // shows as "¥ 12.5".
            Glide.with(context).load(items.get(position).get("coverImg")).into(((GoodsHolder) holder).goodsImage);
            ((GoodsHolder) holder).nameText.setText(items.get(position).get("name"));
            ((GoodsHolder) holder).priceText.setText("¥ "+items.get(position).get("price"));

            ((GoodsHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The listener captures the position at bind time and sends that entry's
                    // goodsId under the "produce_id" extra.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("produce_id",items.get(position).get("goodsId"));
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the row's root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_my_machine_recycle_item, null);
        return new GoodsHolder(view);
    }

    /**
     * Caches the row's views once per holder so that binding does not repeat the findViewById
     * lookups.
     */
    private static class GoodsHolder extends RecyclerView.ViewHolder {

        private final ImageView goodsImage;
        private final TextView nameText;
        private final TextView priceText;
        private final AutoLinearLayout itemLayout;

        public GoodsHolder(View view) {
            super(view);
            itemLayout = (AutoLinearLayout)view.findViewById(R.id.rv_item);

            goodsImage = (ImageView) view.findViewById(R.id.img_shop);
            nameText = (TextView) view.findViewById(R.id.tv_shop_name);
            priceText = (TextView) view.findViewById(R.id.tv_shop_price);

        }
    }
}
