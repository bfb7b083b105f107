/*
 * Shows a list of invitation thumbnails, one per map in the list given to the constructor, and
 * opens InvitePartnerPicActivity on tap. The thumbnail comes from the map's "sltUrl", while the
 * full picture's "imgUrl" and its "color" are passed to the next screen as extras.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.InvitePartnerPicActivity;
import com.nj.syz.youcard.util.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * @Description: 合伙人图片适配器
 */

public class InvitePicAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Map<String, String>> pics;

    public InvitePicAdapter(Context context, List<Map<String, String>> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InvitePicViewHolder) {

            // The same img_invite_place drawable is passed for both drawable arguments of
            // ImageLoader.loadImage.
            ImageLoader.loadImage(context, pics.get(position).get("sltUrl"),
                    R.drawable.img_invite_place, R.drawable.img_invite_place, ((InvitePicViewHolder) holder).imageView);

            ((InvitePicViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, InvitePartnerPicActivity.class);
                    // The tap forwards the full-size "imgUrl", not the "sltUrl" thumbnail shown in
                    // the row, together with the row's "color".
                    intent.putExtra("picUrl", pics.get(position).get("imgUrl"));
                    intent.putExtra("color", pics.get(position).get("color"));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached so RecyclerView can add it.
        View view = LayoutInflater.from(context).inflate(R.layout.invite_partner_rv_item, parent, false);
        return new InvitePicViewHolder(view);
    }

    private static class InvitePicViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public InvitePicViewHolder(View view) {
            super(view);
            // Looked up once when the holder is created and reused on every rebind.
            imageView = (ImageView) view.findViewById(R.id.invite_item_img);
        }
    }
}
