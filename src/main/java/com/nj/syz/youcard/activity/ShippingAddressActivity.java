/*
 * Shows the user's shipping addresses in a RecyclerView held by a StateLayout, which switches
 * between loading, error, empty and list views. loadAddresses fetches the list with a signed GET,
 * turns each bean into a map of string fields in addressList and then notifies the AddressAdapter.
 * It runs at startup, on StateLayout's reload action and after any RESULT_OK result, such as
 * returning from AddAddressActivity. The caller's "FromPageToAddressMana" extra is kept in
 * fromPage and passed to both the adapter and the add screen.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.AddressAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.AddressManagerListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingAddressActivity extends ActivitySupport implements View.OnClickListener {

    private static final String TAG = ShippingAddressActivity.class.getSimpleName();
    /*** 返回按键*/
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    /*** 新建收货地址*/
    private TextView addAddressButton;

    /*** 加载状态布局*/
    private StateLayout stateLayout;

    /**
     * The same list object goes to AddressAdapter and is cleared and refilled in place, never
     * reassigned.
     */
    private List<Map<String, String>> addressList = new ArrayList<>();

    private AddressAdapter addressAdapter;

    /**
     * onCreate sets it to the latest created instance; nothing in this class resets it.
     */
    public static ShippingAddressActivity instance = null;
    //判断从哪儿进入地址管理页面
    private String fromPage;

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);

        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        addAddressButton = (TextView) findViewById(R.id.add_new_address);

        // The list layout is inflated on its own and given to StateLayout as its custom view,
        // which showCustomView shows once rows arrive.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_success_rv, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        stateLayout.setCustomView(view);

        // The loading view stays until the first response or error switches the state.
        stateLayout.showLoading();//显示刷新中的界面

        // The same empty image and text appear both for an empty list and for a non-"0000" code.
        stateLayout.setEmptyImgRes(R.drawable.img_not_net);
        stateLayout.setEmptyText("暂无收货地址");
        titleText.setText("地址管理");
        backButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // fromPage must already be read from the intent here; onCreate does that before calling
        // initData.
        addressAdapter = new AddressAdapter(this, addressList, fromPage);
        recyclerView.setAdapter(addressAdapter);

        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload repeats the full fetch, which clears and refills the list on success.
                loadAddresses();
            }
        });
    }

    @Override
    protected void initViews() {
        loadAddresses();

    }

    /**
     * 获取收货地址列表
     */
    public void loadAddresses() {

        Map<String, String> map = new HashMap<>();
        map.put("request_time", System.currentTimeMillis() + "");
        map.put("token", SharedPrefUtil.getString(ShippingAddressActivity.this, "token"));

        // The sign covers only request_time and token, the only entries present at this point.
        map.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(map, false, false)));

        VolleyUtil.getWithParams(ShippingAddressActivity.this,
                "address/user/queryAddressList",
                "address/user/queryAddressList",
                map, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                        // On a Volley error only the error view is shown; addressList and the
                        // adapter stay as they were.
                        stateLayout.showError();//Volley有问题
                    }
                    @Override
                    public void onSuccess(String response) {
                        AddressManagerListBean addressBean = new Gson().fromJson(response, AddressManagerListBean.class);
                        List<AddressManagerListBean.AddressListBean> addressListBeans = addressBean.getAddressList();
                        if ("0000".equals(addressBean.getCode())) {
                            // Clearing first means a reload after returning from the add screen
                            // replaces the rows instead of appending duplicates.
                            if (addressList.size() > 0) {
                                addressList.clear();
                            }

                            // Each address becomes a map with the keys nick, phone, provinceName,
                            // cityName, areaName, info, isDefault and addressId; the int isDefault
                            // is turned into a string, so 1 becomes "1".
                            if (addressListBeans != null && addressListBeans.size() > 0) {
                                for (int i = 0; i < addressListBeans.size(); i++) {
                                    Map<String, String> addressMap = new HashMap<>();
                                    String nick = addressListBeans.get(i).getNick();//收货人
                                    String phone = addressListBeans.get(i).getPhone();//手机号码
                                    String prov = addressListBeans.get(i).getProv();//省
                                    String city = addressListBeans.get(i).getCity();//市
                                    String area = addressListBeans.get(i).getArea();//县
                                    String info = addressListBeans.get(i).getInfo();//详细地址
                                    int isDefault = addressListBeans.get(i).getIsDefault();//默认地址
                                    String addressId = addressListBeans.get(i).getAddressId();//地址Id
                                    addressMap.put("nick", nick);
                                    addressMap.put("phone", phone);
                                    addressMap.put("provinceName", prov);
                                    addressMap.put("cityName", city);
                                    addressMap.put("areaName", area);
                                    addressMap.put("info", info);
                                    addressMap.put("isDefault", isDefault + "");
                                    addressMap.put("addressId", addressId);

                                    addressList.add(addressMap);
                                }
                                stateLayout.showCustomView();
                            } else {
                                stateLayout.showEmpty();//本页空布局
                            }
                        } else {
                            // A non-"0000" code shows the message and the empty view but leaves
                            // addressList as it was, so the adapter is notified with the old rows.
                            ToastUtil.show(addressBean.getMsg());
                            stateLayout.showEmpty();//本页空布局
                        }
                        addressAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK reloads, whatever the request code.
        switch (resultCode) {
            case RESULT_OK:
                loadAddresses();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.common_img://返回
                finish();
                break;
            case R.id.add_new_address://新建收货地址
                intent = new Intent(ShippingAddressActivity.this, AddAddressActivity.class);
                intent.putExtra("FromPageToAddress", fromPage);
                // Request code 101 is not checked on return; only the result code decides whether
                // to reload.
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        instance = this;
        // Read before initData, because the adapter and the add button both use fromPage.
        fromPage = getIntent().getStringExtra("FromPageToAddressMana");
        initData();
        initViews();
    }
}
