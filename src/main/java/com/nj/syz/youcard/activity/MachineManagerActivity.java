/*
 * Shows the user's machines with total, inactive and activated counts from
 * terminal/user/queryTerminalList. On opening, it also asks notice/user/isAcceptTer whether new
 * machines are waiting to be accepted. onCreate registers with EventBus and then runs initData,
 * which does view binding, the state layout and the adapter, followed by initViews, which sends
 * both requests. machineList is shared with the adapter and is cleared and refilled in place by
 * the list callback. An EventBus message with text "6" or "12" empties the list and requests it
 * again.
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
import com.nj.syz.youcard.adapter.MachineDetailAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.IsReceiveTerBean;
import com.nj.syz.youcard.bean.QueryMachineListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.AlertDialogBuilder;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 机具管理
 */

public class MachineManagerActivity extends ActivitySupport implements View.OnClickListener {

    private TextView titleText, queryText, allCountText, inactiveCountText, activatedCountText;
    private ImageView backImage;
    private AutoLinearLayout allLayout, inactiveLayout, activatedLayout;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to MachineDetailAdapter and is only cleared and refilled in
     * place, never reassigned, with notifyDataSetChanged after changes. Each row maps the keys
     * model, sn and isActivation to string values.
     */
    private List<Map<String, String>> machineList = new ArrayList<Map<String, String>>();
    private List<String> pendingNames = new ArrayList<>();
    private MachineDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private int pageNo = 1;

    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        queryText = (TextView) findViewById(R.id.common_tv2);
        allLayout = (AutoLinearLayout) findViewById(R.id.machine_all);
        inactiveLayout = (AutoLinearLayout) findViewById(R.id.machine_inactive);
        activatedLayout = (AutoLinearLayout) findViewById(R.id.machine_activated);
        allCountText = (TextView) findViewById(R.id.machine_all_tv);
        activatedCountText = (TextView) findViewById(R.id.machine_activated_tv);
        inactiveCountText = (TextView) findViewById(R.id.machine_inactive_tv);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);

        // The success view is inflated on its own and given to the StateLayout, which switches
        // between it and its loading, empty and error states. The refresh layout and list are
        // found inside this inflated view, not in the activity layout.
        View view = LayoutInflater.from(this).inflate(R
                .layout.activity_machine_manager_success_view, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.machine_manager_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_machine_rv);
        stateLayout.setCustomView(view);
        // Starts in the loading state; the callback in loadMachineList later moves it to the list,
        // empty or error state.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("机具库中暂无机具");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MachineDetailAdapter(this, machineList);
        recyclerView.setAdapter(adapter);
        titleText.setText("机具管理");
        queryText.setText("查询");
        backImage.setOnClickListener(this);
        queryText.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        inactiveLayout.setOnClickListener(this);
        activatedLayout.setOnClickListener(this);
        // A reload reruns only the list request, not the new-machine check.
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                loadMachineList();
            }
        });
    }

    @Override
    protected void initViews() {
        // The two requests are sent back to back with no ordering between them, so either callback
        // may arrive first.
        checkNewMachineNotice();
        loadMachineList();
    }

    /**
     * 是否有新机具的通知
     */
    public void checkNewMachineNotice() {
        Map<String, String> paramMap = new HashMap<>();
        // request_time and token go into the map before the sign is computed, so the sign covers
        // both. sign itself is added last and is not part of the string it is built from.
        paramMap.put("request_time", System.currentTimeMillis() + "");
        paramMap.put("token", SharedPrefUtil.getString(MachineManagerActivity.this, "token"));
        paramMap.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(paramMap, false, false)));
        VolleyUtil.getWithParams(MachineManagerActivity.this, "notice/user/isAcceptTer",
                "notice/user/isAcceptTer", paramMap, new JsonResponseCallback
                        (this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    // A failed check is ignored, and the screen carries on with the list request.
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        IsReceiveTerBean isReceiveTerBean = gson.fromJson(response, IsReceiveTerBean.class);
                        String code = isReceiveTerBean.getCode();
                        // Only the code "0000" takes the success branch; any other code shows the
                        // server's msg as a toast.
                        if ("0000".equals(code)) {
                            // The dialog opens only when the response reports isAccept as true.
                            if (isReceiveTerBean.isIsAccept() == true) {
                                showReceiveDialog();
                            }
                        } else {
                            String msg = isReceiveTerBean.getMsg();
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * dialog,通知是否有新机具,是否接收
     */
    private void showReceiveDialog() {
        // The cancel listener does nothing of its own. Only the sure button leads anywhere, to
        // AllotInformActivity.
        new AlertDialogBuilder(this).setTitle("提示")
                .setMessage("发现新的机具,是否立即接收?").setCancelable(true).setCancelText("取消")
                .setSureText("接收").setCanceledOnTouchOutside(false)
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MachineManagerActivity.this, AllotInformActivity.class);
                intent.putExtra("fromPageToEnterAllot", "2");
                startActivity(intent);
            }
        }).create().show();
    }

    /**
     * 获取机具列表
     */
    public void loadMachineList() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("request_time", System.currentTimeMillis() + "");
        paramMap.put("token", SharedPrefUtil.getString(MachineManagerActivity.this, "token"));
        // Page and filters are sent as empty strings, so the request carries no filter values.
        // They are still part of the signed string.
        paramMap.put("pageNo", "");
        paramMap.put("startSn", "");
        paramMap.put("endSn", "");
        paramMap.put("model", "");
        paramMap.put("isActivation", "");
        // Signed the same way as the notice request, over the seven fields above.
        paramMap.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(paramMap, false, false)));
        VolleyUtil.getWithParams(this, "terminal/user/queryTerminalList", "terminal/user/queryTerminalList", paramMap, new
                JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                        // A network failure shows the error view, from which the reload listener
                        // can run this request again.
                        stateLayout.showError();
                    }

                    @Override
                    public void onSuccess(String response) {
                        QueryMachineListBean machineListBean = new Gson().fromJson(response,
                                QueryMachineListBean.class);
                        // summary and list are read before the code is checked, but summary is
                        // only dereferenced inside the success branch.
                        QueryMachineListBean.SummaryBean summary = machineListBean.getSummary();
                        final List<QueryMachineListBean.ListBean> lists = machineListBean.getList();

                        String code = machineListBean.getCode();
                        if ("0000".equals(code)) {
                            //清空机具集合数据
                            if (machineList != null && machineList.size() > 0) {
                                machineList.clear();
                            }

                            // The counts come from the summary, not from counting list rows, so
                            // they can differ from the number of rows shown.
                            int allNum = summary.getAllNum();
                            int invNum = summary.getInvNum();
                            int actNum = summary.getActNum();
                            allCountText.setText(allNum + "");
                            inactiveCountText.setText(invNum + "");
                            activatedCountText.setText(actNum + "");

                            if (lists != null && lists.size() > 0) {
                                for (int i = 0; i < lists.size(); i++) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    String model = lists.get(i).getModel();
                                    String sn = lists.get(i).getSn();
                                    // isActivation is stored as its decimal string, because the
                                    // map holds only strings; for example, 1 becomes "1".
                                    int isActivation = lists.get(i).getIsActivation();
                                    map.put("model", model);
                                    map.put("sn", sn);
                                    map.put("isActivation", isActivation + "");
                                    machineList.add(map);
                                }
                                stateLayout.showCustomView();
                            } else {
                                // A success with no rows shows the empty view, while the counts
                                // above are still updated.
                                stateLayout.showEmpty();
                            }
                        } else {
                            // For a code other than "0000", the counts are left untouched and the
                            // list is not cleared, so earlier rows stay in machineList.
                            stateLayout.showError();
                        }
                        // Runs on every success response, whichever branch was taken.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks on the all, inactive and activated panels have no case here and end in default.
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.common_tv2://查询
                startActivity(new Intent(this, MachineQueryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_manager);
        // Registered before the first requests go out and unregistered in onDestroy, so messages
        // are handled for the whole life of the screen.
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, because the handler changes the adapter and, through
     * loadMachineList, the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder holder) {

        // Only the texts "6" and "12" trigger a reload; any other TextHolder message is ignored.
        if ("6".equals(holder.getText()) || "12".equals(holder.getText())) {
            if (machineList != null && machineList.size() > 0) {
                // Clearing and notifying first empties the shown list at once, while the new
                // request is still in flight.
                machineList.clear();
                adapter.notifyDataSetChanged();
            }
            loadMachineList();
        }
    }

}
