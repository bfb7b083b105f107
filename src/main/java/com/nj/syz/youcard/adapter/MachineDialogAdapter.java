/*
 * Shows a single-choice list of radio buttons, one per map's "name". The choice is kept in the
 * adapter as selectedPosition, not in the buttons. Binding checks only the row at
 * selectedPosition. A click stores the position, unchecks the host MachineAllotActivity's
 * searchRadio if it is visible and checked, and rebinds every row. The host reads or resets the
 * choice through getSelectedPosition and setSelectedPosition, where -1 means nothing is chosen.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.MachineAllotActivity;

import java.util.List;
import java.util.Map;

public class MachineDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Map<String, String>> items;
    private int selectedPosition = -1;//选中的条目，单选默认值在范围之外

    public MachineDialogAdapter(Context context, List<Map<String,String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RadioHolder) {
            ((RadioHolder) holder).radioButton.setText(items.get(position).get("name"));

            if (selectedPosition == -1) {
                ((RadioHolder) holder).radioButton.setChecked(false);
            }

            // Every bind sets the checked state, because recycled holders would otherwise keep the
            // previous row's check.
            if (position == selectedPosition) {
                ((RadioHolder) holder).radioButton.setChecked(true);
            } else {
                ((RadioHolder) holder).radioButton.setChecked(false);

            }

            ((RadioHolder) holder).radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time becomes the new choice.
                    selectedPosition = position;


                    // The context is cast straight to MachineAllotActivity. Clearing its search
                    // radio keeps only one choice checked across the list and that radio.
                    if(((MachineAllotActivity)context).searchRadio.getVisibility()==View.VISIBLE&&((MachineAllotActivity)context).searchRadio.isChecked()){
                        ((MachineAllotActivity)context).searchRadio.setChecked(false);
                    }

                    // Rebinding every row unchecks the previously selected button.
                    notifyDataSetChanged();
                }
            });

        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_machine_dialog_rv_item, parent, false);
        return new RadioHolder(view);
    }

    private static class RadioHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;

        public RadioHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.my_machine_dialog_rb);
        }
    }

    /**
     * 设置单选的方法
     */
    public void setSelectedPosition(int position) {
        // Passing -1 clears the choice, and the full refresh redraws all buttons to match.
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
