/*
 * Loads the current user's team promotion profit list from the server and shows it as a list under
 * a header with the period and total. loadData posts the stored session token, parses the reply
 * into TeamPromoteBean, turns each entry into a map of display strings added to dataList, and
 * refreshes the adapter. The header is shown only when the reply succeeds with at least one entry
 * and is hidden on a network error, a non-zero code or an empty list.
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
import com.nj.syz.youcard.adapter.ExpandProfitAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.TeamPromoteBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.view.EmptyRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamPromoteActivity extends ActivitySupport implements View.OnClickListener{

    private ImageView backImage;
    private TextView titleText;
    private EmptyRecyclerView recyclerView;
    private AutoLinearLayout emptyView;
    private ExpandProfitAdapter adapter;
    private TextView timeText;
    private TextView totalText;
    private AutoRelativeLayout headLayout;
    /**
     * Rows for the adapter, one map per entry; loadData only appends to it, and onCreate calls
     * loadData once.
     */
    private List<Map<String, String>> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_promote);
        initView();
        loadData();
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        timeText = (TextView) findViewById(R.id.expend_list_head_time);
        totalText = (TextView) findViewById(R.id.expend_list_head_monkey);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.team_promote_recycleview);
        emptyView = (AutoLinearLayout) findViewById(R.id.team_promote_empty_view);
        headLayout = (AutoRelativeLayout) findViewById(R.id.team_promote_head);
        // The empty view is registered on the list so the layout has something to show when
        // dataList has no rows.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given dataList, and loadData calls notifyDataSetChanged after filling it.
        adapter = new ExpandProfitAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        titleText.setText("团队推广明细");
        backImage.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // The session is identified by the "token" string saved in shared preferences.
        params.put("sessionId", SharedPrefUtil.getString(this,"token"));
        VolleyUtil.postUrl(this, VolleyUtil.LEGACY_URL + "wx/getExpandProfitList.do", "getExpandProfitList", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                // On a network error only the header is hidden; no rows are added.
                headLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String json) {
                TeamPromoteBean teamPromote = new Gson().fromJson(json, TeamPromoteBean.class);
                TeamPromoteBean.BodyBean bodyBean = teamPromote.getBody();
                String code = teamPromote.getCode();
                // A code of "0" is success; any other code shows the server message and hides the
                // header.
                if("0".equals(code)){
                    if(bodyBean != null){
                        String time = bodyBean.getTime();
                        double total = bodyBean.getCount();
                        List<TeamPromoteBean.BodyBean.ExpandProfitListsBean> list = bodyBean.getExpandProfitLists();
                        // The header is filled and shown only when there is at least one entry;
                        // the time is followed by "月", and the total is money-formatted with "元"
                        // appended.
                        if(list.size() > 0){
                            timeText.setText(time+"月");
                            totalText.setText("合计: "+ DateUtil.formatMoney(total)+"元");
                            for(int i = 0; i < list.size(); i++){
                                // Each entry becomes a map with the keys "dateTimeDay",
                                // "expendDes" (always "推广") and "selfProfit" (the money-formatted
                                // profit), which are the keys the adapter is given.
                                Map<String, String> map = new HashMap<>();
                                String dateTime = list.get(i).getDateTimeDay();
                                double profit = list.get(i).getExpandProfit();
                                map.put("dateTimeDay", dateTime);
                                map.put("expendDes", "推广");
                                map.put("selfProfit", ""+ DateUtil.formatMoney(profit));
                                dataList.add(map);
                            }
                            headLayout.setVisibility(View.VISIBLE);
                        }else {
                            headLayout.setVisibility(View.GONE);
                        }
                    }
                }else {
                    ToastUtil.show(teamPromote.getMsg());
                    headLayout.setVisibility(View.GONE);
                }
                // Runs on every successful reply, including error codes and empty lists, so the
                // list always redraws after the server answers.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back icon in the common header closes the screen.
            case R.id.common_img: finish(); break;
        }
    }
}
