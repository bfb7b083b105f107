/*
 * Lists saved login accounts by name and reports taps to an optional OnUserActionListener. Tapping
 * a row calls onSelect with that account's name, and tapping its delete icon calls onDelete with
 * the row position. The adapter never changes the list itself; removing an entry and refreshing
 * the view are up to the listener.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.bean.People;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class LoginUserAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<People> people;

    /**
     * Stays null until setListener is called; taps are ignored while it is null.
     */
    private OnUserActionListener listener;

    /**
     * onSelect receives the name shown in the row, and onDelete receives the bound position rather
     * than the name.
     */
    public interface OnUserActionListener {
        void onSelect(String account);

        void onDelete(int position);
    }

    public void setListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    public LoginUserAdapter(Context context, List<People> people) {
        this.context = context;
        this.people = people;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return people == null ? 0 : people.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoginViewHolder) {

            ((LoginViewHolder) holder).nameView.setText(people.get(position).getName());

            ((LoginViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check lets rows be shown and tapped before any listener has been
                    // set.
                    if (listener != null)
                        listener.onSelect(people.get(position).getName());
                }
            });

            ((LoginViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured when this row was last bound.
                    if (listener != null)
                        listener.onDelete(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached so RecyclerView can add it.
        View view = LayoutInflater.from(context).inflate(R.layout.login_rv_item, parent, false);
        return new LoginViewHolder(view);
    }

    private static class LoginViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView deleteView;
        private final AutoRelativeLayout itemLayout;

        public LoginViewHolder(View view) {
            super(view);
            // The select handler goes on this outer layout and the delete handler goes on the
            // separate delete icon.
            itemLayout = (AutoRelativeLayout) view.findViewById(R.id.login_item_rl);
            nameView = (TextView) view.findViewById(R.id.login_rv_username);
            deleteView = (ImageView) view.findViewById(R.id.login_rv_img_del);
        }
    }
}
