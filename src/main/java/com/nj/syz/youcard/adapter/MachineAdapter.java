/*
 * Lists terminals one row per map, copying the model, terminal code and status straight from the
 * map without any formatting. The list is held by reference, and a null list gives zero rows.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.syz.youcard.R;

import java.util.List;
import java.util.Map;

/**
 * Terminal rows of MyMachineActivity: "model1", "terminalCode" and "status" as they arrive.
 */
public class MachineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Map<String, String>> data;

    public MachineAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MachineViewHolder machineHolder = (MachineViewHolder) holder;
        // Values are set exactly as given; a missing key yields null, which a TextView shows as
        // empty text.
        machineHolder.modelView.setText(data.get(position).get("model1"));
        machineHolder.snView.setText(data.get(position).get("terminalCode"));
        // Status is shown as the raw string from the map, with no mapping to labels done here.
        machineHolder.stateView.setText(data.get(position).get("status"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row gets the RecyclerView's
        // layout params and is added only once, by the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.my_machine_rv_item, parent, false);
        return new MachineViewHolder(view);
    }

    private static class MachineViewHolder extends RecyclerView.ViewHolder {
        private final TextView modelView;
        private final TextView snView;
        private final TextView stateView;

        public MachineViewHolder(View view) {
            super(view);
            modelView = (TextView) view.findViewById(R.id.machine_detail_item_model);
            snView = (TextView) view.findViewById(R.id.machine_detail_item_sn);
            stateView = (TextView) view.findViewById(R.id.machine_detail_item_state);
        }
    }
}
