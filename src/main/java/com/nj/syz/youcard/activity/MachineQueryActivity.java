/*
 * Shows the user's terminals in a list and lets them filter by a serial-number range, a model and
 * an activation state. onCreate registers on the event bus, adds the two state names, binds views,
 * then fires two signed GET requests: one fills modelNames for the type picker, the other fills
 * machineList behind the adapter. The query button reuses the list request in a second mode that
 * collects results into allotMachineList and opens MachineAllotActivity with them. A TextHolder
 * message "8" reloads the list and sets allotMode, after which leaving the screen posts "12".
 */
package com.nj.syz.youcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.MachineDetailAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.MerchantTypeBean;
import com.nj.syz.youcard.bean.QueryMachineListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zaaach.toprightmenu.a_2;
import com.zaaach.toprightmenu.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MachineQueryActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView subTitleView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 起始编号
     */
    private EditText startNumEdit;
    /**
     * 终止编号
     */
    private EditText endNumEdit;
    /**
     * 机具类型
     */
    private EditText typeEdit;
    /**
     * 机具状态
     */
    private EditText stateEdit;

    private Button queryButton;
    private RecyclerView recyclerView;
    private MachineDetailAdapter adapter;
    /**
     * Filter values read from the four inputs when the query button is pressed; they are
     * overwritten on every press.
     */
    private String startSn;
    private String endSn;
    private String modelFilter;
    private String stateFilter;
    /**
     * 机具类型名字集合
     */
    private List<String> modelNames = new ArrayList<>();
    /**
     * 机具状态名字集合
     */
    private List<String> stateNames = new ArrayList<>();
    /**
     * 查询机具结果集合
     */
    private List<Map<String, String>> machineList = new ArrayList<>();
    /**
     * 查询划拨机具结果集合
     */
    private List<Map<String, String>> allotMachineList = new ArrayList<>();
    /**
     * 是否展示划拨按钮
     */
    private boolean showAllot = false;
    /**
     * Replaced by a new instance on every showPopupMenu call.
     */
    private c popupMenu;
    private StateLayout stateLayout;
    /**
     * 是否收到过刷新机具列表的消息
     */
    private boolean allotMode = false;

    /**
     * Looks up the views and wires the adapter to machineList. The refresh layout and RecyclerView
     * live in a separately inflated layout that becomes the StateLayout's custom view, so they are
     * found on successView rather than on the activity.
     */
    @Override
    protected void initData() {
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        subTitleView = (TextView) findViewById(R.id.common_tv2);
        startNumEdit = (EditText) findViewById(R.id.my_machine_popup_start_num);
        endNumEdit = (EditText) findViewById(R.id.my_machine_popup_end_num);
        typeEdit = (EditText) findViewById(R.id.my_machine_popup_et_type);
        stateEdit = (EditText) findViewById(R.id.my_machine_popup_et_state);
        queryButton = (Button) findViewById(R.id.machine_manager_btn_query);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        View successView = LayoutInflater.from(this).inflate(R.layout.machine_query_success_view, null);
        refreshLayout = (SmartRefreshLayout) successView.findViewById(R.id.my_machine_refresh);
        recyclerView = (RecyclerView) successView.findViewById(R.id.my_machine_rv);
        stateLayout.setCustomView(successView);
        // Loading stays visible until the first list response calls showCustomView or showEmpty.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_order);
        stateLayout.setEmptyText("机具库中暂无机具");
        // The query button starts inactive; the serial watchers and the popup selection below
        // enable it.
        queryButton.setClickable(false);
        refreshLayout.c(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds machineList itself, so adding rows to that list and calling
        // notifyDataSetChanged is enough to refresh the screen.
        adapter = new MachineDetailAdapter(this, machineList);
        recyclerView.setAdapter(adapter);
        titleView.setText("机具查询");
        backButton.setOnClickListener(this);
        typeEdit.setOnClickListener(this);
        stateEdit.setOnClickListener(this);
        setupSerialInputs();
    }

    /**
     * Clears each serial field's hint while it has focus and restores it on blur. The watchers
     * enable the query button only when both serial fields have text, and attach this activity as
     * its click listener each time they do.
     */
    private void setupSerialInputs() {
        //当输入起始编号和终止编号时，不显示起始编号和终止编号
        startNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    startNumEdit.setHint("");
                } else {
                    startNumEdit.setHint("起始编号");
                }
            }
        });

        endNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    endNumEdit.setHint("");
                } else {
                    endNumEdit.setHint("终止编号");
                }
            }
        });

        /**
         * 判断起始编号和终止编号，查询按钮是否可点击
         */
        startNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so a deletion gives 0 and
                // disables the button even when text remains. afterTextChanged then re-checks the
                // full text: deleting one character from "A12" leaves "A1", which re-enables it if
                // the end field is filled.
                if (count > 0 && endNumEdit.getText().length() > 0) {
                    queryButton.setEnabled(true);
                    queryButton.setOnClickListener(MachineQueryActivity.this);
                } else {
                    queryButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && endNumEdit.getText().length() > 0) {
                    queryButton.setEnabled(true);
                    queryButton.setOnClickListener(MachineQueryActivity.this);
                } else {
                    queryButton.setEnabled(false);
                }
            }
        });

        endNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the start-field watcher with the two fields swapped.
                if (count > 0 && startNumEdit.getText().length() > 0) {
                    queryButton.setEnabled(true);
                    queryButton.setOnClickListener(MachineQueryActivity.this);
                } else {
                    queryButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && startNumEdit.getText().length() > 0) {
                    queryButton.setEnabled(true);
                    queryButton.setOnClickListener(MachineQueryActivity.this);
                } else {
                    queryButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 加载机具类型
     */
    private void loadModelTypes() {
        // The signature is computed over request_time and token and only then added as "sign", so
        // the sign value is not part of the string it signs. The same ordering is used by every
        // request in these screens.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        String token = SharedPrefUtil.getString(this, "token");
        params.put("token", token);
        String sign = SignUtil.buildSortedQuery(params, false, false);
        sign = SignUtil.encryptAndEncode(sign);
        params.put("sign", sign);
        VolleyUtil.getWithParams(this,
                "terminal/user/queryTerminalModelList", "terminal/user/queryTerminalModelList", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    // A failed request leaves modelNames empty, so the type popup opens with no
                    // items.
                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        MerchantTypeBean modelBean = new Gson().fromJson(response, MerchantTypeBean.class);
                        List<MerchantTypeBean.ModelListBean> models = modelBean.getModelList();
                        // "0000" is the success code. Model names are appended without clearing,
                        // so each successful call adds to whatever the list already holds.
                        if ("0000".equals(modelBean.getCode())) {
                            if (models != null && models.size() > 0) {
                                for (int i = 0; i < models.size(); i++) {
                                    String model = models.get(i).getModel();
                                    modelNames.add(model);
                                }
                            }
                        } else {
                            ToastUtil.show(modelBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 查询机具
     */
    public void queryMachines(String pageNo, String startSn, String endSn,
                              String model, String isActivation, final boolean isQueryMachine) {
        // isQueryMachine picks the mode. In false mode, rows go to machineList and drive the
        // on-screen state. In true mode, rows go to allotMachineList and, if any arrive, are
        // handed to MachineAllotActivity. initViews and onMessage pass empty strings for every
        // filter.
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        String token = SharedPrefUtil.getString(this, "token");
        params.put("token", token);
        params.put("pageNo", pageNo);
        params.put("startSn", startSn);
        params.put("endSn", endSn);
        params.put("model", model);
        // isActivation is "1" or "2" when onClick maps a chosen state, otherwise empty.
        params.put("isActivation", isActivation);
        String sign = SignUtil.buildSortedQuery(params, false, false);
        sign = SignUtil.encryptAndEncode(sign);
        params.put("sign", sign);
        VolleyUtil.getWithParams(this,
                "terminal/user/queryTerminalList", "terminal/user/queryTerminalList", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                        // Both modes hide the progress dialog and switch the StateLayout to its
                        // empty view on a network error.
                        DateUtil.dismissLoading();
                        stateLayout.showEmpty();
                    }

                    @Override
                    public void onSuccess(String response) {
                        QueryMachineListBean queryMachineListBean = new Gson().fromJson(response, QueryMachineListBean.class);
                        List<QueryMachineListBean.ListBean> listBeanList = queryMachineListBean.getList();
                        if ("0000".equals(queryMachineListBean.getCode())) {
                            if (listBeanList != null && listBeanList.size() > 0) {
                                // Each result becomes a map with keys model, sn and isActivation,
                                // the last being the integer rendered as text, e.g. 2 becomes "2".
                                for (int i = 0; i < listBeanList.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    String model = listBeanList.get(i).getModel();
                                    String sn = listBeanList.get(i).getSn();
                                    int isActivation = listBeanList.get(i).getIsActivation();
                                    map.put("model", model);
                                    map.put("sn", sn);
                                    map.put("isActivation", isActivation + "");
                                    if (isQueryMachine) {
                                        allotMachineList.add(map);
                                    } else {
                                        machineList.add(map);
                                    }
                                }
                                // Called in both modes once rows exist, so a successful allot
                                // query also reveals the list view.
                                stateLayout.showCustomView();
                                if (isQueryMachine) {
                                    DateUtil.dismissLoading();
                                    Intent intent = new Intent(MachineQueryActivity.this,MachineAllotActivity.class);
                                    // The ArrayList of HashMaps is passed as a Serializable extra
                                    // together with the showAllot flag computed in onClick.
                                    intent.putExtra("MachineList", (Serializable) allotMachineList);
                                    intent.putExtra("showAllot",showAllot);
                                    startActivity(intent);
                                }
                            } else {
                                // An empty result toasts in allot mode and shows the empty view in
                                // list mode.
                                if (isQueryMachine) {
                                    DateUtil.dismissLoading();
                                    ToastUtil.show("未查询到机具");
                                } else {
                                    stateLayout.showEmpty();
                                }
                            }
                        } else if (isQueryMachine) {
                            DateUtil.dismissLoading();
                        } else {
                            stateLayout.showEmpty();
                            ToastUtil.show(queryMachineListBean.getMsg());
                        }
                        // Runs after every successful response, including allot-mode ones that
                        // left machineList unchanged.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 消息传递
     * @param holder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder holder){
        // Delivered on the main thread. "8" switches on allotMode, empties the list and reloads it
        // unfiltered. Other texts are ignored.
        if("8".equals(holder.getText())){
            allotMode = true;
            if (machineList.size()>0){
                machineList.clear();
            }
            queryMachines("", "", "", "", "", false);
        }
    }

    /**
     * 展示弹出的popup
     *
     * @param editText
     */
    public void showPopupMenu(final List<String> list, final EditText editText) {
        // Builds one menu item per string in list and anchors the menu to editText. Picking an
        // item at position p writes list.get(p) into editText and enables the query button,
        // whatever the serial fields hold.
        popupMenu = new c(this);
        List<a_2> popupList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            a_2 item = new a_2(list.get(i));
            popupList.add(item);
        }

        // The menu is anchored to editText with zero offset.
        popupMenu.a(ViewGroup.LayoutParams.WRAP_CONTENT)
                .b(430)
                .a(false)
                .c(R.style.TRM_ANIM_STYLE)
                .a(popupList)
                .a(new c.a_2() {
                    @Override
                    public void a(int position) {
                        editText.setText(list.get(position));
                        queryButton.setEnabled(true);
                        queryButton.setOnClickListener(MachineQueryActivity.this);
                    }
                }).a(editText, 0, 0);
    }

    @Override
    protected void initViews() {
        // Runs after initData so that stateLayout and the adapter exist before either response can
        // arrive.
        loadModelTypes(); //加载类型
        queryMachines("", "", "", "", "", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                if(allotMode){
                    TextHolder holder = new TextHolder("12");
                    EventBus.getDefault().post(holder);
                }
                finish();
                break;
            case R.id.machine_manager_btn_query:
                DateUtil.showLoading(this, "加载中...");
                // The state text is compared below with equals, so it relies on getText never
                // yielding null, which holds for an EditText.
                startSn = startNumEdit.getText().toString();
                endSn = endNumEdit.getText().toString();
                modelFilter = typeEdit.getText().toString();
                stateFilter = stateEdit.getText().toString();
                // showAllot is true only when both serials are non-empty. For example, a model
                // picked with blank serials gives false.
                if (!TextUtils.isEmpty(startSn) && !TextUtils.isEmpty(endSn)) {
                    showAllot = true;
                } else {
                    showAllot = false;
                }
                // Earlier results are cleared so the next screen receives only this query's rows.
                if (allotMachineList != null && allotMachineList.size() > 0) {
                    allotMachineList.clear();
                }
                // Maps the chosen state to the request value: "未激活" → "1", "已激活" → "2", and
                // anything else (including no choice) → empty.
                if (stateFilter.equals("未激活")) {
                    queryMachines("", startSn, endSn, modelFilter, "1", true);
                } else if (stateFilter.equals("已激活")) {
                    queryMachines("", startSn, endSn, modelFilter, "2", true);
                } else {
                    queryMachines("", startSn, endSn, modelFilter, "", true);
                }
                break;
            case R.id.my_machine_popup_et_type:
                showPopupMenu(modelNames, typeEdit);
                break;
            case R.id.my_machine_popup_et_state:
                showPopupMenu(stateNames, stateEdit);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_query);
        // Registered here and unregistered in onDestroy, so onMessage only fires while this screen
        // exists.
        EventBus.getDefault().register(this);
        // Added before initData, so the state popup always lists "已激活" first, then "未激活".
        stateNames.add("已激活");
        stateNames.add("未激活");
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts "12" just as the toolbar back button does, then defers to
        // the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (allotMode) {
                TextHolder holder = new TextHolder("12");
                EventBus.getDefault().post(holder);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
