/*
 * Lists goods from goods/user/queryGoodsList in a two-column grid, as all goods, a name search or
 * machine-material goods. tabType records which of these is active. The tab clicks and the search
 * key set tabType and then call the refresh layout, whose refresh listener reads tabType to choose
 * the arguments for loadGoods. The response callback rebuilds goodsList, which is shared with
 * GoodsAdapter, keeping only goods marked for display, and switches the StateLayout between the
 * list and empty views. The title-bar text opens OrderCenterActivity with position "0".
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.GoodsAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.ShopListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机具物料
 */
public class MachineMaterialActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private TextView  orderCenterText,allTab,materialTab;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private GoodsAdapter adapter;
    private List<Map<String, String>> goodsList = new ArrayList<>();
    private StateLayout stateLayout;
    /**
     * Each value matches the goodsType string that the refresh listener sends: 0 sends "0", 1
     * sends "1" with the search text, and 2 sends "2".
     */
    private int tabType = 0;//标签类型 0--全部，1--搜索,2-机具物料
    @Override
    protected void initData() {
        titleText = (TextView) findViewById(R.id.common_tv1);
        orderCenterText = (TextView) findViewById(R.id.common_tv2);
        backImage = (ImageView) findViewById(R.id.common_img);
        allTab = (TextView) findViewById(R.id.machine_material_all);
        materialTab = (TextView) findViewById(R.id.machine_material);
        searchEdit = (EditText) findViewById(R.id.machine_material_et);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);

        // The grid lives in a separately inflated view handed to the StateLayout, so the refresh
        // layout and list are looked up in that view, not the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout
                .activity_machine_material_success_view, null);
        refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.machine_material_refresh);
        recyclerView = (RecyclerView)view.findViewById(R.id.activity_machine_material_rv);
        stateLayout.setCustomView(view);
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("暂无商品");

        titleText.setText("机具物料");
        orderCenterText.setText("订单中心");
        backImage.setOnClickListener(this);
        orderCenterText.setOnClickListener(this);
        allTab.setOnClickListener(this);
        materialTab.setOnClickListener(this);

        // Two columns, so the goods fill the grid in rows of two.
        GridLayoutManager manager =  new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new GoodsAdapter(this, goodsList);
        recyclerView.setAdapter(adapter);
        refreshLayout.h(false);
        // Apart from the first load in initViews, loadGoods is only called from this listener,
        // which picks its arguments from the current tabType.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(i refreshlayout) {
                if(tabType == 0){//全部
                //获取商城商品
                loadGoods("","0");
                }else if(1 == tabType){//搜索
                    // The search text is trimmed, so "  pos  " is sent as "pos". An empty box
                    // sends an empty name with goodsType "1".
                    loadGoods(searchEdit.getText().toString().trim(),"1");
                }else if(2 == tabType){//机具物料
                    loadGoods("","2");
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is handled. Returning false leaves the event
                // unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tabType = 1;
                    refreshLayout.h();
                }
                return false;
            }
        });
    }

    @Override
    protected void initViews() {
        // The first load asks for all goods directly, without the refresh listener; tabType starts
        // at 0 to match it.
        loadGoods("","0");
    }

    /**
     * 查询商品列表
     * @param name 商品名称
     * @param goodsType 商品类型
     */
    private void loadGoods(String name,String goodsType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("request_time", System.currentTimeMillis() + "");
        paramMap.put("token", SharedPrefUtil.getString(MachineMaterialActivity.this,
                "token"));
        paramMap.put("name", name);
        paramMap.put("goodsType", goodsType);
        // The sign is computed over request_time, token, name and goodsType, all of which are put
        // in before it.
        paramMap.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(paramMap, false,
                false)));
        VolleyUtil.getWithParams(this, "goods/user/queryGoodsList",
                "goods/user/queryGoodsList", paramMap, new JsonResponseCallback(this,
                JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // A network failure marks the refresh as failed and shows the empty view, leaving
                // goodsList as it was.
                refreshLayout.finishRefresh(false);
                stateLayout.showEmpty();
            }

            @Override
            public void onSuccess(String response) {
                ShopListBean shopListBean = new Gson().fromJson(response, ShopListBean.class);
                List<ShopListBean.GoodsListBean> goodsLists = shopListBean.getGoodsList();
                String code = shopListBean.getCode();
                if ("0000".equals(code)) {
                    if (goodsLists != null && goodsLists.size() > 0) {
                        // Old rows are cleared only when the response has goods. An empty response
                        // shows the empty view but keeps the old rows in goodsList.
                        if (goodsList.size() > 0) {
                            goodsList.clear();
                        }
                        Map<String, String> map = null;
                        for (int i = 0; i < goodsLists.size(); i++) {
                            int leastNum = goodsLists.get(i).getLeastNum();
                            // GoodsLeastNum is written once per item, shown or not, so the stored
                            // value ends as the last item's leastNum. For example, items with 5
                            // and then 10 leave 10.
                            SharedPrefUtil.putInt2(MachineMaterialActivity
                                    .this, "GoodsLeastNum", leastNum);
                            //1,显示商品，0,不显示
                            if (1 == goodsLists.get(i).getIsShow()) {
                                map = new HashMap<>();
                                String coverImg = goodsLists.get(i).getCoverImg();
                                String name = goodsLists.get(i).getName();
                                double price = goodsLists.get(i).getPrice();
                                String model = goodsLists.get(i).getModel();
                                int goodsId = goodsLists.get(i).getGoodsId();
                                map.put("coverImg", coverImg);
                                map.put("name", name);
                                // price is a double, so string concatenation gives, for example,
                                // "12.5" for 12.5 and "20.0" for 20.
                                map.put("price", price + "");
                                map.put("model", model);
                                map.put("goodsId", goodsId + "");
                                goodsList.add(map);
                            }
                        }
                        // This view is shown even when every item has isShow 0 and goodsList ends
                        // up empty.
                        stateLayout.showCustomView();
                    }else{
                        stateLayout.showEmpty();
                    }
                }else{
                    // For a code other than "0000", the server's msg is shown as a toast along
                    // with the empty view.
                    refreshLayout.finishRefresh(false);
                    ToastUtil.show(shopListBean.getMsg());
                    stateLayout.showEmpty();
                }
                // Runs on every success response, so the grid reflects whatever goodsList holds
                // after the branches above.
                adapter.notifyDataSetChanged();
                // Ends the refresh on success; the error path and non-"0000" code instead call
                // finishRefresh(false) on the layout.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_tv2://订单中心
                Intent intent = new Intent(this, OrderCenterActivity.class);
                intent.putExtra("position", "0");
                startActivity(intent);
                break;
            case R.id.common_img:
                finish();
                break;
            case R.id.machine_material_all://全部
                // tabType is set before the refresh layout is called, because the refresh listener
                // reads it to choose goodsType.
                tabType = 0;
                refreshLayout.h();
                break;
            case R.id.machine_material://机具物料
                tabType = 2;
                refreshLayout.h();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_material);

        // initData must run before initViews, because the callback in loadGoods uses the adapter,
        // state layout and refresh layout created there.
        initData();
        initViews();
    }
}
