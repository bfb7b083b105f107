/*
 * Shows the user's system notices in a RecyclerView held inside a StateLayout, which switches
 * between loading, empty and list views. onCreate sets the layout, registers with EventBus, builds
 * the views in initData and then fetches the list in initViews. initViews signs the request and
 * rebuilds the noticeList that the adapter reads. When a TextHolder with text "13" arrives on the
 * main thread, the list is fetched again and a flag is set, so that leaving by the back arrow or
 * the back key posts a TextHolder with text "7".
 */
package com.nj.syz.youcard.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.SystemInformAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.SystemInformBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.StateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemInformActivity extends ActivitySupport implements View.OnClickListener{
    private ImageView backImg;
    private TextView titleText;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter when it is built and then refilled in place, never replaced, so the
     * object the adapter was given stays current and a notifyDataSetChanged call is enough to
     * redraw.
     */
    private List<Map<String,String>> noticeList = new ArrayList<>();
    private SystemInformAdapter adapter;
    /**
     * Set only by onMessage on a "13" event; it decides whether leaving this screen posts a "7"
     * event.
     */
    private boolean messageReceived = false;
    private StateLayout stateLayout;

    @Override
    protected void initData() {
        backImg = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        stateLayout = (StateLayout)findViewById(R.id.state_layout);
        // The RecyclerView lives in a separately inflated layout that becomes the StateLayout's
        // custom content, so it is looked up on that view rather than on the activity.
        View view = LayoutInflater.from(SystemInformActivity.this).inflate(R.layout.activity_success_rv,null);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycleview);
        stateLayout.setCustomView(view);
        // The loading state stays up until the request callback switches to the list or to the
        // empty view.
        stateLayout.showLoading();
        stateLayout.setEmptyImgRes(R.drawable.img_not_msg);
        stateLayout.setEmptyText("暂无系统消息");
        recyclerView.setLayoutManager(new LinearLayoutManager(SystemInformActivity.this));
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_divider_line));
        adapter = new SystemInformAdapter(SystemInformActivity.this, noticeList);
        recyclerView.setAdapter(adapter);
        titleText.setText("系统通知");
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // The signature covers only request_time and token; sign is added after signing, so it is
        // not part of its own input.
        Map<String,String> params = new HashMap<>();
        params.put("request_time",System.currentTimeMillis()+"");
        params.put("token",SharedPrefUtil.getString(SystemInformActivity.this, "token"));
        // The parameters become a sorted query string, which SignUtil.encryptAndEncode turns into
        // the value sent as sign.
        String sortQuery = SignUtil.buildSortedQuery(params, false, false);
        String encodeSign = SignUtil.encryptAndEncode(sortQuery);
        params.put("sign",encodeSign);
        VolleyUtil.getWithParams(
                SystemInformActivity.this,
                "notice/user/querySysNoticeList",
                "notice/user/querySysNoticeList",
                params,
                new JsonResponseCallback(
                        SystemInformActivity.this,
                        JsonResponseCallback.successListener,
                        JsonResponseCallback.errorListener
                ) {
                    @Override
                    public void onError(VolleyError error) {
                        // Any network error ends on the empty view, with no message shown.
                        stateLayout.showEmpty();
                    }

                    @Override
                    public void onSuccess(String response) {
                        SystemInformBean bean = new Gson().fromJson(response, SystemInformBean.class);
                        List<SystemInformBean.ListBean> list = bean.getList();
                        // Only a code of "0000" counts as success; any other code shows the empty
                        // view and the server's msg as a toast.
                        if ("0000".equals(bean.getCode())) {
                            // A successful response with a null or empty list shows the empty view
                            // and leaves noticeList unchanged.
                            if (list != null && list.size() > 0) {
                                if (noticeList.size() > 0) {
                                    noticeList.clear();
                                }
                                // Each bean is flattened into one map per notice, in server order;
                                // titles is stored under the key title and coverImg under imgUrl.
                                for (int i = 0; i < list.size(); i++) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    String sysNoticeNo = list.get(i).getSysNoticeNo();
                                    String createDate = list.get(i).getCreateDate();
                                    String titles = list.get(i).getTitles();
                                    String content = list.get(i).getContent();
                                    String coverImg = list.get(i).getCoverImg();
                                    String isRead = list.get(i).getIsRead();
                                    String jumpUrl = list.get(i).getJumpUrl();
                                    map.put("sysNoticeNo", sysNoticeNo);
                                    map.put("createDate", createDate);
                                    map.put("title", titles);
                                    map.put("content", content);
                                    map.put("imgUrl", coverImg);
                                    map.put("isRead", isRead);
                                    map.put("jumpUrl", jumpUrl);
                                    noticeList.add(map);
                                }
                                stateLayout.showCustomView();
                            } else {
                                stateLayout.showEmpty();
                            }
                        }else{
                            stateLayout.showEmpty();
                            ToastUtil.show(bean.getMsg());
                        }
                        // Runs after every response outcome, so the adapter redraws against
                        // noticeList whether or not it changed.
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_img:
                // The "7" event is posted only after a "13" event has reloaded this screen; finish
                // runs either way.
                if (messageReceived) {
                    EventBus.getDefault().post(new TextHolder("7"));
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_statelayout_rv);
        // Registered for the activity's lifetime and removed in onDestroy, so onMessage can fire
        // whenever another screen posts a TextHolder.
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder holder) {
        // Events with any other text are ignored; "13" sets the flag and reruns the signed
        // request, which refreshes the list.
        if ("13".equals(holder.getText())) {
            messageReceived = true;
            initViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow: the "7" event goes out only when the flag is set, and the key is
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && messageReceived) {
            EventBus.getDefault().post(new TextHolder("7"));
        }
        return super.onKeyDown(keyCode, event);
    }
}
