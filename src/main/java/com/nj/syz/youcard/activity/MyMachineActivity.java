/*
 * Shows the signed-in user's terminals in a paged list, lets the user filter them by code range,
 * model and activation state, and assigns a code range to a partner agent. Every request goes
 * through VolleyUtil.postUrl, and all but the model-type request carry the "token" preference as
 * sessionId; each response is parsed with Gson, and code "0" means success. machineList, pageNo,
 * totalPage, loadingMore and queryMode are shared between the query button, the load-more handler
 * and the terminals response, and they decide whether a response replaces or appends rows.
 * onCreate must run initView before initData because the responses write to adapters and views.
 * The assign path is query, then bottom sheet, then confirm dialog, then allotTerminals.
 */
package com.nj.syz.youcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.AgentAdapter;
import com.nj.syz.youcard.adapter.MachineAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.BaseCommonBean;
import com.nj.syz.youcard.bean.GetAgentByIdBean;
import com.nj.syz.youcard.bean.GetNextAgentByPhoneBean;
import com.nj.syz.youcard.bean.IdCardMsgEvent;
import com.nj.syz.youcard.bean.IsReceiverTerminalBean;
import com.nj.syz.youcard.bean.MachineTypeBean;
import com.nj.syz.youcard.bean.MyMachineBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.utils.CommonUtils;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.zaaach.toprightmenu.c;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMachineActivity extends ActivitySupport implements View.OnClickListener {
    private TextView titleText, dialogNameText;
    private EditText startNumInput, endNumInput, machineTypeInput, machineStateInput;
    private ImageView backImage;
    private Button assignButton, queryButton;
    /**
     * Rebuilt on each showTypeMenu call, so one instance serves both the type field and the state
     * field.
     */
    private c popupMenu;
    /**
     * Created by showAllotBottomDialog and dismissed by allotTerminals after a successful
     * assignment.
     */
    private me.shaohui.bottomdialog.BottomDialog bottomDialog;
    /**
     * A new dialog is built on every showAllotConfirmDialog call; allotTerminals dismisses it on
     * success.
     */
    private Dialog allotDialog;
    private ProgressBar progressBar;
    private TextView dialogStartText, dialogEndText, dialogCountText, dialogCancelText, dialogConfirmText;
    /**
     * Parsed bounds from the last query press, or null when that field was empty; only used to
     * reject an inverted range.
     */
    private BigInteger endNumber;
    private BigInteger startNumber;
    /**
     * Filled once by loadMachineTypes from the server list, starting at index 2; it is appended to
     * and never cleared.
     */
    private List<String> machineTypeOptions = new ArrayList<>();
    /**
     * Holds the two fixed labels added in onCreate; the query code maps the first to state "1" and
     * the second to "0".
     */
    private List<String> machineStateOptions = new ArrayList<>();
    private MachineAdapter machineAdapter;
    /**
     * Backing list of MachineAdapter, so any change must be followed by notifyDataSetChanged; each
     * row is a map with keys "model1", "terminalCode" and "status".
     */
    private List<Map<String, String>> machineList = new ArrayList<>();
    private EmptyRecyclerView machineRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page sent as a string; reset to 1 by the query button and by the refresh event.
     */
    private int pageNo = 1;
    /**
     * Page count from the last terminals response; load-more stops once pageNo reaches it.
     */
    private int totalPage;
    private String pageSize = "100";
    /**
     * Backing list of AgentAdapter; each entry holds "name" and "id", with the id as a decimal
     * string, and the adapter's selected position indexes into it.
     */
    private List<Map<String, String>> agentList = new ArrayList<>();
    private AgentAdapter agentAdapter;
    /**
     * Set to 1 by the query button and back to 0 by the refresh event; load-more repeats the saved
     * filters only when it is 1.
     */
    private int queryMode = 0; // 查询模式 0-未搜索模式 1-搜索模式
    /**
     * Id of the agent last found by phone search; used by the confirm button when no grid entry is
     * selected, and keeps its value across later searches until a new one succeeds.
     */
    private int agentId;
    /**
     * Server total for the last terminals query, not a count of loaded rows; the confirm dialog
     * shows it as the number being assigned.
     */
    private int totalCount;
    /**
     * When true a terminals response appends to machineList, when false it replaces it; load-more
     * sets it, and text edits, menu picks and the query button clear it.
     */
    private boolean loadingMore = false;
    /**
     * Filter text saved when the query button is pressed, together with the fields below, so later
     * pages reuse it even if the inputs are edited afterwards.
     */
    private String machineTypeText;
    private String machineStateText;
    /**
     * Bound to the current bottom sheet's view in bindView; being visible means a phone search
     * found an agent.
     */
    public RadioButton agentRadio;
    private String startNumText;
    private String endNumText;

    /**
     * Looks up an agent by phone number. On success it shows the name on agentRadio, stores the id
     * in agentId and clears the grid selection to -1, so the confirm step assigns to the searched
     * agent. A code other than "0" shows the server message, a "0" code with a null body changes
     * nothing, and network errors are ignored.
     */
    private void findNextAgentByPhone(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        params.put("phone", phone);
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/findNextAgentByPhone.do", "findNextAgentByPhone", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                GetNextAgentByPhoneBean bean = new Gson().fromJson(response, GetNextAgentByPhoneBean.class);
                GetNextAgentByPhoneBean.BodyBean body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    if (body != null) {
                        String name = body.getName();
                        // Overwritten on every successful search, so the most recent search
                        // decides who receives the terminals.
                        agentId = body.getId();
                        // 显示搜索到的合伙人
                            agentRadio.setVisibility(View.VISIBLE);
                            agentRadio.setText(name);
                        // 取消rv选中
                        agentAdapter.setSelectedPosition(-1);
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * Requests one page of terminals with the given filters, sending empty strings for unused
     * ones. Whether rows replace or append depends on the loadingMore field, not on isLoadMore.
     * isLoadMore only stops the assign button from being enabled for non-first-page loads and for
     * the initial load.
     */
    private void loadTerminals(String pageNo, String state, String startNumText, String endNumText, String machineType, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        params.put("pageNo", pageNo);
        params.put("state", state);
        params.put("pageSize", pageSize);
        params.put("startTerminalCode", startNumText);
        params.put("endTerminalCode", endNumText);
        params.put("model", machineType);
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/getTerminals.do", "getTerminals", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                MyMachineBean bean = new Gson().fromJson(response, MyMachineBean.class);
                MyMachineBean.BodyBean body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    if (body != null) {
                        // Updated before the list is checked, so even an empty page sets the count
                        // the confirm dialog will show.
                        totalCount = body.getTotalCount();
                        // A fresh query or refresh empties the list before the new rows are added;
                        // a load-more keeps the old rows and adds to them.
                        if (!loadingMore) {
                            if (machineList.size() > 0) {
                                machineList.clear();
                            }
                        }
                        totalPage = body.getTotalPage();
                        List<MyMachineBean.BodyBean.ListBean> list = body.getList();
                        // With rows present they are added, the list is redrawn, and assign may be
                        // enabled; an empty page is handled in the else branch.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                String model = list.get(i).getModel();
                                String terminalCode = list.get(i).getTerminalCode();
                                String status = list.get(i).getStatus();
                                // These keys are the only shape of a row, so any reader of
                                // machineList must use the same three names.
                                map.put("model1", model);
                                map.put("terminalCode", terminalCode);
                                map.put("status", status);
                                machineList.add(map);
                            }
                            machineAdapter.notifyDataSetChanged();
                            refreshLayout.g(true);
                            // 只有在搜索模式下, 搜索结果大小大于0时按钮背景可点击
                            if (queryMode == 1 && !isLoadMore) {
                                if (startNumInput.getText().length() > 0 && endNumInput.getText().length() > 0) {
                                    assignButton.setBackgroundResource(R.drawable.activity_my_machine_enable_bg);
                                    assignButton.setClickable(true);
                                    assignButton.setOnClickListener(MyMachineActivity.this);
                                }
                            }
                            if (machineList.size() <= 0) {
                                assignButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                                assignButton.setClickable(false);
                            }
                        } else {
                            // With no rows in search mode, the list already cleared above is
                            // redrawn, a toast says no matching terminal exists, and assign is
                            // disabled; outside search mode nothing more happens.
                            if (queryMode == 1) {
                                machineAdapter.notifyDataSetChanged();
                                ToastUtil.show("暂无此编号机具");
                                assignButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                                assignButton.setClickable(false);
                            }
                        }
                    }
                } else {
                    // A failure code shows the server message and disables assign, leaving the
                    // current rows in place.
                    refreshLayout.g(false);
                    ToastUtil.show(bean.getMsg());
                    assignButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                    assignButton.setClickable(false);
                }
                // The progress bar shown by the query button is hidden after every successful
                // response, whatever its code.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                refreshLayout.g(false);
                assignButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                assignButton.setClickable(false);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Assigns the code range to the given agent id. The codes are read from the live input fields
     * at confirm time, not from the saved query text. On success both dialogs close; on a failure
     * code the server message is shown and both stay open so the user can retry. The terminal list
     * is not reloaded here.
     */
    private void allotTerminals(String agentid) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        params.put("startTerminalCode", startNumInput.getText().toString());
        params.put("endTerminalCode", endNumInput.getText().toString());
        params.put("agentid", agentid);
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/allotTerminals.do", "allotTerminals", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                BaseCommonBean bean = new Gson().fromJson(response, BaseCommonBean.class);
                if ("0".equals(bean.getCode())) {
                    ToastUtil.show("机具分配成功");
                    // Both dialogs exist at this point because the confirm dialog can only be
                    // opened from the bottom sheet.
                    allotDialog.dismiss();
                    bottomDialog.dismiss();
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * 发现新机具, 提示用户接收
     */
    private void showReceiveDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("发现新的机具,是否立即接收?");
        dialog.setPositiveButton("接收", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting opens AllotInformActivity without finishing this screen, so going back
                // returns to the list.
                Intent intent = new Intent(MyMachineActivity.this, AllotInformActivity.class);
                intent.putExtra("fromPageToEnterAllot", "2");
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }


    /**
     * Loads the model list with no parameters, not even sessionId. It is called once from
     * initData, and because machineTypeOptions is never cleared, another call would duplicate
     * entries.
     */
    private void loadMachineTypes() {
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/getMachineType.do", "getMachineType", new HashMap<>(), new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                MachineTypeBean bean = new Gson().fromJson(response, MachineTypeBean.class);
                List<String> body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {
                            // Entries at indexes 0 and 1 are skipped; for example, a body of
                            // ["A","B","C","D"] leaves the options as ["C","D"].
                            if (i > 1) {
                                String machineType = body.get(i);
                                machineTypeOptions.add(machineType);
                            }
                        }
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Rebuilds agentList from the server, storing each id as a string that allotTerminals later
     * sends back unchanged. A null body with code "0" keeps the previous list.
     */
    private void loadAgents() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/getAgentById.do", "getAgentById", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                GetAgentByIdBean bean = new Gson().fromJson(response, GetAgentByIdBean.class);
                List<GetAgentByIdBean.BodyBean> body = bean.getBody();
                if ("0".equals(bean.getCode())) {
                    if (body != null) {
                        // The list is cleared before refilling, so reopening the sheet does not
                        // duplicate agents.
                        agentList.clear();
                        for (int i = 0; i < body.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            int id = body.get(i).getId();
                            String name = body.get(i).getName();
                            map.put("name", name);
                            map.put("id", id + "");
                            agentList.add(map);
                        }
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
                // Runs for failure codes too, redrawing whatever agentList already holds.
                agentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });

    }

    private void showAllotBottomDialog() {
        // Agents are requested after show() has queued the sheet. The sheet creates agentAdapter, and
        // the response refreshes it.
        bottomDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            // Sheet-local views; each bindView call binds a fresh set from the inflated layout.
            public EditText searchInput;
            private Button searchButton;
            private RecyclerView recyclerView;
            private Button reportedButton;

            @Override
            public void bindView(View v) {
                // 已报备
                reportedButton = v.findViewById(R.id.my_machine_btn_reported);
                recyclerView = v.findViewById(R.id.my_machine_dialog_rv);
                // Agents are laid out three per row.
                recyclerView.setLayoutManager(new GridLayoutManager(MyMachineActivity.this, 3));
                agentRadio = v.findViewById(R.id.my_machine_dialog_search_rb);
                // 手机号搜索框
                searchInput = v.findViewById(R.id.my_machine_dialog_et);
                // 搜索框点击查找
                searchButton = v.findViewById(R.id.my_machine_dialog_btn_search);

                // The adapter wraps agentList itself, so loadAgents' clear-and-refill shows up
                // here after notifyDataSetChanged.
                agentAdapter = new AgentAdapter(MyMachineActivity.this, agentList);
                recyclerView.setAdapter(agentAdapter);
                // 点击搜索
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 效验手机号
                        if (TextUtils.isEmpty(searchInput.getText().toString())) {
                            ToastUtil.show("请输入手机号");
                        } else if (!CommonUtils.isPhoneNumber(searchInput.getText().toString())) {
                            ToastUtil.show("请输入正确的手机号");
                        } else {
                            findNextAgentByPhone(searchInput.getText().toString());
                        }
                    }
                });


                // 点击已报备
                reportedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 弹出确定分配弹窗
                        if (agentAdapter != null) {
                            // 判断rv或radio是否有选择合伙人
                            if (agentAdapter.getSelectedPosition() >= 0 || agentRadio.getVisibility() == View.VISIBLE) {
                                showAllotConfirmDialog();
                            } else {
                                ToastUtil.show("请选择合伙人");
                            }
                        }
                    }
                });
            }
        }).setLayoutRes(R.layout.my_machine_dialog).setDimAmount(0.5f).show();
        // Called after show() has queued the sheet; see the comment at the top of this method.
        loadAgents();
    }

    /**
     * Builds the confirmation dialog for the current range and chosen agent. The confirm button
     * sends the assignment, and cancel only closes this dialog, leaving the bottom sheet open.
     */
    private void showAllotConfirmDialog() {
        allotDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        allotDialog.setContentView(R.layout.activity_allot_machine_dialog);
        // Touching outside does not close the dialog, so only the two buttons can end it.
        allotDialog.setCanceledOnTouchOutside(false);

        // 分配给谁
        dialogNameText = allotDialog.findViewById(R.id.my_machine_allot_dialog_name);
        // 起始编号
        dialogStartText = allotDialog.findViewById(R.id.my_machine_allot_dialog_start);
        // 结束编号
        dialogEndText = allotDialog.findViewById(R.id.my_machine_allot_dialog_end);
        // 共计机具数量
        dialogCountText = allotDialog.findViewById(R.id.my_machine_allot_dialog_count);
        // 取消按钮
        dialogCancelText = allotDialog.findViewById(R.id.my_machine_allot_dialog_cancel);
        // 确认按钮
        dialogConfirmText = allotDialog.findViewById(R.id.my_machine_allot_dialog_confirm);
        allotDialog.show();
        // The window width is set to the display width once the dialog is showing.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = allotDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        allotDialog.getWindow().setAttributes(lp);
        // The same selection test as the report button picks which name is shown. A selected
        // position reads the name from agentList, and anything else uses the searched agent's
        // label.
        if (agentAdapter.getSelectedPosition() >= 0) { // 通过rv选择合伙人
            dialogNameText.setText("您确定要将以下机具划拨给 " + agentList.get(agentAdapter.getSelectedPosition()).get("name") + "?");
        } else {    // 通过手机号搜索
            dialogNameText.setText("您确定要将以下机具划拨给 " + agentRadio.getText().toString() + "?");
        }
        // The range shown comes from the live input fields, matching what allotTerminals will
        // send.
        dialogStartText.setText(startNumInput.getText().toString());
        dialogEndText.setText(endNumInput.getText().toString());
        // The count comes from the last query's total, not from loaded rows; for example, a total
        // of 250 over three pages of 100 shows 250 even if only the first page was loaded.
        dialogCountText.setText("共计: " + totalCount + "台");

        dialogCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allotDialog.dismiss();
            }
        });
        dialogConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position of -1 is what a phone search leaves, so the stored agentId is used;
                // otherwise the id is read from the selected agentList entry.
                if (-1 == agentAdapter.getSelectedPosition()) { // 说明选中id是手机号搜索的id
                    if (!TextUtils.isEmpty(agentId + "")) {
                        allotTerminals(agentId + "");
                    }
                } else {
                    allotTerminals(agentList.get(agentAdapter.getSelectedPosition()).get("id"));
                }
            }
        });

    }

    /**
     * 显示选项菜单, 选中后填入输入框
     */
    public void showTypeMenu(List<String> options, EditText input) {
        popupMenu = new c(this);
        List<com.zaaach.toprightmenu.a_2> typeMenuItems = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            com.zaaach.toprightmenu.a_2 t = new com.zaaach.toprightmenu.a_2(options.get(i));
            typeMenuItems.add(t);
        }
        popupMenu.a(ViewGroup.LayoutParams.WRAP_CONTENT)
                .b(430)
                .a(false)
                .c(R.style.TRM_ANIM_STYLE)
                .a(typeMenuItems)
                .a(new c.a_2() {
                    @Override
                    public void a(int position) {
                        // Picking any option enables the query button and attaches its listener,
                        // even if the code fields are empty.
                        input.setText(options.get(position));
                        // 点击完选项后按钮背景可点击
                        queryButton.setBackgroundResource(R.drawable.activity_my_machine_enable_bg);
                        queryButton.setClickable(true);
                        queryButton.setOnClickListener(MyMachineActivity.this);
                        // A new filter choice means the next terminals response replaces the list.
                        loadingMore = false;
                    }
                })
                .a(input, 0, 0);
    }


    @Override
    protected void initView() {
        titleText = findViewById(R.id.common_tv1);
        backImage = findViewById(R.id.common_img);
        startNumInput = findViewById(R.id.my_machine_start_num);
        endNumInput = findViewById(R.id.my_machine_end_num);
        machineTypeInput = findViewById(R.id.my_machine_et_type);
        machineStateInput = findViewById(R.id.my_machine_et_state);
        assignButton = findViewById(R.id.activity_btn_assign);
        queryButton = findViewById(R.id.activity_btn_query);
        refreshLayout = findViewById(R.id.my_machine_refresh);
        machineRecyclerView = findViewById(R.id.my_machine_rv);
        progressBar = findViewById(R.id.my_machine_pb);
        titleText.setText("我的机具");
        assignButton.setClickable(false);
        queryButton.setClickable(false);
        refreshLayout.b(false);

        refreshLayout.d(true);
        // The empty view is shown by EmptyRecyclerView when machineList has no rows.
        machineRecyclerView.setEmptyView(findViewById(R.id.my_machine_list_empty_view));
        machineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        machineAdapter = new MachineAdapter(this, machineList);
        machineRecyclerView.setAdapter(machineAdapter);
        backImage.setOnClickListener(this);
        machineTypeInput.setOnClickListener(this);
        machineStateInput.setOnClickListener(this);
        // Load-more handler: it sets loadingMore so the next response appends, and it fetches the
        // next page only while pageNo is below totalPage. For example, with totalPage 3 it loads
        // pages 2 and 3, then shows the all-loaded toast.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {
            @Override
            public void a(i layout) {
                loadingMore = true;
                if (totalPage > 1 && pageNo < totalPage) {
                    if (queryMode == 0) {    // 未查询
                        pageNo++;
                        // Unfiltered mode sends empty filters, matching the first load from
                        // initData.
                        loadTerminals(pageNo + "", "", "", "", "", true);
                    } else if (1 == queryMode) {  //  查询
                        pageNo++;
                        // Same label-to-code mapping as the query button, applied to the saved
                        // state text: "已激活" gives "1", "未激活" gives "0", and anything else gives
                        // "".
                        String state = "已激活".equals(machineStateText) ? "1" : "未激活".equals(machineStateText) ? "0" : "";
                        // Reuses the saved query text rather than the current inputs, so later
                        // pages match the first one.
                        loadTerminals(pageNo + "", state, startNumText, endNumText, machineTypeText, false);
                    }
                } else {
                    ToastUtil.show("数据全部加载完毕");
                    refreshLayout.i();
                }
            }
        });
        // 根据焦点动态改变输入框hint
        startNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The hint is cleared while the field has focus and restored when focus leaves.
                if (hasFocus) {
                    startNumInput.setHint("");
                } else {
                    startNumInput.setHint("编号起");
                }
            }
        });
        endNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    endNumInput.setHint("");
                    // Query becomes usable when the end field gains focus and the start field
                    // already has text; otherwise it is disabled again.
                    if (startNumInput.getText().length() > 0) {
                        queryButton.setBackgroundResource(R.drawable.activity_my_machine_enable_bg);
                        queryButton.setClickable(true);
                        queryButton.setOnClickListener(MyMachineActivity.this);
                    } else {
                        queryButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                        queryButton.setClickable(false);
                    }
                } else {
                    endNumInput.setHint("编号止");

                }
            }
        });
        startNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to a code field makes the next response replace the list instead of
                // appending.
                loadingMore = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        endNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reset as the start field, so an edited end code also starts a fresh list.
                loadingMore = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // 加载机具类型
        loadMachineTypes();
        // 加载列表数据
        loadTerminals(pageNo + "", "", "", "", "", true);
        checkReceiveTerminal();
    }

    /**
     * Asks whether new terminals are waiting; a true body opens the receive prompt, and a failure
     * code shows the server message.
     */
    public void checkReceiveTerminal() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", SharedPrefUtil.getString(this, "token"));
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/isReceiveTerminal.do", "isReceiveTerminal", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                IsReceiverTerminalBean bean = new Gson().fromJson(response, IsReceiverTerminalBean.class);
                if ("0".equals(bean.getCode())) {
                    if (bean.isBody()) {
                        showReceiveDialog();
                    }
                } else {
                    ToastUtil.show(bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.my_machine_et_type:
                showTypeMenu(machineTypeOptions, machineTypeInput);
                break;
            case R.id.my_machine_et_state:
                showTypeMenu(machineStateOptions, machineStateInput);
                break;
            case R.id.activity_btn_assign:
                showAllotBottomDialog();
                break;
            case R.id.activity_btn_query:
                // Switches load-more to reuse the filters saved just below.
                queryMode = 1;
                // Every query starts again at page 1 and shows the bar, so loadingMore is reset
                // here and the response replaces the list.
                loadingMore = false;
                pageNo = 1;
                progressBar.setVisibility(View.VISIBLE);
                startNumText = startNumInput.getText().toString();
                endNumText = endNumInput.getText().toString();
                machineTypeText = machineTypeInput.getText().toString();
                machineStateText = machineStateInput.getText().toString();
                // Codes are parsed as BigInteger, so the inputs must hold digits only; long codes
                // cannot overflow here. An empty field clears that bound.
                if (startNumText != null && startNumText.length() > 0) {
                    // For example, "00123" parses to 123, so leading zeros do not affect the range
                    // comparison.
                    startNumber = new BigInteger(startNumText);
                } else {
                    startNumber = null;
                }
                if (endNumText != null && endNumText.length() > 0) {
                    endNumber = new BigInteger(endNumText);
                } else {
                    endNumber = null;
                }
                // With no start code the query runs on the remaining filters, and assign stays
                // disabled because an assignment needs both bounds.
                if (startNumber == null) {
                    if (machineTypeInput.getText().toString() == null && machineStateInput.getText().toString() == null) {
                        ToastUtil.show("机具的起始编号应小于机具的终止编号");
                    } else {
                        // The state label is turned into the code the server expects: "1" for the
                        // first option, "0" for the second, and "" when no state is chosen.
                        if (machineStateText.equals("已激活")) {
                            loadTerminals(pageNo + "", "1", startNumText, endNumText, machineTypeText, false);
                        } else if (machineStateText.equals("未激活")) {
                            loadTerminals(pageNo + "", "0", startNumText, endNumText, machineTypeText, false);
                        } else {
                            loadTerminals(pageNo + "", "", startNumText, endNumText, machineTypeText, false);
                        }
                    }
                    assignButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                    assignButton.setClickable(false);
                } else if (endNumber == null) {
                    if (machineTypeInput.getText().toString() == null && machineStateInput.getText().toString() == null) {
                        ToastUtil.show("机具的起始编号应小于机具的终止编号");
                    } else {
                        if (machineStateText.equals("已激活")) {
                            loadTerminals(pageNo + "", "1", startNumText, endNumText, machineTypeText, false);
                        } else if (machineStateText.equals("未激活")) {
                            loadTerminals(pageNo + "", "0", startNumText, endNumText, machineTypeText, false);
                        } else {
                            loadTerminals(pageNo + "", "", startNumText, endNumText, machineTypeText, false);
                        }
                    }
                    assignButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                    assignButton.setClickable(false);
                } else if (startNumber != null && endNumber != null) {
                    // An inverted range is rejected locally with no request sent: for example,
                    // start 1005 and end 1000 clears the list and hides the bar, while equal
                    // bounds are allowed.
                    if (endNumber.compareTo(startNumber) < 0) {
                        ToastUtil.show("机具的起始编号应小于机具的终止编号");
                        assignButton.setBackgroundResource(R.drawable.activity_my_machine_not_enable_bg);
                        assignButton.setClickable(false);
                        if (machineList.size() > 0) {
                            machineList.clear();
                        }
                        machineAdapter.notifyDataSetChanged();
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // A valid range is queried with the mapped state; assign is then enabled
                        // by the response if rows come back.
                        if (machineStateText.equals("已激活")) {
                            loadTerminals(pageNo + "", "1", startNumText, endNumText, machineTypeText, false);
                        } else if (machineStateText.equals("未激活")) {
                            loadTerminals(pageNo + "", "0", startNumText, endNumText, machineTypeText, false);
                        } else {
                            loadTerminals(pageNo + "", "", startNumText, endNumText, machineTypeText, false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the state options must exist before a menu can open, and views must be
        // bound before initData's responses arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_machine);
        // 注册eventBus
        EventBus.getDefault().register(this);
        // 机具状态
        machineStateOptions.add("已激活");
        machineStateOptions.add("未激活");
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        // 解除注册eventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 刷新列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IdCardMsgEvent msg) {
        String message = msg.getMsg();
        if ("3".equals(message)) {
            pageNo = 1;
            queryMode = 0;
            // The list is emptied first, so the response fills an empty list whether or not
            // loadingMore is set.
            if (machineList.size() > 0) {
                machineList.clear();
            }
            // The literal "1" matches the pageNo reset above, and isLoadMore true keeps assign
            // from being enabled by this reload.
            loadTerminals("1", "", "", "", "", true);
        }
    }
}
