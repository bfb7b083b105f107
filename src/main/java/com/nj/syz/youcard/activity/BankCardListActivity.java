/*
 * Lists the user's saved bank cards, lets a long press delete one card, and opens
 * AddBankCardActivity from either the list's add button or the empty state's button. initData
 * wires the StateLayout, the RecyclerView, the adapter and the listeners. initViews fetches the
 * list with a signed GET and rebuilds dataList. The StateLayout reload action and a TextHolder
 * event with text "18" both call initViews again. deleteBank removes one row only after a signed
 * POST succeeds. The EventBus registration in onCreate is paired with the unregister in onDestroy.
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.BankCardAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BankCardListBean;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class BankCardListActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backImg;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SuperTextView addButton;
    private BankCardAdapter adapter;
    /**
     * This is the adapter's backing list. It is rebuilt in initViews and shrunk in deleteBank, and
     * each change is followed by a matching adapter notification.
     */
    private List<Map<String,String>> dataList=new ArrayList<>();
    private StateLayout stateLayout;
    private int currentIndex=0;
    /**
     * Holds the "formWithdrawPage" intent extra, which is null when the extra is absent.
     */
    private String formPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        // Registration happens before the first fetch, so a reload event posted while this screen
        // is open reaches onMessage.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        formPage = getIntent().getStringExtra("formWithdrawPage");
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        stateLayout=findViewById(R.id.state_layout);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_bankcard_success_view,null);
        recyclerView= (RecyclerView) view.findViewById(R.id.activity_banklist_rv);
        addButton = (SuperTextView) view.findViewById(R.id.stv_banklist_add);
        stateLayout.setCustomView(view);
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_bank_card);
        stateLayout.setEmptyText("您还没有任何添加记录");
        // The empty state gets a visible button. Its click listener, set further down, opens the
        // add-card screen.
        stateLayout.setEmptyBtnVisibility(true);
        titleText.setText("银行卡管理");
        backImg.setOnClickListener(this);
        addButton.setOnClickListener(this);
        //设置ReyclerView布局方式
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BankCardAdapter(this, dataList);
        //添加动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setItemLongClickListener(new BankCardAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final View view, final int position) {

                    new AlertDialogBuilder(BankCardListActivity.this)
                            .setTitle("提示")
                            .setCancelable(true)
                            .setMessage("是否删除银行卡信息?")
                            .setCancelText("取消")
                            .setSureText("删除")
                            .setCanceledOnTouchOutside(false)
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteBank(position);
                                }
                            })
                            .create().show();


            }
        });


        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Retrying from the StateLayout simply repeats the list request.
                initViews();
            }
        });

        stateLayout.setOnBtnClickListener(new StateLayout.OnEmptyButtonClickListener() {
            @Override
            public void onEmptyButtonClick() {
                startActivity(new Intent(BankCardListActivity.this,AddBankCardActivity.class));
            }
        });


    }
    /**
     * Sends a signed POST to delete the card at the given position and removes that row from
     * dataList only after the server returns "0000".
     */
    private void deleteBank(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(BankCardListActivity.this, "token"));
        // bankId is the row's "id" value, which initViews stores as text converted from the
        // integer bankId.
        params.put("bankId",dataList.get(position).get("id"));
        // The signature covers request_time, token and bankId. This request signs with
        // encryptClean, while the list request signs with encryptAndEncode.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(BankCardListActivity.this,"bank/user/delBankById","bank/user/delBankById", params,new JsonResponseCallback(BankCardListActivity.this, JsonResponseCallback.successListener,JsonResponseCallback.errorListener){

            // On a network failure nothing changes: the row stays, and no message is shown from
            // here.
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {
                BaseCommonBean bean = new Gson().fromJson(response, BaseCommonBean.class);
                if("0000".equals(bean.getCode())){
                   // After removing the row, the rows that follow are rebound so they get their
                   // new positions. For example, deleting index 1 out of 4 leaves 3 rows and
                   // rebinds positions 1 and 2. Deleting index 3 leaves a size of 3, so no range
                   // update is sent.
                   dataList.remove(position);
                   adapter.notifyItemRemoved(position);
                   // If the deleted row was the last one, no rows follow it, so the range update
                   // is skipped.
                   if(position!=dataList.size()){
                       adapter.notifyItemRangeChanged(position,dataList.size()-position);
                   }
                   ToastUtil.show("删除银行卡成功");
                }else{
                    ToastUtil.show(bean.getMsg());
                }
            }
        });
    }
    @Override
    protected void initViews() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(BankCardListActivity.this, "token"));
        params.put("sign",  SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(BankCardListActivity.this,"bank/user/queryBankList","bank/user/queryBankList",params,new JsonResponseCallback(BankCardListActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener){

            @Override
            public void onError(VolleyError error) {
                stateLayout.showEmpty();
            }

            @Override
            public void onSuccess(String response) {
                BankCardListBean bankCardListBean = new Gson().fromJson(response, BankCardListBean.class);
                if("0000".equals(bankCardListBean.getCode())){
                    List<BankCardListBean.BankListBean> bankList = bankCardListBean.getBank_list();
                    // If the server reports success but there are no cards, the empty state is
                    // shown and dataList keeps its previous rows.
                    if(bankList != null && bankList.size() > 0){
                        if(dataList.size() > 0){
                            dataList.clear();
                        }
                        for (int i = 0; i < bankList.size(); i++) {
                            Map<String,String> map = new HashMap<>();
                            String bankName=bankList.get(i).getBankName();
                            // The card number has leading and trailing whitespace removed before
                            // it is stored.
                            String number = bankList.get(i).getBankNo().trim();
                            int id = bankList.get(i).getBankId();
                            map.put("bankName",bankName);
                            // Every row is labelled as a savings card, whatever the server
                            // returns.
                            map.put("bankType","储蓄卡");
                            map.put("number",number);
                            map.put("id",id+"");

                            dataList.add(map);
                        }

                        stateLayout.showCustomView();

                    }else{
                        stateLayout.showEmpty();
                    }

                }else{
                    ToastUtil.show(bankCardListBean.getMsg());
                    stateLayout.showEmpty();
                }
                // The adapter is notified on all three success paths, not only when new rows were
                // added.
                adapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
            case R.id.stv_banklist_add:
                startActivity(new Intent(BankCardListActivity.this,AddBankCardActivity.class));
                break;
            default:break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder holder) {
        // Only a TextHolder whose text is "18" triggers a reload, and other texts are ignored.
        // ThreadMode.MAIN delivers the event on the main thread, so initViews can update the views
        // directly.
        if("18".equals(holder.getText())){
           initViews();
        }


    }
}
