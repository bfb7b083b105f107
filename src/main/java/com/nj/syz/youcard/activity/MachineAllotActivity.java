/*
 * Shows a batch of terminals passed in through the intent and lets the user hand the whole batch
 * to one sub-agent. onCreate reads the list and the showAllot flag, and initData fills the header
 * with the first and last serial numbers and the count. The allot button opens a bottom sheet
 * whose grid is filled by loadSubAgents, and a phone search can add one extra choice through
 * searchRadio. Either choice leads to showConfirmDialog, whose confirm button calls allotMachines
 * with the chosen agent id and the range shown in that dialog. agentAdapter, searchRadio, agentId
 * and the dialog text views are fields shared across these steps, so the bottom sheet is always
 * bound before the confirm dialog reads them.
 */
package com.nj.syz.youcard.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.MachineDetailAdapter;
import com.nj.syz.youcard.adapter.MachineDialogAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.GetNextAgentByPhoneBean;
import com.nj.syz.youcard.bean.GetSubAgentListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public class MachineAllotActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private TextView allotButton;

    private EmptyRecyclerView machineRecycler;

    private TextView resultLeftText;

    private TextView resultRightText;

    private TextView machineCountText;

    private MachineDetailAdapter machineAdapter;
    /**
     * Rows from the intent extra "MachineList", each read for "sn" and "model". The list must hold
     * at least one row, because initData, showConfirmDialog and allotMachines read index 0 and the
     * last index without a size check.
     */
    private List<Map<String, String>> machineList;
    /**
     * Read from the "showAllot" extra, so it is false when the extra is absent and the allot
     * button then stays hidden with no click listener.
     */
    private boolean showAllot; //是否显示分配按钮

    private me.shaohui.bottomdialog.BottomDialog bottomDialog;

    /**
     * Bound in the bottom sheet's bindView, so it is null until the sheet has been shown once. Its
     * visibility is the signal, checked by reportedButton, that a phone search has produced a
     * selectable agent.
     */
    public RadioButton searchRadio;
    /**
     * Kept across openings of the sheet; each new adapter is built over this same list, so earlier
     * results show until a fresh load replaces them.
     */
    private List<Map<String, String>> agentList = new ArrayList<>(); //子代理列表
    /**
     * A selected position of -1 means no grid entry is chosen, which showConfirmDialog and the
     * confirm button treat as "use the phone search result".
     */
    private MachineDialogAdapter agentAdapter;
    /**
     * Agent id from the latest successful phone search; it stays at the int default of 0 until a
     * search finds someone.
     */
    private int agentId;

    //确认dialog
    private Dialog allotDialog;
    /**
     * These views are looked up again each time showConfirmDialog builds a dialog; allotMachines
     * reads the serial range from dialogStartText and dialogEndText, so it needs a dialog to have
     * been built first.
     */
    private TextView dialogNameText;
    private TextView dialogStartText;
    private TextView dialogEndText;
    private TextView dialogCountText;
    private TextView dialogCancelText;
    private TextView dialogConfirmText;


    /**
     * Signs the request by sorting the other parameters into a query string and hashing it with
     * md5. On a "0000" code with at least one match it uses only the first match: it stores its
     * agentId, shows and checks searchRadio with its name, and clears the grid selection. A "0000"
     * code with an empty list changes nothing and shows no message, and network errors are
     * ignored.
     */
    private void queryAgentByPhone(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("phone", phone);
        // The sign is added last, so it is computed from request_time, token and phone only and
        // never covers itself.
        params.put("sign", SignUtil.md5(SignUtil.buildSortedQuery(params, false, false)));

        VolleyUtil.getWithParams(this, "sys/user/queryOverByPhone",
                "sys/user/queryOverByPhone", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        GetNextAgentByPhoneBean nextAgentByPhoneBean = new Gson().fromJson(response, GetNextAgentByPhoneBean.class);
                        List<GetNextAgentByPhoneBean.ListBean> list = nextAgentByPhoneBean.getList();
                        if ("0000".equals(nextAgentByPhoneBean.getCode())) {
                            if (list != null && list.size() > 0) {
                                String aidName = list.get(0).getName();
                                agentId = list.get(0).getAgentId();
                                searchRadio.setVisibility(View.VISIBLE);
                                searchRadio.setText(aidName);
                                searchRadio.setChecked(true);
                                // Setting -1 makes the phone result win over any grid entry picked
                                // earlier, since the confirm path checks for -1 first.
                                agentAdapter.setSelectedPosition(-1);
                            }
                        } else {
                            ToastUtil.show(nextAgentByPhoneBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }

    /**
     * Posts the transfer of every terminal between the two serial numbers shown in the confirm
     * dialog to the given agent id. The model comes from the first row only, so the whole batch is
     * sent under one model. Unlike the GET requests here, the sign is made with
     * SignUtil.encryptClean instead of md5.
     */
    private void allotMachines(String aid) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("acceptId", aid);
        params.put("startSn", dialogStartText.getText().toString());
        params.put("endSn", dialogEndText.getText().toString());
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("model", machineList.get(0).get("model"));
        // Built after all other parameters are in the map, so the sign covers request_time,
        // acceptId, startSn, endSn, token and model.
        params.put("sign", SignUtil.encryptClean(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.postWithParams(this, "terminal/user/disTerminal",
                "terminal/user/disTerminal", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        BaseCommonBean allotResultBean = new Gson().fromJson(response, BaseCommonBean.class);
                        // On success both dialogs are dismissed before finish() closes the
                        // activity; any other code shows the server message and leaves both
                        // dialogs open so the user can retry.
                        if ("0000".equals(allotResultBean.getCode())) {
                            ToastUtil.show("机具分配成功");
                            // Posts a TextHolder carrying "8" on the default EventBus, so
                            // subscribers elsewhere in the app can react after the activity
                            // closes.
                            EventBus.getDefault().post(new TextHolder("8"));
                            allotDialog.dismiss();
                            bottomDialog.dismiss();
                            finish();
                        } else {
                            ToastUtil.show(allotResultBean.getMsg());
                        }
                    }
                    @Override
                    public void onError(VolleyError error) {}
                });
    }

    //加载子代理并弹出分配对话框
    private void showAllotDialog() {
        // The request is started after show() has queued the dialog, so the dialog callback sets up
        // agentAdapter before the response calls agentAdapter.notifyDataSetChanged().
        bottomDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        // bindView runs each time the sheet's view is created, so every opening rebinds
        // searchRadio and replaces agentAdapter with a fresh adapter over the shared agentList.
        bottomDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            public EditText searchEdit;
            private RecyclerView dialogRecycler;
            private Button reportedButton;
            private Button searchButton;

            @Override
            public void bindView(View v) {
                reportedButton = v.findViewById(R.id.my_machine_btn_reported);
                dialogRecycler = v.findViewById(R.id.my_machine_dialog_rv);
                dialogRecycler.setLayoutManager(new GridLayoutManager(MachineAllotActivity.this, 3));
                searchRadio = v.findViewById(R.id.my_machine_dialog_search_rb);
                searchEdit = v.findViewById(R.id.my_machine_dialog_et);
                searchButton = v.findViewById(R.id.my_machine_dialog_btn_search);
                agentAdapter = new MachineDialogAdapter(MachineAllotActivity.this, agentList);
                dialogRecycler.setAdapter(agentAdapter);

                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty box shows a prompt and sends no request; any non-empty text is
                        // sent as the phone as typed, with no format check.
                        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                            ToastUtil.show("请输入手机号");
                        } else {
                            queryAgentByPhone(searchEdit.getText().toString());
                        }
                    }
                });

                searchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // i2 is the number of characters just inserted, so this sets the
                        // backgrounds from the last edit, and afterTextChanged then sets them
                        // again from the total length, which decides the final look. Example:
                        // deleting one character of "13" gives i2 = 0 (plain), then length 1
                        // (enabled).
                        if (i2 > 0) {
                            searchEdit.setBackgroundResource(R.drawable.machine_manager_allot_left_enable_bg);
                            searchButton.setBackgroundResource(R.drawable.machine_manager_allot_right_enable_bg);
                        } else {
                            searchEdit.setBackgroundResource(R.drawable.machine_manager_allot_left_bg);
                            searchButton.setBackgroundResource(R.drawable.machine_manager_allot_right_bg);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (editable.length() > 0) {
                            searchEdit.setBackgroundResource(R.drawable.machine_manager_allot_left_enable_bg);
                            searchButton.setBackgroundResource(R.drawable.machine_manager_allot_right_enable_bg);
                        } else {
                            searchEdit.setBackgroundResource(R.drawable.machine_manager_allot_left_bg);
                            searchButton.setBackgroundResource(R.drawable.machine_manager_allot_right_bg);
                        }
                    }
                });

                searchRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the search result re-selects it and clears any grid choice, the
                        // same state a successful search leaves behind.
                        searchRadio.setChecked(true);
                        agentAdapter.setSelectedPosition(-1);
                    }
                });

                reportedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (agentAdapter != null) {
                            // Proceeds when either a grid entry is selected or a phone search
                            // result is showing; otherwise asks the user to pick a partner.
                            if ((agentAdapter.getSelectedPosition() >= 0) || (searchRadio.getVisibility() == View.VISIBLE)) {
                                showConfirmDialog();
                            } else {
                                ToastUtil.show("请选择合伙人");
                            }
                        }
                    }
                });
            }
        })
                .setLayoutRes(R.layout.my_machine_dialog_after)
                .setDimAmount(0.5f)
                .show();
        // Each opening of the sheet fetches the sub-agent list again.
        loadSubAgents();
    }

    /**
     * Fetches the sub-agent list with grade "DESC", signed the same way as the phone query. A
     * "0000" reply with entries replaces agentList with name and agentId maps; an empty or missing
     * list keeps the old entries, and any other code shows the server message. The adapter is
     * refreshed after both code branches, but not on a network error.
     */
    private void loadSubAgents() {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("grade", "DESC");
        params.put("sign", SignUtil.md5(SignUtil.buildSortedQuery(params, false, false)));

        VolleyUtil.getWithParams(this, "sys/user/querySubAgentList",
                "sys/user/querySubAgentList", params,
                new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
                    @Override
                    public void onSuccess(String response) {
                        GetSubAgentListBean subAgentListBean = new Gson().fromJson(response, GetSubAgentListBean.class);
                        List<GetSubAgentListBean.ListBean> list = subAgentListBean.getList();
                        if ("0000".equals(subAgentListBean.getCode())) {
                            if (list != null && list.size() > 0) {
                                // The list is cleared only once fresh entries have arrived, so a
                                // failed or empty reply leaves the previous grid in place.
                                if (agentList.size() > 0) {
                                    agentList.clear();
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    String name = list.get(i).getName();
                                    String agentId = list.get(i).getAgentId();
                                    map.put("name", name);
                                    map.put("agentId", agentId);
                                    agentList.add(map);
                                }
                            }
                        } else {
                            ToastUtil.show(subAgentListBean.getMsg());
                        }
                        agentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                });
    }

    //分配确认dialog
    private void showConfirmDialog() {
        // A new dialog is built on each tap and replaces the earlier allotDialog reference, which
        // allotMachines later dismisses on success.
        allotDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        allotDialog.setContentView(R.layout.activity_allot_machine_dialog_after);
        allotDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        allotDialog.setCanceledOnTouchOutside(false);
        dialogNameText = allotDialog.findViewById(R.id.my_machine_allot_dialog_name);
        dialogStartText = allotDialog.findViewById(R.id.my_machine_allot_dialog_start);
        dialogEndText = allotDialog.findViewById(R.id.my_machine_allot_dialog_end);
        dialogCountText = allotDialog.findViewById(R.id.my_machine_allot_dialog_count);
        dialogCancelText = allotDialog.findViewById(R.id.my_machine_allot_dialog_cancel);
        dialogConfirmText = allotDialog.findViewById(R.id.my_machine_allot_dialog_confirm);

        allotDialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = allotDialog.getWindow().getAttributes();
        // Sets the dialog window to the full display width after show().
        lp.width = display.getWidth();
        allotDialog.getWindow().setAttributes(lp);

        // The name shown comes from the selected grid entry, or from searchRadio when the
        // selection is -1.
        if (agentAdapter.getSelectedPosition() >= 0) {
            dialogNameText.setText(agentList.get(agentAdapter.getSelectedPosition()).get("name"));
        } else {
            dialogNameText.setText(searchRadio.getText().toString());
        }
        // Example: rows with sn A1, A2, A3 show start A1, end A3 and count "3台"; only the two end
        // values are sent, not each serial number.
        dialogStartText.setText(machineList.get(0).get("sn"));
        dialogEndText.setText(machineList.get(machineList.size() - 1).get("sn"));
        dialogCountText.setText(machineList.size() + "台");

        dialogCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allotDialog.dismiss();
            }
        });

        dialogConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the selection at -1 the phone search's agentId is sent; otherwise the
                // selected grid entry's "agentId" string is sent.
                if (-1 == agentAdapter.getSelectedPosition()) {
                    if (!TextUtils.isEmpty(agentId + "")) {
                        allotMachines(agentId + "");
                    }
                } else {
                    allotMachines(agentList.get(agentAdapter.getSelectedPosition()).get("agentId"));
                }
            }
        });
    }
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_allot);
        // Unchecked cast of the serializable extra; the cast is not checked until elements are
        // read as maps of strings.
        machineList = (List<Map<String, String>>) getIntent().getSerializableExtra("MachineList");
        showAllot = getIntent().getBooleanExtra("showAllot", false);
        initData();
    }

    @Override
    protected void initData() {
        backImage = findViewById(R.id.common_img);
        titleText = findViewById(R.id.common_tv1);
        allotButton = findViewById(R.id.common_tv2);
        machineRecycler = findViewById(R.id.my_machine_rv);
        resultLeftText = findViewById(R.id.machine_result_left);
        resultRightText = findViewById(R.id.machine_result_right);
        machineCountText = findViewById(R.id.machine_allot_count);

        machineRecycler.setEmptyView(findViewById(R.id.my_machine_list_empty_view));
        machineRecycler.setLayoutManager(new LinearLayoutManager(this));
        machineAdapter = new MachineDetailAdapter(this, machineList);
        machineRecycler.setAdapter(machineAdapter);
        titleText.setText("机具分配");
        allotButton.setText("分配");
        backImage.setOnClickListener(this);
        if (showAllot) {
            allotButton.setVisibility(View.VISIBLE);
            allotButton.setOnClickListener(this);
        } else {
            allotButton.setVisibility(View.GONE);
        }
        // The header shows the same first and last serial numbers and count that the confirm
        // dialog later repeats.
        resultLeftText.setText(machineList.get(0).get("sn"));
        resultRightText.setText(machineList.get(machineList.size() - 1).get("sn"));
        machineCountText.setText(machineList.size() + "台");
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        // The allot case can only fire when showAllot was true, since only then does initData
        // attach this listener to the allot button.
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.common_tv2:
                showAllotDialog();
                break;
        }
    }
}
