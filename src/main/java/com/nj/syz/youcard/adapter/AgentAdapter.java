/*
 * Binds each partner map to a RadioButton and keeps a single choice through selectedPosition. A
 * tap stores the position, unchecks MyMachineActivity's separate agentRadio, and rebinds every row
 * so only the stored row stays checked. The context must be a MyMachineActivity, because the click
 * handler casts it to one.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.MyMachineActivity;

import java.util.List;
import java.util.Map;

/**
 * Single-choice list of partners ("name", "id") in MyMachineActivity's allot sheet. Picking one
 * unchecks the partner found by phone search.
 */
public class AgentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Map<String, String>> items;
    private int selectedPosition = -1;//选中的条目，-1 为未选

    public AgentAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        RadioButton radioButton = ((RadioHolder) holder).radioButton;
        radioButton.setText(items.get(position).get("name"));
        // The checked state is set on every bind because holders are reused; without this line, a
        // recycled button could keep an old check.
        radioButton.setChecked(position == selectedPosition);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the position captured at bind time; the full rebind that follows clears
                // the check on the previously chosen row.
                selectedPosition = position;
                RadioButton agentRadio = ((MyMachineActivity) context).agentRadio;
                // The phone-search choice and the list choice exclude each other, so checking a
                // list row clears the other one.
                if (agentRadio != null && agentRadio.isChecked()) {
                    agentRadio.setChecked(false);
                }
                notifyDataSetChanged();
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置单选, -1 clears it
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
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
}
