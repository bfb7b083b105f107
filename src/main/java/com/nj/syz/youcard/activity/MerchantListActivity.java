/*
 * Shows a merchant list screen filled from a signed GET to merchant/user/queryMerchantMap, which
 * can be narrowed by four drop-down filter popups, a search box and pull-to-refresh. onCreate sets
 * the layout, then initData builds the views and popups, and initViews starts two requests: one
 * fills the terminal-type choices and the other loads the unfiltered list. Grid taps only store
 * server-side values in the filter fields. A popup's confirm button closes it, scrolls to the top
 * and calls loadMerchants again with all six filters. loadMerchants turns each returned merchant
 * into a string map in merchantMaps and switches the StateLayout between its loading, list, empty
 * and error views.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.ConstellationAdapter;
import com.nj.syz.youcard.adapter.ConstellationAdapter2;
import com.nj.syz.youcard.adapter.MerchantListAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.MachineTypeBean;
import com.nj.syz.youcard.bean.MerchantListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.DropDownMenu;
import com.nj.syz.youcard.view.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only for the back image, which initData registers; onClick finishes
 * the activity for that view id.
 */
public class MerchantListActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private DropDownMenu dropDownMenu;
    public SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shows the response's toDayAmountSum as plain text, without a currency suffix.
     */
    private TextView totalAmountText;
    /**
     * Shows how many rows the last non-empty response returned.
     */
    private TextView merchantCountText;
    private MerchantListAdapter merchantListAdapter;
    /**
     * Wraps successView as its custom view, so showCustomView reveals the list while showLoading,
     * showEmpty and showError replace it.
     */
    private StateLayout stateLayout;

    /**
     * Filled in tab order (type, trading, filter, status) so that setDropDownViews can pair each
     * view with tabTitles by index.
     */
    private List<View> popupViews = new ArrayList<>();
    /**
     * One map per merchant row, with string values only (amounts and ids are converted with +""),
     * rebuilt by each successful non-empty loadMerchants response.
     */
    private List<Map<String,String>> merchantMaps = new ArrayList<>();
    /**
     * Each entry is also the tab text a confirm button falls back to when its popup has no valid
     * selection.
     */
    private String[] tabTitles={"类型","交易","筛选","全部"};
    /**
     * Grid positions 0..3 set monthlySortOrder DESC, monthlySortOrder ASC, dailySortOrder DESC and
     * dailySortOrder ASC, in that order.
     */
    private String[] sortOptions={"月交易高到底","月交易低到高","日交易高到底","日交易低到高"};
    /**
     * Grid positions 0..2 set levelFilter to "slient", "normal" and "fine"; the level confirm
     * button maps that value back to its label here.
     */
    private String[] levelOptions={"沉默","正常","优质优户"};
    /**
     * Positions 0 and 1 set activationDateType to "day" or "month", 2 clears both status filters,
     * and 3 and 4 set activationStateFilter to "1" or "2".
     */
    private String[] statusOptions={"今日新增","当月新增","全部商户","未激活","已激活"};
    /**
     * A single index shared by all four grids: it holds the last tap in any popup, and every clear
     * button resets it to -1.
     */
    private int selectedPosition=-1;

    /**
     * Each map holds "terminalName" for display and "terminalType" (an int rendered as a string)
     * for the request; loadTerminalTypes appends to it.
     */
    private List<Map<String, String>> terminalTypes = new ArrayList<>();
    private EditText searchEdit;

    //传递给二次查询接口的参数
    private String terminalTypeFilter="";
    /**
     * Filled only by the trading sort grid, which leaves at most one of dailySortOrder and
     * monthlySortOrder non-empty; an empty string sends no sort.
     */
    private String dailySortOrder="";
    private String monthlySortOrder="";
    /**
     * Sent to the server as "types"; the status grid sets it to "day" or "month".
     */
    private String activationDateType="";
    /**
     * Sent as "state" and also used by loadMerchants to choose the row label "type".
     */
    private String levelFilter="";
    /**
     * Sent as "isActivation"; the values "1" and "2" match the codes that loadMerchants labels 未激活
     * and 已激活.
     */
    private String activationStateFilter="";

    /**
     * Created in initDropDownMenu, which initData runs before initViews starts loadTerminalTypes,
     * so the callback's notifyDataSetChanged finds this adapter set.
     */
    private ConstellationAdapter terminalTypeAdapter;
    private ConstellationAdapter2 timeSortAdapter;
    private ConstellationAdapter2 levelAdapter;
    private ConstellationAdapter2 statusAdapter;


    /**
     * Builds one grid popup per tab. The popups are added in the same order as tabTitles, because
     * setDropDownViews pairs titles and views by index.
     */
    private void initDropDownMenu(View dropMenuContentView) {
        // The same layout is inflated four times, so every popup has its own grid and buttons
        // behind the same ids; the lookups below are made per popup view.
        View popupType = getLayoutInflater().inflate(R.layout.drop_down_grid_layout, null);
        View popupTimeSort = getLayoutInflater().inflate(R.layout.drop_down_grid_layout, null);
        View popupLevel = getLayoutInflater().inflate(R.layout.drop_down_grid_layout, null);
        View popupStatus = getLayoutInflater().inflate(R.layout.drop_down_grid_layout, null);

        GridView typeGrid=popupType.findViewById(R.id.merchant_list_gridview);
        GridView timeSortGrid=popupTimeSort.findViewById(R.id.merchant_list_gridview);
        GridView levelGrid=popupLevel.findViewById(R.id.merchant_list_gridview);
        GridView statusGrid=popupStatus.findViewById(R.id.merchant_list_gridview);

        Button typeBtnOk = popupType.findViewById(R.id.btn_merchant_list_confirm);
        Button timeSortBtnOk=popupTimeSort.findViewById(R.id.btn_merchant_list_confirm);
        Button levelBtnOk = popupLevel.findViewById(R.id.btn_merchant_list_confirm);
        Button statusBtnOk = popupStatus.findViewById(R.id.btn_merchant_list_confirm);

        Button typeBtnClear = popupType.findViewById(R.id.btn_merchant_list_clear);
        Button timeSortBtnClear=popupTimeSort.findViewById(R.id.btn_merchant_list_clear);
        Button levelBtnClear = popupLevel.findViewById(R.id.btn_merchant_list_clear);
        Button statusBtnClear = popupStatus.findViewById(R.id.btn_merchant_list_clear);

        // Wraps terminalTypes while the list is still empty; loadTerminalTypes fills it later and
        // then notifies this adapter.
        terminalTypeAdapter = new ConstellationAdapter(this, terminalTypes);
        timeSortAdapter=new ConstellationAdapter2(this,Arrays.asList(sortOptions));
        levelAdapter=new ConstellationAdapter2(this,Arrays.asList(levelOptions));
        statusAdapter = new ConstellationAdapter2(this,Arrays.asList(statusOptions));

        typeGrid.setAdapter(terminalTypeAdapter);
        timeSortGrid.setAdapter(timeSortAdapter);
        levelGrid.setAdapter(levelAdapter);
        statusGrid.setAdapter(statusAdapter);

        popupViews.add(popupType);
        popupViews.add(popupTimeSort);
        popupViews.add(popupLevel);
        popupViews.add(popupStatus);

        //重置
        typeBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each clear button resets only its own popup's highlight and filter. It neither
                // closes the menu nor reloads, so the cleared value is sent on the next confirm,
                // refresh or search.
                terminalTypeAdapter.setSelectedPosition(-1);
                selectedPosition=-1;
                terminalTypeFilter="";
            }
        });

        timeSortBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSortAdapter.setSelectedPosition(-1);
                selectedPosition=-1;
                // Both order fields are cleared because this popup may have set either one.
                dailySortOrder="";
                monthlySortOrder="";

            }
        });

        levelBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelAdapter.setSelectedPosition(-1);
                selectedPosition=-1;
                levelFilter="";
            }
        });
        statusBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusAdapter.setSelectedPosition(-1);
                selectedPosition=-1;
                // Both fields are cleared because taps on this popup can leave both of them set at
                // once.
                activationDateType="";
                activationStateFilter="";
            }
        });

        //确定
        typeBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared selectedPosition may come from a longer popup; one past terminalTypes
                // shows the tab title.
                dropDownMenu.setTabText(selectedPosition<0||selectedPosition>=terminalTypes.size()? tabTitles[0] : terminalTypes.get(selectedPosition).get("terminalName"));
                // The menu is closed and the list scrolled to its first row before the delayed
                // request starts on the main looper.
                dropDownMenu.closeMenu();
                //联网请求二次查询...
                //滚动到第一个位置
                recyclerView.scrollToPosition(0);
                //300毫秒后重新查询
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passes activationDateType as types, levelFilter as state and
                        // activationStateFilter as isActivation. Keywords are sent as "", so any
                        // search text is not applied, and isRefresh false shows the loading view.
                        loadMerchants(terminalTypeFilter,dailySortOrder,monthlySortOrder,activationDateType,levelFilter,activationStateFilter,"",false);
                    }
                },300);
            }
        });

        timeSortBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes sortOptions directly; a shared selectedPosition past 0..3 shows the title.
                dropDownMenu.setTabText(selectedPosition<0||selectedPosition>=sortOptions.length?tabTitles[1]:sortOptions[selectedPosition]);
                dropDownMenu.closeMenu();
                recyclerView.scrollToPosition(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same request as the other confirm buttons: every confirm sends all
                        // six current filters, not only this popup's filter.
                        loadMerchants(terminalTypeFilter,dailySortOrder,monthlySortOrder,activationDateType,levelFilter,activationStateFilter,"",false);
                    }
                },300);
            }
        });

        levelBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes levelOptions by the position of levelFilter among the server values.
                int levelIndex = Arrays.asList("slient","normal","fine").indexOf(levelFilter);
                // For example levelFilter "normal" gives index 1 and the tab reads 正常; an empty
                // levelFilter gives -1 and the tab shows 筛选.
                dropDownMenu.setTabText(levelIndex==-1? tabTitles[2] : levelOptions[levelIndex]);
                dropDownMenu.closeMenu();
                recyclerView.scrollToPosition(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMerchants(terminalTypeFilter,dailySortOrder,monthlySortOrder,activationDateType,levelFilter,activationStateFilter,"",false);
                    }
                },300);
            }
        });

        statusBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes statusOptions; a shared selectedPosition past 0..4 shows the title.
                dropDownMenu.setTabText(selectedPosition<0||selectedPosition>=statusOptions.length? tabTitles[3] : statusOptions[selectedPosition]);
                dropDownMenu.closeMenu();
                recyclerView.scrollToPosition(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMerchants(terminalTypeFilter,dailySortOrder,monthlySortOrder,activationDateType,levelFilter,activationStateFilter,"",false);
                    }
                },300);
            }
        });

        //设备类型选项
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight and the shared selectedPosition are both set, so this popup's
                // confirm button can read the choice back for its tab title.
                terminalTypeAdapter.setSelectedPosition(position);
                selectedPosition=position;
                if(position>=0){
                    // For example a type list entry with terminalType 3 was stored as "3", and
                    // that string is sent as the terminalType parameter.
                    terminalTypeFilter=terminalTypes.get(position).get("terminalType");
                }else{
                    terminalTypeFilter="";
                }
            }
        });

        //时间排序选项
        timeSortGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeSortAdapter.setSelectedPosition(position);
                selectedPosition=position;
                // For example position 2 (日交易高到底) sets dailySortOrder to "DESC" and clears
                // monthlySortOrder, so each returned row gets isTradingOption "1".
                if(position==0) {
                    monthlySortOrder = "DESC";
                    dailySortOrder="";
                }else if(position==1){
                    monthlySortOrder="ASC";
                    dailySortOrder="";
                }else if(position==2){
                    dailySortOrder="DESC";
                    monthlySortOrder="";
                }else if(position==3){
                    dailySortOrder="ASC";
                    monthlySortOrder="";
                }else{
                    // Any position outside 0..3 sends no sort at all.
                    dailySortOrder="";
                    monthlySortOrder="";
                }
            }
        });

        //交易情况筛选选项
        levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                levelAdapter.setSelectedPosition(position);
                selectedPosition=position;
                // For example position 0 (沉默) stores "slient", which is sent as state and labels
                // every returned row 沉默.
                if(position==0){
                    levelFilter="slient";
                }else if(position==1){
                    levelFilter="normal";
                }else if(position==2){
                    levelFilter="fine";
                }else{
                    levelFilter="";
                }
            }
        });


        statusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0–1 change only activationDateType and 3–4 change only
                // activationStateFilter. The other field keeps whatever an earlier tap set, so
                // both can end up applied together. Position 2 ("全部商户") clears both.
                statusAdapter.setSelectedPosition(position);
                selectedPosition=position;
                if(position==0){
                    activationDateType="day";
                }else if(position==1){
                    activationDateType="month";
                }else if(position==2){
                    activationDateType="";
                    activationStateFilter="";
                }else if(position==3){
                    // For example tapping 当月新增 and then 已激活 leaves activationDateType "month" and
                    // activationStateFilter "2", and both are sent together.
                    activationStateFilter="1";
                }else if(position==4){
                    activationStateFilter="2";
                }else{
                    activationDateType="";
                    activationStateFilter="";
                }
            }
        });



        // Called last, once popupViews holds all four views and dropMenuContentView is built, so
        // that the titles and popups pair up one to one.
        dropDownMenu.setDropDownViews(Arrays.asList(tabTitles), popupViews, dropMenuContentView);
    }


    /**
     * Requests the terminal type list once and appends one name/type map per entry to
     * terminalTypes. Nothing is cleared first, so each call adds entries to any that are already
     * there.
     */
    private void loadTerminalTypes() {
        Map<String, String> param = new HashMap<>();
        param.put("request_time", "" + System.currentTimeMillis());
        param.put("token", SharedPrefUtil.getString(this, "token"));
        // The sign is computed from the map as it stands, so it has to be put after every other
        // parameter it should cover.
        param.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(param, false, false)));
        VolleyUtil.getWithParams(MerchantListActivity.this, "terminal/user/queryTerminalTypeList", "terminal/user/queryTerminalTypeList", param, new JsonResponseCallback(MerchantListActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String content) {
                MachineTypeBean merchantRegisterBean = new Gson().fromJson(content, MachineTypeBean.class);
                List<MachineTypeBean.TypeListBean> typeList = merchantRegisterBean.getTypeList();
                // The response code "0000" is treated as success; any other code shows the
                // server's msg. The adapter is notified in both cases.
                if ("0000".equals(merchantRegisterBean.getCode())) {
                    if(typeList!=null && typeList.size()>0){
                        for(int i=0;i<typeList.size();i++){
                            Map<String, String> map=new HashMap<>();
                            String terminalName = typeList.get(i).getTerminalName();
                            int terminalType = typeList.get(i).getTerminalType();
                            map.put("terminalName",terminalName);
                            map.put("terminalType",terminalType+"");
                            terminalTypes.add(map);
                        }
                    }
                } else {
                    ToastUtil.show(merchantRegisterBean.getMsg());

                }
                terminalTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Fetches merchants with the given filters and rebuilds merchantMaps. toDayAmountSort and
     * thisMonthAmountSort take "DESC", "ASC" or "", types takes "day" or "month", state takes
     * "slient", "normal" or "fine", isActivation takes "1" or "2", and an empty string means no
     * filter. isRefresh is true only for pull-to-refresh.
     */
    public void loadMerchants(String terminalType, String toDayAmountSort, String thisMonthAmountSort, String types,
                               String state, String isActivation, String keywords,boolean isRefresh) {

        // During pull-to-refresh the list stays visible under the refresh header instead of being
        // swapped for the loading view.
        if(!isRefresh) {
            stateLayout.showLoading();
        }
        Map<String, String> param = new HashMap<>();
        param.put("request_time", "" + System.currentTimeMillis());
        param.put("token", SharedPrefUtil.getString(this, "token"));
        param.put("terminalType",terminalType);
        param.put("toDayAmount",toDayAmountSort);
        param.put("thisMonthAmount",thisMonthAmountSort);
        param.put("types",types);
        param.put("state",state);
        param.put("isActivation",isActivation);
        param.put("keywords",keywords);
        // Added last, so every filter and the keywords above are part of the signed query,
        // including the empty ones.
        param.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(param, false, false)));
        VolleyUtil.getWithParams(MerchantListActivity.this, "merchant/user/queryMerchantMap", "merchant/user/queryMerchantMap"
                , param, new JsonResponseCallback(MerchantListActivity.this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onSuccess(String content) {
                MerchantListBean merchantListBean = new Gson().fromJson(content, MerchantListBean.class);
                // Only a "0000" code with a non-empty list shows rows; an empty list shows the
                // empty view, and any other code shows msg and the empty view.
                if ("0000".equals(merchantListBean.getCode())) {
                    double toDayAmountSum = merchantListBean.getToDayAmountSum();
                    List<MerchantListBean.ListBean> list = merchantListBean.getList();
                    if(list!=null && list.size()>0){
                        // The old rows are removed before the new ones are added, so a new result
                        // replaces the list instead of being appended to it.
                        if(merchantMaps!=null && merchantMaps.size()>0){
                            merchantMaps.clear();
                        }
                        // The double is converted by string concatenation, so a sum of 1250.5
                        // shows as "1250.5" and 0 shows as "0.0".
                        totalAmountText.setText(""+toDayAmountSum);
                        merchantCountText.setText(""+list.size());
                        for(int i=0;i<list.size();i++){
                            Map<String, String> map = new HashMap<>();
                            String merchantName = list.get(i).getMerchantName();
                            String phone = list.get(i).getPhone();
                            String sn = list.get(i).getSn();
                            String model = list.get(i).getModel();
                            int reportId = list.get(i).getReportId();
                            int isActivation = list.get(i).getIsActivation();
                            String activationDate = list.get(i).getActivationDate();
                            String createDate = list.get(i).getCreateDate();
                            double toDayAmount = list.get(i).getToDayAmount();
                            double thisMonthAmount = list.get(i).getThisMonthAmount();
                            int terminalType = list.get(i).getTerminalType();

                            // The marker follows the request's sort arguments, not the data, and
                            // the daily sort wins: a daily sort gives "1", a monthly sort "2", and
                            // no sort "3".
                            if(!TextUtils.isEmpty(toDayAmountSort)){
                                //日
                                map.put("isTradingOption","1");
                            }else if(!TextUtils.isEmpty(thisMonthAmountSort)){
                                //月
                                map.put("isTradingOption","2");
                            }else{
                                map.put("isTradingOption","3");
                            }

                            map.put("merchantName",merchantName);  //商户名
                            map.put("phone",phone);  //电话
                            map.put("reportId",reportId+"");
                            map.put("thisMonthAmount",thisMonthAmount+"");  //当月交易量
                            map.put("sn",sn);       //sn
                            map.put("model",model);   //型号
                            // isActivation 1 gives 未激活 with an empty date, and 2 gives 已激活 with
                            // the date in parentheses; any other code puts neither key in the map.
                            if(1==isActivation){
                                map.put("isActivation","未激活");  //激活状态判断
                                map.put("activationDate","");  //激活日期
                            }else if(2==(isActivation)){
                                map.put("isActivation","已激活");  //激活状态判断
                                map.put("activationDate","("+activationDate+")");  //激活日期
                            }
                            map.put("createDate",createDate); //创建时间
                            // Only the daily amount gets the 元 suffix; for example 12.5 becomes
                            // "12.5元", while thisMonthAmount stays "12.5".
                            map.put("toDayAmount",toDayAmount+"元");  //当日交易量
                            map.put("terminal_type",terminalType+"");

                            // The label comes from the request's state filter, not from the
                            // merchant, so every row in one response gets the same text.
                            if("slient".equals(state)){
                                map.put("type","沉默");  //商户分类
                            }else if("normal".equals(state)){
                                map.put("type","正常");  //商户分类
                            }else if("fine".equals(state)){
                                map.put("type","优质用户");
                            }else{
                                map.put("type","全部");
                            }

                            merchantMaps.add(map);
                        }
                        // A successful pull-to-refresh is ended here, after the rows are built and
                        // the list is shown.
                        stateLayout.showCustomView();
                        refreshLayout.finishRefresh(true);

                    }else{
                        stateLayout.showEmpty();
                    }
                } else {
                    // On a non-"0000" code the msg is shown, the empty view replaces the list and
                    // any pull-to-refresh is ended as failed.
                    ToastUtil.show(merchantListBean.getMsg());
                    stateLayout.showEmpty();
                    refreshLayout.finishRefresh(false);
                }
                // Runs in every onSuccess branch, so the adapter always redraws from merchantMaps,
                // including when the rows were left unchanged.
                merchantListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // A network or parse failure from Volley shows the error view and ends any
                // pull-to-refresh as failed.
                stateLayout.showError();
                refreshLayout.finishRefresh(false);
            }
        });
    }
    /**
     * Called from onCreate after setContentView. It finds the views, builds the drop-down menu and
     * registers the listeners, all before initViews sends the first requests.
     */
    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);


        dropDownMenu = findViewById(R.id.dropDownMenu);
        // The menu's content area holds the StateLayout, and the list, totals and search box live
        // in successView, which is installed inside it below.
        View dropMenuContentView= LayoutInflater.from(this).inflate(R.layout.partner_list_drop_menu_content, null);
        stateLayout = dropMenuContentView.findViewById(R.id.state_layout);

        View successView = LayoutInflater.from(this).inflate(R.layout.activity_merchant_list_success_view, null);
        refreshLayout =successView .findViewById(R.id.partner_list_refresh);
        recyclerView =successView .findViewById(R.id.partner_list_rv);
        totalAmountText =successView .findViewById(R.id.partner_list_tv_allcount);
        merchantCountText = successView.findViewById(R.id.partner_list_tv_all_merchants);
        searchEdit = successView.findViewById(R.id.merchant_list_et_search);


        // The empty image and text set here are what showEmpty displays when a response has no
        // merchants.
        stateLayout.setCustomView(successView);
        stateLayout.setEmptyImgRes(R.drawable.img_not_partner);
        stateLayout.setEmptyText("暂未查询到商户数据");

        recyclerView.setLayoutManager(new LinearLayoutManager(MerchantListActivity.this));

        // The adapter reads merchantMaps, so loadMerchants changes that list in place and then
        // notifies the adapter.
        merchantListAdapter = new MerchantListAdapter(MerchantListActivity.this,merchantMaps);
        recyclerView.setAdapter(merchantListAdapter);

        backImage.setOnClickListener(this);
        titleText.setText("商户列表");


        // Runs after dropDownMenu and recyclerView are assigned, because the confirm listeners and
        // setDropDownViews use them.
        initDropDownMenu(dropMenuContentView);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                // Re-runs the current filters with isRefresh true and empty keywords, so the
                // refresh keeps the filters but drops any search text.
                loadMerchants(terminalTypeFilter,dailySortOrder,monthlySortOrder,activationDateType,levelFilter,
                        activationStateFilter,"",true);

            }
        });

        //搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; it sends the current filters
                // plus the typed text as keywords.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    loadMerchants(terminalTypeFilter,dailySortOrder,monthlySortOrder,activationDateType,levelFilter,
                            activationStateFilter,searchEdit.getText().toString(),false);
                }
                // Returning false leaves the editor action unconsumed, so the default handling of
                // the action still runs.
                return false;
            }
        });

    }

    @Override
    protected void initViews() {
        // The two requests run at the same time; the merchant list does not wait for the terminal
        // types to arrive.
        loadTerminalTypes();
        // All empty strings send no filter, sort or keyword, and isRefresh false shows the loading
        // view first.
        loadMerchants("","","","","","","",false);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.common_img:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initData, because initData finds its views with
        // findViewById, and initData must run before initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        initData();
        initViews();
    }
}
