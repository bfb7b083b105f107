/*
 * Shows one merchant terminal's details and its transaction list, with a bottom calendar for
 * filtering the list by date range. onCreate reads the reportId and terminal_type extras. initData
 * binds the views, attaches the adapter over tradingData and builds a default range. initViews
 * then sets the brand logo and calls queryMerchantInfo, whose success stores sn and immediately
 * calls queryTradingList with empty dates. Later, choosing an end day in the calendar calls
 * queryTradingList again with the chosen startDate and endDate. Both requests add the request time
 * and the saved token, sign the parameters, and treat code "0000" as success.
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.MerchantDetailAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.MerchantDetailBean;
import com.nj.syz.youcard.bean.MerchantDetailTradingBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.LogUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.ixrafen.calendarlibrary.CalendarView;
import com.ixrafen.calendarlibrary.c;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantDetailActivity extends ActivitySupport implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView tradingList;
    private String reportId;
    private AutoRelativeLayout searchLayout;
    private ImageView typeImage;
    private TextView nameView;
    private TextView snView;
    private TextView modelView;
    private TextView createDateView;
    private TextView activationDateView;
    private TextView todayAmountView;
    private TextView historyAmountView;
    private TextView monthAmountView;
    private TextView activationLabel;
    private TextView totalAmountView;

    private me.shaohui.bottomdialog.BottomDialog bottomDialog;
    private CalendarView calendarView;
    // 已选日期区间
    private com.ixrafen.calendarlibrary.a.b<com.ixrafen.calendarlibrary.a.a_2> selectedRange;
    private MerchantDetailAdapter tradingAdapter;
    /**
     * startDate and endDate hold yyyy-MM-dd strings set by the calendar listener and passed to
     * queryTradingList.
     */
    private String startDate;
    private String endDate;
    private String terminalType;
    /**
     * Set from the merchant info response and reused for every transaction query.
     */
    private String sn;
    /**
     * Rows for the adapter; queryTradingList clears and refills this same list rather than
     * replacing it.
     */
    private List<Map<String, String>> tradingData = new ArrayList<Map<String, String>>();

    /**
     * 时间选择器
     */
    private void showDateRangePicker() {
        // A new bottom dialog is created on each call, so the calendar view and its listeners are
        // bound again every time the search area is tapped.
        bottomDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            private ImageView closeButton;

            @Override
            public void bindView(View contentView) {
                calendarView = (CalendarView) contentView.findViewById(R.id.calendar_view);
                closeButton = (ImageView) contentView.findViewById(R.id.merchant_detail_img_close);
                calendarView.setMonthTitleViewCallBack(new c() {
                    @Override
                    public View a(int position, Date date) {
                        // Inflates a month heading and writes the given date into it, formatted as
                        // yyyy年MM月.
                        View titleView = View.inflate(MerchantDetailActivity.this, R.layout.layout_month_title, null);
                        TextView textView = (TextView) titleView.findViewById(R.id.tv_month_title);
                        String text = formatDate("yyyy年MM月", date);
                        textView.setText(text);
                        return titleView;
                    }
                });
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomDialog.dismiss();
                    }
                });
                calendarView.setOnCalendarSelectDayListener(new CalendarView.a_2<com.ixrafen.calendarlibrary.a.a_2>() {
                    @Override
                    public void a(com.ixrafen.calendarlibrary.a.b<com.ixrafen.calendarlibrary.a.a_2> selectedRange) {
                        com.ixrafen.calendarlibrary.a.a_2 firstSeletedDay = selectedRange.a();
                        com.ixrafen.calendarlibrary.a.a_2 lastSelectedDay = selectedRange.b();

                        // startDate is updated whenever firstSeletedDay is present, but the dialog
                        // closes and the query runs only once lastSelectedDay is also non-null;
                        // until then the picker stays open.
                        if (firstSeletedDay != null) {
                            startDate = formatDate("yyyy-MM-dd", firstSeletedDay.a());
                        }

                        if (lastSelectedDay != null) {
                            endDate = formatDate("yyyy-MM-dd", lastSelectedDay.a());
                            bottomDialog.dismiss();
                            // Queries with the sn set by queryMerchantInfo and both formatted
                            // dates.
                            queryTradingList(sn, startDate, endDate);
                        }
                    }
                });
            }
        })
                .setLayoutRes(R.layout.calender_bottom_dialog)
                .setDimAmount(0.5f)
                .setCancelOutside(true)
                .show();


    }

    /**
     * Calendar.MONTH is zero-based and is passed to the day objects unchanged, together with the
     * year and the day of the month.
     */
    private void initDefaultDateRange() {
        selectedRange = new com.ixrafen.calendarlibrary.a.b<>();
        Calendar calendar = Calendar.getInstance();
        Date date1 = new Date();
        calendar.setTime(date1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        com.ixrafen.calendarlibrary.a.a_2 firstSelectDay = new com.ixrafen.calendarlibrary.a.a_2(year, month, day);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        //得到当前月的最大天数
        int maxDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
        LogUtil.logDebug("123123asdasdasd", "dayOfMonth:" + dayOfMonth);
        LogUtil.logDebug("123123asdasdasd", "maxDayOfMonth:" + maxDayOfMonth);
        // If three more days still fall within this month, only the day changes; for example, day
        // 10 of a 30-day month becomes day 13, and 27 is the last day that qualifies in a 30-day
        // month.
        if (dayOfMonth <= maxDayOfMonth - 3) {
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth + 3);
        } else {
            int maxMonth = calendar.getActualMaximum(Calendar.MONTH);
            LogUtil.logDebug("123123asdasdasd", "maxMonth:" + maxMonth);
            int month1 = calendar.get(Calendar.MONTH);
            LogUtil.logDebug("123123asdasdasd", "month:" + month1);
            // getActualMaximum(MONTH) is 11 for the Gregorian calendar, so the month is advanced
            // unless it is already the last one; otherwise the year field is advanced instead.
            if (month1 + 1 <= maxMonth) {
                calendar.set(Calendar.MONTH, month + 1);
            } else {
                calendar.set(Calendar.YEAR, year + 1);
            }
            // Days left over past the end of the month; for example, day 29 of a 30-day month
            // gives 3 - (30 - 29) = 2, so the range ends on day 2.
            int i = 3 - (maxDayOfMonth - calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, i);
        }

        com.ixrafen.calendarlibrary.a.a_2 lastSelelctDay = new com.ixrafen.calendarlibrary.a.a_2(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        selectedRange.a(firstSelectDay);
        selectedRange.b(lastSelelctDay);
        LogUtil.logDebug("123123asdasdasd", "firstSelectDay:" + firstSelectDay);
        LogUtil.logDebug("123123asdasdasd", "lastSelelctDay:" + lastSelelctDay);
    }

    /**
     * A new formatter is created on each call and uses the device's default locale.
     */
    public String formatDate(String pattern, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Fetches the merchant record for reportId and fills the header views with it.
     */
    public void queryMerchantInfo(String reportId) {
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("reportId", reportId);
        // The sign is computed over the parameters already in the map and added last, so it is not
        // part of its own input.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "merchant/user/queryMerchantByReportId", "merchant/user/queryMerchantByReportId", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            // This override does nothing on error, so the header views keep whatever the layout
            // gives them.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String jsonStr) {
                MerchantDetailBean merchantDetailBean = new Gson().fromJson(jsonStr, MerchantDetailBean.class);
                MerchantDetailBean.InfoBean info = merchantDetailBean.getInfo();
                if ("0000".equals(merchantDetailBean.getCode())) {
                    String merchantName = info.getMerchantName();
                    sn = info.getSn();
                    String terminalName = info.getTerminalName();
                    int isActivation = info.getIsActivation();
                    String createDate = info.getCreateDate();
                    String activationDate = info.getActivationDate();
                    double toDayAmount = info.getToDayAmount();
                    double historyAmount = info.getHistoryAmount();
                    double thisMonthAmount = info.getThisMonthAmount();

                    // A null or empty activation date hides the activation label; the date view
                    // still receives the empty value.
                    if (TextUtils.isEmpty(activationDate)) {
                        activationLabel.setVisibility(View.GONE);
                    }

                    nameView.setText(merchantName);
                    // A value of 1 appends 未激活 and 2 appends 已激活; any other value leaves the sn
                    // view untouched.
                    if (1 == isActivation) {
                        snView.setText(sn + "(未激活)");
                    } else if (2 == isActivation) {
                        snView.setText(sn + "(已激活)");
                    }
                    modelView.setText(terminalName);
                    createDateView.setText(createDate);
                    activationDateView.setText(activationDate);
                    todayAmountView.setText(DateUtil.formatMoney(toDayAmount));
                    historyAmountView.setText(DateUtil.formatMoney(historyAmount));
                    monthAmountView.setText(DateUtil.formatMoney(thisMonthAmount));

                    // Loads the transaction list straight away, with empty start and end dates,
                    // before any range has been chosen.
                    queryTradingList(sn, "", "");

                } else {
                    ToastUtil.show(merchantDetailBean.getMsg());
                }
            }
        });
    }


    /**
     * Shows a loading indicator, requests the transactions for sn between the given dates, and
     * replaces the rows in tradingData with the result.
     */
    public void queryTradingList(String sn, String startDate, String endDate) {
        DateUtil.showLoading(this, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("sn", sn);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // Signed the same way as queryMerchantInfo, after startDate and endDate are in the map, so
        // the dates are covered by the sign.
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "transaction/user/queryTranListBySn",
                "transaction/user/queryTranListBySn", params, new JsonResponseCallback
                        (this, JsonResponseCallback.successListener,
                                JsonResponseCallback.errorListener) {
                    @Override
                    public void onError(VolleyError error) {
                        // Only the loading indicator is dismissed; the list keeps its previous
                        // rows.
                        DateUtil.dismissLoading();
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        MerchantDetailTradingBean amountsBean = new Gson().fromJson(jsonStr, MerchantDetailTradingBean.class);
                        List<MerchantDetailTradingBean.ListBean> list = amountsBean.getList();
                        if ("0000".equals(amountsBean.getCode())) {
                            double totalAmount = amountsBean.getTotalAmount();
                            totalAmountView.setText(DateUtil.formatMoney(totalAmount));
                            // Existing rows are removed only on a success code, so a failure code
                            // leaves the old list on screen.
                            if (tradingData != null && tradingData.size() > 0) {
                                tradingData.clear();
                            }
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    double amount = list.get(i).getAmount();
                                    String transactionDate = list.get(i).getTransactionDate();
                                    String transactionType = list.get(i).getTransactionType();
                                    // Each row stores string values; the amount uses Java's
                                    // double-to-string conversion, so 12.5 becomes "12.5".
                                    map.put("amount", amount + "");
                                    map.put("transactionDate", transactionDate);
                                    map.put("transactionType", transactionType);
                                    tradingData.add(map);
                                }
                            }
                            DateUtil.dismissLoading();
                        } else {
                            ToastUtil.show(amountsBean.getMsg());
                            DateUtil.dismissLoading();
                        }
                        // Notified in both branches; after a failure code the data is unchanged.
                        tradingAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initData() {
        // Binds the views and attaches the adapter to tradingData before any request can fill it,
        // then builds the default date range.
        backButton = (ImageView) findViewById(R.id.common_img);
        titleView = (TextView) findViewById(R.id.common_tv1);
        tradingList = (RecyclerView) findViewById(R.id.merchant_detail_rv);
        searchLayout = (AutoRelativeLayout) findViewById(R.id.merchant_detail_rl_search);
        typeImage = (ImageView) findViewById(R.id.merchant_detail_img_type);
        nameView = (TextView) findViewById(R.id.merchant_detail_tv_name);
        snView = (TextView) findViewById(R.id.merchant_detail_tv_sn);
        modelView = (TextView) findViewById(R.id.merchant_detail_tv_model);
        createDateView = (TextView) findViewById(R.id.merchant_detail_tv_report_date);
        activationDateView = (TextView) findViewById(R.id.merchant_detail_tv_active_date);
        todayAmountView = (TextView) findViewById(R.id.merchant_detail_tv_day_monkey);
        historyAmountView = (TextView) findViewById(R.id.merchant_detail_tv_histroy_monkey);
        monthAmountView = (TextView) findViewById(R.id.merchant_detail_tv_month_monkey);
        activationLabel = (TextView) findViewById(R.id.merchant_detail_tv3);
        totalAmountView = (TextView) findViewById(R.id.merchant_detail_tv_total);
        tradingList.setLayoutManager(new LinearLayoutManager(this));
        tradingAdapter = new MerchantDetailAdapter(this, tradingData);
        tradingList.setAdapter(tradingAdapter);
        titleView.setText("商户详情");
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        initDefaultDateRange();
    }

    @Override
    protected void initViews() {
        // Maps terminal_type codes to logos, with 5 and 7 sharing one; any other value, including
        // null, leaves the image as the layout sets it.
        if ("1".equals(terminalType)) {
            typeImage.setImageResource(R.drawable.img_ky_logo);
        } else if ("2".equals(terminalType)) {
            typeImage.setImageResource(R.drawable.img_rhb_logo);
        } else if ("5".equals(terminalType) || "7".equals(terminalType)) {
            typeImage.setImageResource(R.drawable.img_ls_logo);
        } else if ("4".equals(terminalType)) {
            typeImage.setImageResource(R.drawable.img_lkl_logo);
        } else if ("3".equals(terminalType)) {
            typeImage.setImageResource(R.drawable.img_xpos_logo);
        } else if ("8".equals(terminalType)) {
            typeImage.setImageResource(R.drawable.img_sypro_logo);
        }
        // Starts the request chain that ends in the first transaction query.
        queryMerchantInfo(reportId);
    }

    @Override
    public void onClick(View view) {
        // The back icon finishes the activity, and the search area opens the date range picker.
        switch (view.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.merchant_detail_rl_search:
                showDateRangePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail_test);
        // The extras are read before initData and initViews, which use terminalType and reportId.
        reportId = getIntent().getStringExtra("reportId");
        terminalType = getIntent().getStringExtra("terminal_type");
        initData();
        initViews();
    }
}
