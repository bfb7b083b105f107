/*
 * Shows one terminal allotment notice: time, sender, receiver, terminal count, and a list of
 * terminals with model, serial and activation state. The data comes from
 * "notice/user/getNoticeTerInfo" for the id passed as "AllotId". A confirm action in the title bar
 * is visible only while the notice is pending (isAccept 1), and tapping it posts to
 * "notice/user/acceptTer". After acceptance, fromPage chooses which EventBus code is posted and
 * whether AllotInformActivity is also finished. onCreate reads the extras before initData and
 * initViews, so the load request already has the id.
 */
package com.nj.syz.youcard.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.AllotDetailAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.AllotInformDetailBean;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AllotDetailActivity extends ActivitySupport implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private TextView confirmView;


    private SuperTextView timeView;
    private SuperTextView senderView;
    private SuperTextView receiverView;
    private SuperTextView countView;
    private MyListView listView;


    /**
     * Each row is a map with keys "model", "sn" and "isActivation". initData hands this same list
     * object to AllotDetailAdapter, and rows are appended to it before notifyDataSetChanged.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();
    private AllotDetailAdapter adapter;

    /**
     * Read from the intent extra "AllotId" and sent as noticeTerNo by both requests.
     */
    private String allotId;
    /**
     * Read from the extra "fromPageToEnterAllotDetail". Only "1" and "2" lead to any action after
     * a successful acceptance.
     */
    private String fromPage;

    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        confirmView = (TextView) findViewById(R.id.common_tv2);
        timeView = (SuperTextView) findViewById(R.id.stv_allot_detail_time);
        senderView = (SuperTextView) findViewById(R.id.stv_allot_detail_sender);
        receiverView = (SuperTextView) findViewById(R.id.stv_allot_detail_receive);
        countView = (SuperTextView) findViewById(R.id.stv_allot_detail_count);
        listView = (MyListView) findViewById(R.id.allot_detail_lv);

        titleView.setText("分配详情");
        confirmView.setText("确认");
        // Stays hidden until the details arrive with isAccept 1, so a notice cannot be confirmed
        // before its state is known.
        confirmView.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);


        // Row dividers are one pixel high in a light grey.
        listView.setDivider(new ColorDrawable(Color.parseColor("#ECECEC")));
        listView.setDividerHeight(1);

        adapter = new AllotDetailAdapter(this, dataList);
        listView.setAdapter(adapter);


    }

    /**
     * Loads the allotment details and its terminal list.
     */
    private void loadAllotDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this,"token"));
        params.put("noticeTerNo", allotId);
        // This GET request builds its sign with encryptAndEncode, while the POST in acceptAllot
        // uses encryptClean. Either way the sign is added last, over the other three parameters.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "notice/user/getNoticeTerInfo",
                "notice/user/getNoticeTerInfo",
                params,
                new JsonResponseCallback(this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        AllotInformDetailBean allotInformDetailBean = new Gson().fromJson(response, AllotInformDetailBean.class);
                        if ("0000".equals(allotInformDetailBean.getCode())) {
                            AllotInformDetailBean.FlowNoticeTerBean flowNoticeTerBean = allotInformDetailBean.getFlowNoticeTer();
                            String time = flowNoticeTerBean.getCreateDate();
                            String sender = flowNoticeTerBean.getDisAgentName();
                            String receiver = flowNoticeTerBean.getAcceptAgentName();
                            int terNumber = flowNoticeTerBean.getTerNumber();
                            // 1 shows the confirm action and 2 hides it. Any other value leaves it
                            // as set in initData, which is hidden.
                            int isAccept = flowNoticeTerBean.getIsAccept();//是否同意 1.待同意 2.已同意

                            if (1 == isAccept) {
                                confirmView.setVisibility(View.VISIBLE);
                            } else if (2 == isAccept) {
                                confirmView.setVisibility(View.GONE);
                            }

                            timeView.b(time);
                            senderView.b(sender);
                            receiverView.b(receiver);
                            // The count is shown with the unit "台" appended, so 5 appears as "5台".
                            countView.b(terNumber + "台");


                            List<AllotInformDetailBean.TerListBean> terListBeans = allotInformDetailBean.getTerList();
                            // A null or empty terminal list adds no rows; the header fields are
                            // still filled.
                            if (terListBeans != null && terListBeans.size() > 0) {
                                for (int i = 0; i < terListBeans.size(); i++) {
                                    Map<String, String> tempMap = new HashMap<>();

                                    String model = terListBeans.get(i).getModel();
                                    String sn = terListBeans.get(i).getSn();
                                    int isActivation = terListBeans.get(i).getIsActivation();//是否激活 1.未激活 2.已激活
                                    tempMap.put("model", model);
                                    tempMap.put("sn", sn);
                                    // A value other than 1 or 2 leaves the "isActivation" key out
                                    // of the row map.
                                    if (1 == isActivation) {
                                        tempMap.put("isActivation", "未激活");
                                    } else if (2 == isActivation) {
                                        tempMap.put("isActivation", "已激活");
                                    }
                                    // Rows are only appended and the list is never cleared; this
                                    // method is called once, from initViews.
                                    dataList.add(tempMap);
                                }
                            }


                        } else {
                            ToastUtil.show(allotInformDetailBean.getMsg());
                        }
                        // Runs for both success and error reply codes, so the list is refreshed
                        // either way.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Must run after initData, because the response callback writes into the views and the adapter
     * that initData creates.
     */
    @Override
    protected void initViews() {
        loadAllotDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_img:
                finish();
                break;
            case R.id.common_tv2:
                acceptAllot();
                break;
            default:
                break;
        }
    }

    /**
     * Confirms receipt of the allotted terminals.
     */
    private void acceptAllot() {

        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this,"token"));
        params.put("noticeTerNo", allotId);
        // The sign is computed last over request_time, token and noticeTerNo.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this,
                "notice/user/acceptTer",
                "notice/user/acceptTer",
                params,
                new JsonResponseCallback(this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean baseCommonBean = new Gson().fromJson(response, BaseCommonBean.class);
                        if ("0000".equals(baseCommonBean.getCode())) {


                            // fromPage "1" posts TextHolder "7" and closes this screen. "2" posts
                            // "6", closes this screen and also finishes AllotInformActivity
                            // through its static current field. Any other value leaves the screen
                            // open after a successful acceptance.
                            if ("1".equals(fromPage)) {
                                EventBus.getDefault().post(new TextHolder("7"));
                                finish();
                            } else if ("2".equals(fromPage)) {
                                EventBus.getDefault().post(new TextHolder("6"));
                                finish();
                                AllotInformActivity.current.finish();
                            }

                        } else {
                            ToastUtil.show(baseCommonBean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_detail);
        // Both extras are read before initData and initViews run, because loadAllotDetail and
        // acceptAllot depend on them.
        allotId = getIntent().getStringExtra("AllotId");
        fromPage = getIntent().getStringExtra("fromPageToEnterAllotDetail");
        initData();
        initViews();
    }

}
