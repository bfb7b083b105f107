/*
 * Shows a list of shipping addresses, each a string map, as RecyclerView rows and turns taps on a
 * row into server calls or screen changes. onBindViewHolder fills a row from the map at its
 * position and sets three listeners: the radio button calls setDefaultAddress, the edit area opens
 * ReplaceAddrActivity for a result with the row's fields as extras, and the delete area asks for
 * confirmation before calling deleteAddress. Both network methods sign their parameters with
 * SignUtil, post through VolleyUtil and, on a success code, change the shared addresses list in
 * place before notifying the adapter. The context is cast to ShippingAddressActivity for results,
 * reloads and finishing, so that activity must be the host.
 */
package com.nj.syz.youcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.ReplaceAddrActivity;
import com.nj.syz.youcard.activity.ShippingAddressActivity;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.zhy.autolayout.AutoLinearLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址adapter
 */
public class AddressAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference: setDefaultAddress and deleteAddress change these maps and this list
     * directly, so the caller's list sees every change.
     */
    private List<Map<String, String>> addresses;
    /**
     * Read only after a default is set: "1" or "2" finishes the host activity and posts a
     * TextHolder event, and any other value keeps the screen open.
     */
    private String pageType;

    public AddressAdapter(Context context, List<Map<String, String>> addresses, String pageType) {
        this.context = context;
        this.addresses = addresses;
        this.pageType = pageType;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder builds only AddressViewHolder, so this check passes for every holder
        // this adapter made.
        if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).defaultRadio.setChecked(false);
            ((AddressViewHolder) holder).nameView.setText("收货人: " + addresses.get(position).get("nick"));
            ((AddressViewHolder) holder).phoneView.setText(addresses.get(position).get("phone"));
            ((AddressViewHolder) holder).addressView.setText(addresses.get(position).get("provinceName") + " " + addresses.get(position).get("cityName") + " " + addresses.get(position).get("areaName") + " " + addresses.get(position).get("info"));
            // The radio was cleared just above so a recycled row never keeps an old check; only
            // "1" checks it, and "2" or any other value leaves it cleared.
            if ("1".equals(addresses.get(position).get("isDefault"))) {
                ((AddressViewHolder) holder).defaultRadio.setChecked(true);
            } else if ("2".equals(addresses.get(position).get("isDefault"))) {
                ((AddressViewHolder) holder).defaultRadio.setChecked(false);
            }
            //点击默认按钮设置默认地址
            ((AddressViewHolder) holder).defaultRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, which stays correct because
                    // deleteAddress rebinds the rows after a removed one.
                    setDefaultAddress(position);
                }
            });
            //修改邮寄地址
            ((AddressViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry every field of this row, with addressId sent as address_no,
                    // and the result returns to ShippingAddressActivity because
                    // startActivityForResult is called on it.
                    Intent intent = new Intent(context, ReplaceAddrActivity.class);
                    intent.putExtra("addressName", addresses.get(position).get("nick"));
                    intent.putExtra("addressPhone", addresses.get(position).get("phone"));
                    intent.putExtra("province", addresses.get(position).get("provinceName"));
                    intent.putExtra("city", addresses.get(position).get("cityName"));
                    intent.putExtra("area", addresses.get(position).get("areaName"));
                    intent.putExtra("detail_address", addresses.get(position).get("info"));
                    intent.putExtra("isDefault", addresses.get(position).get("isDefault"));
                    intent.putExtra("address_no", addresses.get(position).get("addressId"));
                    ((ShippingAddressActivity) context).startActivityForResult(intent, 102);
                }
            });
            //删除地址
            ((AddressViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel listener does nothing, so only the sure button leads to
                    // deleteAddress and a network call.
                    new AlertDialogBuilder(context)
                            .setTitle("温馨提示")
                            .setMessage("确定删除收货地址?")
                            .setCancelable(true)
                            .setCancelText("取消").setSureText("删除")
                            .setCanceledOnTouchOutside(false)
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteAddress(position);
                                }
                            })
                            .create().show();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.address_manager_rv_item, parent, false);
        RecyclerView.ViewHolder holder = new AddressViewHolder(itemView);
        return holder;
    }

    /**
     * Looks up the six child views once per inflated row so binding does no view searches.
     */
    private static class AddressViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView phoneView;
        private final TextView addressView;
        private final RadioButton defaultRadio;
        private final AutoLinearLayout editButton;
        private final AutoLinearLayout deleteButton;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.address_manager_name);
            phoneView = (TextView) itemView.findViewById(R.id.address_manager_phone);
            addressView = (TextView) itemView.findViewById(R.id.address_manager_addr);
            defaultRadio = (RadioButton) itemView.findViewById(R.id.address_manager_rb);
            editButton = (AutoLinearLayout) itemView.findViewById(R.id.address_manager_editor);
            deleteButton = (AutoLinearLayout) itemView.findViewById(R.id.address_manager_delete);
        }
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress(final int position) {
        // The "sign" entry is added after signing, so it is never part of the signed string; every
        // other field must be in the map before buildSortedQuery runs.
        Map<String, String> params = new HashMap<>();
        // request_time is the current time in milliseconds as a string, and the token comes from
        // shared preferences.
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(context, "token"));
        // Every field of the row is sent again as it stands, with isDefault forced to "1", so the
        // update call carries the whole address and not only the flag.
        params.put("prov", addresses.get(position).get("provinceName"));
        params.put("city", addresses.get(position).get("cityName"));
        params.put("area", addresses.get(position).get("areaName"));
        params.put("nick", addresses.get(position).get("nick"));
        params.put("info", addresses.get(position).get("info"));
        params.put("phone", addresses.get(position).get("phone"));
        params.put("addressId", addresses.get(position).get("addressId"));
        params.put("isDefault", "1");
        // Signing takes two steps: buildSortedQuery turns the map into one string, and
        // encryptClean turns that string into the value sent as sign.
        String sign = SignUtil.buildSortedQuery(params, false, false);
        sign = SignUtil.encryptClean(sign);
        params.put("sign", sign);
        VolleyUtil.postWithParams(context, "address/user/updateAddress", "address/user/updateAddress", params, new JsonResponseCallback(context, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                // Only code "0000" counts as success; any other code shows the server's msg in a
                // toast and leaves the list unchanged.
                if ("0000".equals(baseCommonBean.getCode())) {
                    ToastUtil.show("默认地址修改成功");
                    // Every current default is reset to "2" before this row is set to "1", so at
                    // most one row shows as default locally; for example flags [1,2,2] with the
                    // third row tapped become [2,2,1].
                    for (Map<String, String> address : addresses) {
                        if ("1".equals(address.get("isDefault"))) {
                            address.put("isDefault", "2");
                        }
                    }
                    addresses.get(position).put("isDefault", "1");
                    // Two rows' radios change, so every row is redrawn; loadAddresses then has the
                    // host fetch the list again.
                    AddressAdapter.this.notifyDataSetChanged();
                    ((ShippingAddressActivity) context).loadAddresses();
                    // Only page types "1" and "2" close the address screen, each posting a
                    // different TextHolder value.
                    if ("1".equals(pageType)) {
                        ((ShippingAddressActivity) context).finish();
                        EventBus.getDefault().post(new TextHolder("3"));
                    } else if ("2".equals(pageType)) {
                        ((ShippingAddressActivity) context).finish();
                        EventBus.getDefault().post(new TextHolder("4"));
                    }
                } else {
                    ToastUtil.show(baseCommonBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * delete收货地址
     */
    private void deleteAddress(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(context, "token"));
        // The address to delete is named by its addressId alone, next to the time and token used
        // for signing.
        params.put("addressId", addresses.get(position).get("addressId"));
        String sign = SignUtil.buildSortedQuery(params, false, false);
        sign = SignUtil.encryptClean(sign);
        params.put("sign", sign);
        VolleyUtil.postWithParams(context, "address/user/delAddress", "address/user/delAddress", params, new JsonResponseCallback(context, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                if ("0000".equals(baseCommonBean.getCode())) {
                    ToastUtil.show("删除成功");
                    // The list shrinks before notifyItemRemoved so the adapter's count already
                    // matches; with 5 rows and position 1 deleted, the size becomes 4 and rows 1
                    // to 3 are rebound through the range (1, 3), which also refreshes the
                    // positions their listeners captured.
                    addresses.remove(position);
                    AddressAdapter.this.notifyItemRemoved(position);
                    // Deleting the last row makes position equal the new size, so there are no
                    // later rows to rebind.
                    if(position != addresses.size()) {
                        AddressAdapter.this.notifyItemRangeChanged(position, addresses.size()-position);
                    }
                } else {
                    ToastUtil.show(baseCommonBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
