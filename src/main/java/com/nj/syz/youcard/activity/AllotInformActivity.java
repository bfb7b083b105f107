/*
 * Shows the signed-in user's terminal-allocation notices in a list. onCreate stores the entry page
 * and a static reference to itself, calls initData to build the views, then calls initViews to
 * send one signed GET request. initData sets up a StateLayout that starts in the loading state and
 * holds a RecyclerView bound to dataList. The request callback refills that same dataList with one
 * string map per notice, switches the layout to the list or to the empty state, and notifies the
 * adapter.
 */
package com.nj.syz.youcard.activity;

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
import com.nj.syz.youcard.adapter.AllotInformAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.NoticeTerminalListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllotInformActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImg;
    private TextView titleText;
    private RecyclerView recyclerView;
    private AllotInformAdapter adapter;
    private StateLayout stateLayout;
    /**
     * The adapter keeps this exact instance, so the list must be changed in place with clear and
     * add, then followed by a notify call. Assigning a new list here would leave the adapter
     * showing stale rows.
     */
    private List<Map<String,String>> dataList=new ArrayList<>();
    /**
     * Holds the "fromPageToEnterAllot" intent extra, which is null when the extra is absent. It is
     * public so other classes can read it.
     */
    public String fromPage;//判断是从哪个页面进来的
    /**
     * onCreate assigns this, so it always refers to the most recently created instance.
     */
    public static AllotInformActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_statelayout_rv);
        current=this;
        fromPage=getIntent().getStringExtra("fromPageToEnterAllot");
        // initData must run first because the request callback in initViews uses stateLayout and
        // adapter, and initData creates both.
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        backImg = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        stateLayout=findViewById(R.id.state_layout);
        // The list view is inflated without a parent and handed to StateLayout. It stays hidden
        // until showCustomView is called.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_success_rv,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        stateLayout.setCustomView(view);
        // The layout stays in the loading state until the request callback picks either
        // showCustomView or showEmpty.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_msg);
        stateLayout.setEmptyText("暂无分配消息");
        //设置ReyclerView布局方式
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_divider_line));
        adapter = new AllotInformAdapter(this, dataList);
        recyclerView.setAdapter(adapter);

        titleText.setText("分配通知");
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        // The sign is computed while the map holds only request_time and token, so it must be the
        // last entry added. Any new parameter has to be put before this line for the signature to
        // cover it.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "notice/user/getNoticeTerList", "notice/user/getNoticeTerList", params, new JsonResponseCallback(this, JsonResponseCallback.successListener,JsonResponseCallback.errorListener) {

            @Override
            public void onError(VolleyError error) {
                // A network failure falls back to the empty state, so the loading view never stays
                // on screen.
                stateLayout.showEmpty();
            }

            @Override
            public void onSuccess(String response) {
                NoticeTerminalListBean noticeTerminalListBean = new Gson().fromJson(response, NoticeTerminalListBean.class);
                // "0000" is the only code treated as success. Any other code shows the server's
                // msg and then the empty state.
                if("0000".equals(noticeTerminalListBean.getCode())){
                    List<NoticeTerminalListBean.ListBean> list = noticeTerminalListBean.getList();
                    if (list!=null&&list.size()>0){
                        // The old rows are cleared before refilling, so a repeated load does not
                        // duplicate notices.
                        if (dataList.size()>0){
                            dataList.clear();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            Map<String,String>map=new HashMap<>();
                            String createDate = list.get(i).getCreateDate();
                            String disAgentName = list.get(i).getDisAgentName();
                            String acceptAgentName = list.get(i).getAcceptAgentName();
                            String startSn=list.get(i).getStartSn();
                            String endSn = list.get(i).getEndSn();
                            int terNumber = list.get(i).getTerNumber();
                            int isAccept = list.get(i).getIsAccept();
                            String noticeTerNo = list.get(i).getNoticeTerNo();
                            map.put("createDate",createDate);
                            map.put("disAgentName",disAgentName);
                            map.put("acceptAgentName",acceptAgentName);
                            map.put("startSn",startSn);
                            map.put("endSn",endSn);
                            map.put("noticeTerNo",noticeTerNo);
                            // The map holds only strings, so number fields are stored as text; for
                            // example, a terNumber of 20 is stored as "20".
                            map.put("terNumber",terNumber+"");
                            map.put("isAccept",isAccept+"");
                            dataList.add(map);
                        }
                        stateLayout.showCustomView();
                    }else{
                        // If the server reports success but the list is null or empty, dataList is
                        // left as it was, and the empty state covers the list.
                        stateLayout.showEmpty();
                    }
                }else{
                    ToastUtil.show(noticeTerminalListBean.getMsg());
                    stateLayout.showEmpty();
                }
                // The adapter is notified on every success path, including the failure-code path
                // and the empty path.
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            default:
                break;
        }
    }
}
