package com.nj.syz.youcard.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.android.volley.VolleyError;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.activity.ActiveActivity;
import com.nj.syz.youcard.activity.MachineMaterialActivity;
import com.nj.syz.youcard.activity.MessageManagerActivity;
import com.nj.syz.youcard.activity.SystemInformDetailActivity;
import com.nj.syz.youcard.adapter.BannerAdapter;
import com.nj.syz.youcard.adapter.HomeMenuAdapter;
import com.nj.syz.youcard.base.LazyLoadFragment;
import com.nj.syz.youcard.bean.CurAgentInfoBean;
import com.nj.syz.youcard.bean.GetUnReadMsgCount;
import com.nj.syz.youcard.bean.HomeActiveBean;
import com.nj.syz.youcard.bean.HomeIndexInfoBean;
import com.nj.syz.youcard.bean.HomeInfoBean;
import com.nj.syz.youcard.bean.HomeNoticeListBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.event.TextHolder;
import com.nj.syz.youcard.util.BannerImageLoader;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.nj.syz.youcard.view.NumImageView;
import com.nj.syz.youcard.view.TranslucentScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends LazyLoadFragment implements View.OnClickListener, OnBannerListener {

    private ImageView activeImg,activeImgClose,refreshImg,bottomImg1,bottomImg2,bottomImg3,bottomImg4;
    private TextView titleTv,teamAmountTv,agentAddTv,merchantAddTv,childTv4,childTv5,tradingTv;
    private int scrollThreshold;
    private TranslucentScrollView scrollView;
    private Banner banner;
    private BannerAdapter activeAdapter;
    private RecyclerView homeRecycler;
    private AutoRelativeLayout toolbar,activeTextLayout;
    private List<Map<String,String>> activeList = new ArrayList<>();
    private List<String> bannerImgUrls = new ArrayList<>();
    private List<String> headBannerImgUrls = new ArrayList<>();
    private List<Map<String,String>> bannerList = new ArrayList<>();
    private List<Map<String,String>> bottomBannerList = new ArrayList<>();
    private  SmartRefreshLayout refreshLayout;
    private List<Map<String,String>> menuList = new ArrayList<>();
    private RecyclerView gridRecycler;
    private HomeMenuAdapter menuAdapter;
    private View bottomDivider;
    private NumImageView msgImage;
    private ImageView[] bottomImgs = null;
    private SimpleMarqueeView<String> marqueeView;
    List<String> noticeTitles = new ArrayList<>();
    List<Map<String,String>> noticeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void lazyLoad() {
        setupScrollEffect();
        loadAgentName();
        loadMessageCount();
        loadIndex(false);//加载头部数据
        loadTransaction("1");
        loadNotices();
        loadActiveAd();
    }
    public void loadNotices() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("request_time",""+ System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(getActivity(),"token"));
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false,false)));

        VolleyUtil.getWithParams(getActivity(), "notice/user/queryCarouselNoticeList", "notice/user/queryCarouselNoticeList",params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {}
            @Override
            public void onSuccess(String response) {
                final HomeNoticeListBean noticeListBean = new Gson().fromJson(response, HomeNoticeListBean.class);
                List<HomeNoticeListBean.ListBean> listBeans = noticeListBean.getList();
                if ("0000".equals(noticeListBean.getCode())) {
                    if (null != listBeans && listBeans.size() > 0)
                        for (int i = 0; i < listBeans.size(); i++) {
                            Map<String,String > noticeHashMap = new HashMap<>();
                            String titles = listBeans.get(i).getTitles();
                            String jumpUrl = listBeans.get(i).getJumpUrl();
                            String sysNoticeNo = listBeans.get(i).getSysNoticeNo();

                            noticeHashMap.put("jumpUrl",jumpUrl);
                            noticeHashMap.put("sysNoticeNo",sysNoticeNo);

                            noticeTitles.add(titles);
                            noticeList.add(noticeHashMap);
                        }

                    com.gongwen.marqueen.b marqueeFactory = new com.gongwen.marqueen.b(getActivity());
                    marqueeFactory.a(noticeTitles);
                    marqueeView.setMarqueeFactory(marqueeFactory);
                    marqueeView.startFlipping();
                } else {
                    ToastUtil.show(noticeListBean.getMsg());
                }
            }
        });
    }


    public void loadActiveAd() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("request_time",""+ System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(getActivity(),"token"));
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.getWithParams(getActivity(), "getIndexAdv", "getIndexAdv",params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }
            @Override
            public void onSuccess(String result) {
                HomeActiveBean noticeResponse = new Gson().fromJson(result, HomeActiveBean.class);
                String code = noticeResponse.getCode();
                if ("0000".equals(code)) {
                    if (noticeResponse.isFlag()){
                        if(!DateUtil.formatDate(System.currentTimeMillis()).equals(SharedPrefUtil.getString(getActivity(),"curDate"))){
                            showActiveDialog();
                        }
                    }
                } else {
                    ToastUtil.show(noticeResponse.getMsg());
                }
            }
        });
    }
    public void loadMessageCount() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("request_time",""+ System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(getActivity(),"token"));
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.getWithParams(getActivity(), "notice/user/getMessageNoticeCount", "notice/user/getMessageNoticeCount",params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }
            @Override
            public void onSuccess(String result) {
                final GetUnReadMsgCount messageCountBean = new Gson().fromJson(result, GetUnReadMsgCount.class);
                if ("0000".equals(messageCountBean.getCode())) {
                    int sysCount= messageCountBean.getSysCount();
                    if (sysCount==0){
                        msgImage.setNum(0);
                    }else{
                        msgImage.setNum(sysCount);
                    }
                } else {
                    ToastUtil.show(messageCountBean.getMsg());
                }
            }
        });
    }

    public void loadTransaction(final String type) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("request_time",""+ System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(getActivity(),"token"));
        params.put("type",type);
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,true,false)));
        VolleyUtil.getWithParams(getActivity(), "transaction/user/getIndexTransaction", "transaction/user/getIndexTransaction",params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                DateUtil.dismissLoading();
            }
            @Override
            public void onSuccess(String result) {
                final HomeInfoBean homeInfoBean = new Gson().fromJson(result, HomeInfoBean.class);
                if ("0000".equals(homeInfoBean.getCode())) {
                    double teamAmountSum= homeInfoBean.getTeamAmountSum();
                    int agentAddCount = homeInfoBean.getAgentAddCount();
                    int merchantAddCount = homeInfoBean.getMerchantAddCount();
                    int byTerminalCount = homeInfoBean.getByTerminalCount();
                    int terminalActCount = homeInfoBean.getTerminalActCount();

                    teamAmountTv.setText(DateUtil.formatMoney(teamAmountSum));
                    agentAddTv.setText(""+agentAddCount);
                    merchantAddTv.setText(""+merchantAddCount);
                    childTv4.setText(""+byTerminalCount);
                    childTv5.setText(""+terminalActCount);

                    if("1".equals(type)){
                        tradingTv.setText("昨日数据");
                    }else if("2".equals(type)){
                        tradingTv.setText("当月数据");
                    }
                    DateUtil.dismissLoading();
                } else {
                    DateUtil.dismissLoading();
                    ToastUtil.show(homeInfoBean.getMsg());
                }
            }
        });
    }
    private void loadIndex(final boolean isRefresh){
        Map<String,String> params = new HashMap<String,String>();
        params.put("request_time",""+System.currentTimeMillis());
        params.put("deptId", SharedPrefUtil.getString(getActivity(),"deptId"));
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false,false)));

        VolleyUtil.getWithParams(getActivity(), "getIndexOther", "getIndexOther",params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String result) {
                if(null != headBannerImgUrls && headBannerImgUrls.size()>0){
                    headBannerImgUrls.clear();
                }
                if(null != activeList && activeList.size()>0){
                    activeList.clear();
                }
                if(null != menuList && menuList.size()>0){
                    menuList.clear();
                }
                if(null != bannerList && bannerList.size()>0){
                    bannerList.clear();
                }

                final HomeIndexInfoBean homeIndexInfoBean = new Gson().fromJson(result, HomeIndexInfoBean.class);
                List<HomeIndexInfoBean.HeadBannerListBean> headBannerList = homeIndexInfoBean.getHeadBannerList();
                List<HomeIndexInfoBean.IndexMenuListBean> indexMenuList = homeIndexInfoBean.getIndexMenuList();
                List<HomeIndexInfoBean.ActivityBannerListBean> activityBannerList = homeIndexInfoBean.getActivityBannerList();
                List<HomeIndexInfoBean.BottomBannerListBean> bottomBannerLists = homeIndexInfoBean.getBottomBannerList();
                if ("0000".equals(homeIndexInfoBean.getCode())) {
                    if(headBannerList.size()>0)
                        for (int i = 0; i < headBannerList.size(); i++) {
                            Map<String, String> bannerHashMap = new HashMap<String, String>();
                            String imgUrl = headBannerList.get(i).getImgUrl();
                            String jumpUrl = headBannerList.get(i).getJumpUrl();
                            int bannerId = headBannerList.get(i).getBannerId();
                            if(isRefresh){
                                 headBannerImgUrls.add(imgUrl);
                            }else{
                                 bannerImgUrls.add(imgUrl);
                            }
                            bannerHashMap.put("jumpUrl",jumpUrl);
                            bannerHashMap.put("bannerId",""+bannerId);
                            bannerList.add(bannerHashMap);
                        }
                    if(indexMenuList.size()>0)
                        for (int i = 0; i < indexMenuList.size(); i++) {
                            Map<String, String> bannerHashMap = new HashMap<String, String>();
                            String name = indexMenuList.get(i).getName();
                            String img = indexMenuList.get(i).getImg();
                            int state = indexMenuList.get(i).getState();
                            int menuId = indexMenuList.get(i).getMenuId();
                            bannerHashMap.put("name",name);
                            bannerHashMap.put("img",img);
                            bannerHashMap.put("menuId",""+menuId);
                            bannerHashMap.put("state",""+state);
                            menuList.add(bannerHashMap);
                        }
                    //加载底部bottom banner
                    if(bottomBannerLists.size()>0){
                        for (int i = 0; i < bottomBannerLists.size(); i++) {
                            int state = bottomBannerLists.get(i).getState();
                            if(1 == state){
                                bottomImgs[i].setVisibility(View.VISIBLE);
                                bottomDivider.setVisibility(View.VISIBLE);
                            }else{
                                bottomImgs[i].setVisibility(View.GONE);
                                bottomDivider.setVisibility(View.GONE);
                            }
                            Map<String, String> bannerHashMap = new HashMap<String, String>();
                            String jumpUrl = bottomBannerLists.get(i).getJumpUrl();
                            String title = bottomBannerLists.get(i).getTitle();
                            bannerHashMap.put("jumpUrl",jumpUrl+SharedPrefUtil.getString(getActivity(),"agentId"));
                            bannerHashMap.put("title",title);

                            Glide.with(getActivity()).load(bottomBannerLists.get(0).getImgUrl()).into(bottomImg1);
                            Glide.with(getActivity()).load(bottomBannerLists.get(1).getImgUrl()).into(bottomImg2);
                            Glide.with(getActivity()).load(bottomBannerLists.get(2).getImgUrl()).into(bottomImg3);
                            Glide.with(getActivity()).load(bottomBannerLists.get(3).getImgUrl()).into(bottomImg4);

                            bottomBannerList.add(bannerHashMap);
                        }
                    }
                    if (activityBannerList.size()>0){
                        activeTextLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < activityBannerList.size(); i++) {
                            Map<String, String> activeMap = new HashMap<>();
                            String homeActiveUrl = activityBannerList.get(i).getImgUrl();
                            String jumpUrl = activityBannerList.get(i).getJumpUrl();
                            activeMap.put("homeActiveUrl",homeActiveUrl);
                            activeMap.put("jumpUrl",jumpUrl);
                            activeList.add(activeMap);
                        }
                    }
                } else {
                    ToastUtil.show(homeIndexInfoBean.getMsg());
                    refreshLayout.finishRefresh(false);
                }
                if(isRefresh){
                    banner.update(headBannerImgUrls);
                }else{
                    initBanner();
                }
                activeAdapter.notifyDataSetChanged();
                menuAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
    }
    private void initBanner() {
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(bannerImgUrls);
        banner.setDelayTime(5000);
        banner.setOnBannerListener(this);
        banner.start();
    }
    private void setupScrollEffect() {
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollThreshold = banner.getBottom() - toolbar.getBottom();
                /**
                 *  判断scrollView的滚动位置是否处于顶部
                 l:scrollView滚动后目前最新的x水平位置
                 t:scrollView滚动后最新的y垂直位置
                 ol:scrollView滚动前旧的x水平位置
                 ot:scrollView滚动前旧的y垂直位置
                 */
                scrollView.setOnScrollChangedListener(new TranslucentScrollView.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged2(ScrollView v, int l, int t, int ol, int ot) {
                        if (t <= 0) {
                            //scrollView处于顶部时，重置s透明度为0
                            toolbar.getBackground().setAlpha(0);
                        } else if (t > 0 && t <= scrollThreshold) {
                            if(toolbar!=null){
                                //根据scrollView的滚动值动态设置标题栏的透明度
                                toolbar.setBackgroundResource(R.drawable.toobar_gradient_bg);//设置头部背景
                                float percentage = (float) t / scrollThreshold;
                                float alpha = percentage * 255;
                                if(t<=scrollThreshold/2){
                                    titleTv.setVisibility(View.INVISIBLE);
                                    msgImage.setImageResource(R.drawable.home_img_msg_bg);
                                }else{
                                    titleTv.setVisibility(View.VISIBLE);
                                    msgImage.setImageResource(R.drawable.home_img_msg);
                                }
                                toolbar.getBackground().setAlpha((int) alpha);
                            }
                        } else {
                            //滑动到banner下面设置普通颜色
                            if(toolbar !=null){
                                toolbar.getBackground().setAlpha(255);
                                msgImage.setImageResource(R.drawable.home_img_msg);
                            }
                        }
                    }
                });
            }
        });
    }
    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.home_smart_refresh);
        titleTv = (TextView) view.findViewById(R.id.home_title);
        toolbar = (AutoRelativeLayout) view.findViewById(R.id.home_toolbar);
        banner = (Banner) view.findViewById(R.id.home_banner);
        scrollView = (TranslucentScrollView) view.findViewById(R.id.home_scrollview);
        activeTextLayout = (AutoRelativeLayout) view.findViewById(R.id.home_active_text);
        msgImage = (NumImageView) view.findViewById(R.id.img_home_msg);
        homeRecycler = (RecyclerView) view.findViewById(R.id.home_rv);
        gridRecycler = (RecyclerView) view.findViewById(R.id.home_gird_rv);
        bottomDivider = (View) view.findViewById(R.id.fragment_item2_view);

        bottomImg1 = (ImageView) view.findViewById(R.id.home_img1);
        bottomImg2 = (ImageView) view.findViewById(R.id.home_img2);
        bottomImg3 = (ImageView) view.findViewById(R.id.home_img3);
        bottomImg4 = (ImageView) view.findViewById(R.id.home_img4);

        teamAmountTv = (TextView) view.findViewById(R.id.home_child_tv1);
        agentAddTv = (TextView) view.findViewById(R.id.home_child_tv2);
        merchantAddTv = (TextView) view.findViewById(R.id.home_child_tv3);
        childTv4 = (TextView) view.findViewById(R.id.home_child_tv4);
        childTv5 = (TextView) view.findViewById(R.id.home_child_tv5);
        marqueeView = (SimpleMarqueeView) view.findViewById(R.id.HomeMarqueeView);

        tradingTv = (TextView) view.findViewById(R.id.fragment_home_tv_trading);
        refreshImg = (ImageView) view.findViewById(R.id.fragment_home_img_refresh);

        bottomImgs = new ImageView[] {bottomImg1,bottomImg2,bottomImg3,bottomImg4};

        msgImage.setOnClickListener(this);
        bottomImg1.setOnClickListener(this);
        bottomImg2.setOnClickListener(this);
        bottomImg3.setOnClickListener(this);
        bottomImg4.setOnClickListener(this);
        refreshImg.setOnClickListener(this);

        //gridRecycler：头部数据加载(开通相关机具入口)
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        gridRecycler.setLayoutManager(gridLayoutManager);
        menuAdapter = new HomeMenuAdapter(getActivity(),SharedPrefUtil.getString(getActivity(),"agentId"),menuList);
        gridRecycler.setAdapter(menuAdapter);

        //homeRecycler：广告数据加载
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        homeRecycler.setLayoutManager(layoutManager);
        activeAdapter = new BannerAdapter(getActivity(), activeList);
        homeRecycler.setAdapter(activeAdapter);
        /**
         *  下拉刷新
         */
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.a.i refreshLayout) {
                loadIndex(true);
            }
        });

        marqueeView.setOnItemClickListener(new com.gongwen.marqueen.a.b<TextView, String>() {
            @Override
            public void a(TextView textView, String data, int position) {
                if(null != noticeList && noticeList.size()>0){
                    Intent intent = new Intent(getActivity(),SystemInformDetailActivity.class);
                    intent.putExtra("SystemDetailJumpUrL",noticeList.get(position).get("jumpUrl")+"/"+SharedPrefUtil.getString(getActivity(),"token")+"/content_id/"+noticeList.get(position).get("sysNoticeNo"));
                    HomeFragment.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        marqueeView.startFlipping();
    }
    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.home_img1:
                intent = new Intent(getActivity(),ActiveActivity.class);
                intent.putExtra("fromPageToActive","homeBottomBanner");
                intent.putExtra("HomeBankTitle",bottomBannerList.get(0).get("title"));
                intent.putExtra("ActiveUrl",bottomBannerList.get(0).get("jumpUrl"));
                startActivity(intent);
                break;
            case R.id.home_img2:
                intent = new Intent(getActivity(),ActiveActivity.class);
                intent.putExtra("fromPageToActive","homeBottomBanner");
                intent.putExtra("HomeBankTitle",bottomBannerList.get(1).get("title"));
                intent.putExtra("ActiveUrl",bottomBannerList.get(1).get("jumpUrl"));
                startActivity(intent);
                break;
            case R.id.home_img3:
                intent = new Intent(getActivity(),ActiveActivity.class);
                intent.putExtra("fromPageToActive","homeBottomBanner");
                intent.putExtra("HomeBankTitle",bottomBannerList.get(2).get("title"));
                intent.putExtra("ActiveUrl",bottomBannerList.get(2).get("jumpUrl"));
                startActivity(intent);
                break;
            case R.id.home_img4:
                intent = new Intent(getActivity(),ActiveActivity.class);
                intent.putExtra("fromPageToActive","homeBottomBanner");
                intent.putExtra("HomeBankTitle",bottomBannerList.get(3).get("title"));
                intent.putExtra("ActiveUrl",bottomBannerList.get(3).get("jumpUrl"));
                startActivity(intent);
                break;
            case R.id.img_home_msg://跳转到消息列表
                Intent intentMsg = new Intent(getActivity(),MessageManagerActivity.class);
                startActivity(intentMsg);
                break;
            case R.id.fragment_home_img_refresh:
                DateUtil.showLoading(getActivity(), "加载中...");
                if("昨日数据".equals(tradingTv.getText().toString())){
                    loadTransaction("2");
                }else if("当月数据".equals(tradingTv.getText().toString())){
                    loadTransaction("1");
                }
            default:
                break;
        }
    }
    private void showActiveDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_active_dialog, null);
        dialog.setContentView(view);
        activeImg = (ImageView) view.findViewById(R.id.home_active_img);
        activeImgClose = (ImageView) view.findViewById(R.id.home_active_img_close);
        activeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), MachineMaterialActivity.class));
            }
        });

        activeImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
        layoutParams1.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
        view.setLayoutParams(layoutParams1);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
        dialog.show();
        SharedPrefUtil.putString2(getActivity(),"curDate",DateUtil.formatDate(System.currentTimeMillis()));
    }

    private void loadAgentName(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("request_time",""+ System.currentTimeMillis());
        params.put("token", SharedPrefUtil.getString(getActivity(),"token"));
        params.put("sign", SignUtil.encryptAndEncode(SignUtil.buildSortedQuery(params,false,false)));
        VolleyUtil.getWithParams(getActivity(), "sys/user/getAgentByToken", "sys/user/getAgentByToken",params, new JsonResponseCallback(getActivity(), JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {
            }
            @Override
            public void onSuccess(String result) {
                final CurAgentInfoBean agentName = new Gson().fromJson(result, CurAgentInfoBean.class);
                CurAgentInfoBean.AgentBean agent = agentName.getAgent();
                if ("0000".equals(agentName.getCode())) {
                    if(null!=agent){
                        String curName = agent.getName();
                        SharedPrefUtil.putString2(getActivity(),"username",curName);
                    }
                } else {
                    ToastUtil.show(agentName.getMsg());
                }
            }
        });
    }
    @Override
    public void OnBannerClick(int position) {
        if(TextUtils.isEmpty(bannerList.get(position).get("jumpUrl"))){
            Intent intent = new Intent(getActivity(), MachineMaterialActivity.class);
            startActivity(intent);
        }else{
            Intent intent =new Intent(getActivity(),ActiveActivity.class);
            intent.putExtra("fromPageToActive","bannerPage");
            intent.putExtra("ActiveUrl",bannerList.get(position).get("jumpUrl")+ SharedPrefUtil.getString(getContext(),"token")+"/cid/"+bannerList.get(position).get("bannerId"));
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TextHolder event) {
        String tagName = event.getText();
        if ("7".equals(tagName)) {
            loadMessageCount(); //更新未读消息数
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
