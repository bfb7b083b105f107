/*
 * Shows the signed-in user's merchants as a paged list, with three summary figures: day count,
 * month money and total count. The data comes by POST from a legacy endpoint. Pull-to-refresh
 * resets to page 1, and load-more asks for the next page; both go through loadPage. The shared
 * loadMore flag and pageNo field tell the response callback whether to replace or append rows and
 * whether to roll the page back on failure. Rows are flattened into string maps in merchantList,
 * the same list instance handed to MerchantListAdapter, so the callback edits that list and then
 * notifies the adapter.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.MerchantListAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.GetMyMerchantBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMerchantActivity extends ActivitySupport implements View.OnClickListener{

    private TextView titleText;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView merchantRecyclerView;
    private MerchantListAdapter merchantAdapter;
    private AutoLinearLayout emptyView;
    private TextView dayCountText;
    private TextView monthMoneyText;
    private TextView totalCountText;
    /**
     * Owned here but shared with the adapter created in initView, so it must be changed in place,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<Map<String,String>> merchantList = new ArrayList<>();
    /**
     * Taken from the last successful response and 0 until one arrives, so a load-more before any
     * reply falls into the no-more-data branch.
     */
    private int totalPage;
    //0:下拉刷新数据, 1:上拉加载更多
    private int loadMore = 0;
    /**
     * Page last requested; load-more pre-increments it before the request, and both failure paths
     * decrement it so the next attempt asks for the same page again.
     */
    private int pageNo = 1;

    /**
     * 获取我的商户的信息
     */
    private void loadPage(String pageNo){
        Map<String,String> params = new HashMap<>();
        // Session token and username come from shared preferences under the keys token and
        // username, and the page size is fixed at five rows per request.
        params.put("sessionId",SharedPrefUtil.getString(this,"token"));
        params.put("type","1");
        params.put("pageNo",pageNo);
        params.put("pageSize","5");
        params.put("merchantName",SharedPrefUtil.getString(this,"username"));
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/getMposMerchantsBysessionid.do","getMposMerchantsBysessionid",params,new JsonResponseCallback(this, JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String result) {
                GetMyMerchantBean bean = new Gson().fromJson(result,GetMyMerchantBean.class);
                GetMyMerchantBean.BodyBean bodyBean = bean.getBody();
                if("0".equals(bean.getCode())){
                    if(bodyBean!=null){
                        // Only a refresh (loadMore 0) clears, and only after a successful body has
                        // arrived, so the old rows stay visible until the replacement page is
                        // ready; load-more appends instead.
                        if(loadMore==0&&merchantList.size()>0) merchantList.clear();
                        int dayCount = bodyBean.getDayCount();
                        double monthMoney = bodyBean.getMouthMoney();
                        // Numbers are turned into strings first because TextView.setText(int)
                        // would treat an int as a resource id.
                        dayCountText.setText(dayCount+"");
                        monthMoneyText.setText(monthMoney+"");
                        GetMyMerchantBean.BodyBean.PaginationBean pageBean = bodyBean.getPagination();
                        if(pageBean!=null){
                            totalPage = pageBean.getTotalPage();
                            int totalCount = pageBean.getTotalCount();
                            totalCountText.setText(totalCount+"");
                            List<GetMyMerchantBean.BodyBean.PaginationBean.ListBean> listBeans = pageBean.getList();
                            if(listBeans!=null){
                                for(int i=0;i<listBeans.size();i++){
                                    Map<String,String> map = new HashMap<>();
                                    String merchantName  = listBeans.get(i).getMerchantName();
                                    String terminalCode = listBeans.get(i).getTerminalCode();
                                    String phone = listBeans.get(i).getPhone();
                                    String status = listBeans.get(i).getStatus();
                                    double sameMonthMoney = listBeans.get(i).getSameMonthMoney();
                                    // Each row becomes a map with keys merchantName, sn (terminal
                                    // code), isActivation (status), phone and sameMonthMoney; the
                                    // double is stringified by concatenation, so 100 becomes
                                    // "100.0" and 12.5 stays "12.5".
                                    map.put("merchantName",merchantName);
                                    map.put("sn",terminalCode);
                                    map.put("isActivation",status);
                                    map.put("phone",phone);
                                    map.put("sameMonthMoney",sameMonthMoney+"");
                                    merchantList.add(map);
                                }
                            }
                        }
                    }
                }else{
                    ToastUtil.show(bean.getMsg());
                    // The qualified name is needed because the pageNo parameter shadows the field;
                    // on a failed load-more that had requested page 3, pageNo returns to 2.
                    if(loadMore==1) MyMerchantActivity.this.pageNo--;
                    refreshLayout.finishRefresh(false);//隐藏刷新
                    refreshLayout.g(false);//隐藏刷新
                }
                // Runs for every successful reply, including non-zero codes, so the adapter
                // re-reads merchantList after each response.
                merchantAdapter.notifyDataSetChanged();//通知数据改变
                refreshLayout.finishRefresh();
                refreshLayout.g(true);
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A request failure undoes the load-more increment the same way a non-zero code
                // does, so the next load-more retries the same page.
                if(loadMore==1) MyMerchantActivity.this.pageNo--;
                refreshLayout.finishRefresh(false);//隐藏刷新
                refreshLayout.g(false);//隐藏刷新
            }
        });
    }

    @Override
    protected void initView() {

        titleText = (TextView)findViewById(R.id.common_tv1);
        backButton = (ImageView)findViewById(R.id.common_img);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.my_merchant_refresh);
        merchantRecyclerView = (EmptyRecyclerView)findViewById(R.id.activity_my_merchant_rv);
        emptyView = (AutoLinearLayout)findViewById(R.id.my_merchant_empty_view);
        dayCountText = (TextView)findViewById(R.id.my_merchant_tv_num);
        monthMoneyText = (TextView)findViewById(R.id.my_merchant_tv_left_top);
        totalCountText = (TextView)findViewById(R.id.my_merchant_tv_right_top);

        titleText.setText("我的商户");
        backButton.setOnClickListener(this);
        merchantRecyclerView.setNestedScrollingEnabled(false);
        merchantRecyclerView.setEmptyView(emptyView);
        merchantRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives merchantList itself, which loadPage later clears and fills.
        merchantAdapter = new MerchantListAdapter(this,merchantList);
        merchantRecyclerView.setAdapter(merchantAdapter);

        //第一次自动刷新
        refreshLayout.h();//第一次进入自动刷新

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(i refreshlayout) {
                //下拉刷新数据
                loadMore=0;
                // Resetting both fields makes the response replace the list with page 1 instead of
                // appending to it.
                pageNo=1;
                loadPage(pageNo+"");
            }
        });

        //上拉加载更多
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(i refreshlayout) {
                // Set before the page checks so any response handled afterwards is treated as an
                // append.
                loadMore =1;
                //上拉加载更多
                if(totalPage>1){
                    // Example with totalPage 3: from pageNo 1 this requests page 2, then page 3,
                    // and at pageNo 3 sends nothing; the pre-increment passes the new number to
                    // loadPage.
                    if(pageNo<totalPage){
                        loadPage((++pageNo)+"");
                    }else{
                        refreshLayout.i();//没有更多的数据
                    }
                }else{
                    refreshLayout.i();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.activity_my_merchant);
        initView();
    }
}
