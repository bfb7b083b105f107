/*
 * Shows a merchant-expansion or team-promotion detail screen, chosen by the intent's "type" extra,
 * with a terminal-type filter in a popup. onCreate calls initData to bind views, add the default
 * TeamPromoteFragment and build the popup, then initViews requests the terminal types that fill
 * the popup's grid. Picking a grid item and confirming swaps the container's fragment through
 * showFragment, passing the chosen terminal type and the screen type. The grid selection lives in
 * selectedIndex, the popup's item and button listeners set and clear it, and onClick reads it.
 */
package com.nj.syz.youcard.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nj.syz.youcard.R;
import com.nj.syz.youcard.adapter.ConstellationAdapter;
import com.nj.syz.youcard.base.ActivitySupport;
import com.nj.syz.youcard.bean.MachineTypeBean;
import com.nj.syz.youcard.callback.JsonResponseCallback;
import com.nj.syz.youcard.fragment.TeamPromoteFragment;
import com.nj.syz.youcard.fragment.TeamPromoteKyFragment;
import com.nj.syz.youcard.fragment.TeamPromoteLsFragment;
import com.nj.syz.youcard.util.DateUtil;
import com.nj.syz.youcard.util.SignUtil;
import com.nj.syz.youcard.util.SharedPrefUtil;
import com.nj.syz.youcard.util.ToastUtil;
import com.nj.syz.youcard.util.VolleyUtil;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantsExpandActivity extends ActivitySupport implements View.OnClickListener {

    private AutoLinearLayout leftLayout;
    private ImageView calendarImage;
    private AutoFrameLayout containerLayout;
    private TextView leftText;
    private ImageView dropdownImage;
    private ImageView headerImage;
    private GridView merchantGrid;
    private Button clearButton;
    private Button confirmButton;

    /**
     * Starts as a blank Fragment so the first showFragment call has something to hide; after that
     * it holds whichever fragment is visible in the container.
     */
    private Fragment currentFragment = new Fragment();
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private String promoteType;
    private TextView titleText;
    private ImageView backImage;
    /**
     * One map per terminal type, keyed "terminalName" and "terminalType" (the type number as a
     * string). It is the list passed to the adapter in buildTypePopup, and the response handler
     * appends to it.
     */
    private List<Map<String, String>> terminalList = new ArrayList<>();
    private ConstellationAdapter terminalAdapter;
    private PopupWindow popupWindow;
    /**
     * Grid position picked in the popup, or -1 when nothing is picked. The confirm button reads it
     * as an index into terminalList.
     */
    private int selectedIndex = -1;
    /**
     * Bottom edge of the header image in pixels, updated on every layout pass; it stays 0 until
     * the first layout.
     */
    private int headerBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_promote);
        promoteType = getIntent().getStringExtra("type");
        initData();
        initViews();
    }

    /**
     * Hides the current fragment and adds the new one, or only shows it if it is already added, in
     * one transaction, then records it as current. Every call therefore leaves exactly the new
     * fragment visible in the container.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.hide(this.currentFragment).add(R.id.team_promote_container, fragment).commit();
        } else {
            transaction.hide(this.currentFragment).show(fragment).commit();
        }

        this.currentFragment = fragment;
    }

    /**
     * The listener is never removed, so headerBottom follows the image's bottom edge through later
     * relayouts, such as after the appbar collapses.
     */
    private void observeHeaderBottom() {
        if (headerImage != null) {
            headerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerBottom = headerImage.getBottom();
                }
            });
        }
    }


    private void loadTerminalTypes() {
        Map<String, String> params = new HashMap<>();
        // The sign is an MD5 of the sorted query built from request_time and token, so it must be
        // put after those two entries.
        params.put("request_time", System.currentTimeMillis() + "");
        params.put("token", SharedPrefUtil.getString(this, "token"));
        params.put("sign", SignUtil.md5(SignUtil.buildSortedQuery(params, false, false)));
        VolleyUtil.getWithParams(this, "terminal/user/queryTerminalTypeList", "terminal/user/queryTerminalTypeList", params, new JsonResponseCallback(this, JsonResponseCallback.successListener, JsonResponseCallback.errorListener) {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String json) {
                MachineTypeBean machineTypeBean = new Gson().fromJson(json, MachineTypeBean.class);
                List<MachineTypeBean.TypeListBean> typeList = machineTypeBean.getTypeList();
                // Only code "0000" adds rows; any other code shows the server's message and leaves
                // the list as it was.
                if ("0000".equals(machineTypeBean.getCode())) {
                    if (typeList != null && typeList.size() > 0) {
                        for (int i = 0; i < typeList.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            String terminalName = typeList.get(i).getTerminalName();
                            int terminalType = typeList.get(i).getTerminalType();
                            map.put("terminalName", terminalName);
                            map.put("terminalType", terminalType + "");
                            // Rows are appended without clearing the list, so another call would
                            // list each type a second time.
                            terminalList.add(map);
                        }
                    }
                } else {
                    ToastUtil.show(machineTypeBean.getMsg());
                }
                // Runs on both branches, so the grid redraws even when the server reported an
                // error.
                terminalAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds views, replaces any restored fragments with a fresh TeamPromoteFragment, sets the
     * title and header image from promoteType, and builds the popup. Any promoteType other than
     * "1" or "2" leaves the title and header image as the layout defines them.
     */
    @Override
    protected void initData() {
        backImage = (ImageView) findViewById(R.id.common_img);
        titleText = (TextView) findViewById(R.id.common_tv1);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.team_promote_coordinator);
        appBarLayout = (AppBarLayout) findViewById(R.id.team_promote_appbar);
        headerImage = (ImageView) findViewById(R.id.team_promote_imageview);
        leftLayout = ((AutoLinearLayout) findViewById(R.id.team_promote_left_ll));
        calendarImage = ((ImageView) findViewById(R.id.team_promote_calendar));
        leftText = ((TextView) findViewById(R.id.team_promote_left_tv));
        dropdownImage = ((ImageView) findViewById(R.id.team_promote_left_img));
        containerLayout = (AutoFrameLayout) findViewById(R.id.team_promote_container);
        // Fragments restored into the container after recreation are removed; the default one
        // below replaces them.
        List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
        if (restoredFragments != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : restoredFragments) {
                if (fragment != null && fragment.getId() == R.id.team_promote_container) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        // The default fragment gets only the screen type and no terminalType, so it shows data
        // that is not filtered by terminal.
        TeamPromoteFragment teamPromoteFragment = new TeamPromoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", promoteType);
        teamPromoteFragment.setArguments(bundle);
        showFragment(teamPromoteFragment);
        if ("1".equals(promoteType)) {
            titleText.setText("商户拓展明细");
            headerImage.setImageResource(R.drawable.img_merchant_expend);
        } else if ("2".equals(promoteType)) {
            titleText.setText("团队推广明细");
            headerImage.setImageResource(R.drawable.img_team_promote);
        }
        backImage.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        calendarImage.setOnClickListener(this);
        observeHeaderBottom();
        // The terminal-type popup and its adapter must exist before loadTerminalTypes calls
        // notifyDataSetChanged.
        buildTypePopup();
    }

    @Override
    protected void initViews() {
        loadTerminalTypes();
    }


    /**
     * Inflates the filter popup, wires its grid to terminalList, and creates the PopupWindow that
     * onClick shows. The clear and confirm buttons use this activity's onClick; a tap on the view
     * with id team_promote_left_view_out dismisses the popup.
     */
    public void buildTypePopup() {
        View popView = View.inflate(this, R.layout.team_promote_left_pop, null);
        merchantGrid = (GridView) popView.findViewById(R.id.merchant_list_gridview);
        clearButton = (Button) popView.findViewById(R.id.btn_merchant_list_clear);
        confirmButton = (Button) popView.findViewById(R.id.btn_merchant_list_confirm);
        terminalAdapter = new ConstellationAdapter(this, terminalList);
        merchantGrid.setAdapter(terminalAdapter);
        merchantGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only marks the item. The filter is applied when confirm is pressed.
                terminalAdapter.setSelectedPosition(position);
                selectedIndex = position;
            }
        });
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        popView.findViewById(R.id.team_promote_left_view_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup fills the screen over a translucent dark background. It is not focusable and
        // ignores outside touches, so it closes only through the outside view or the confirm
        // button.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img:
                finish();
                break;
            case R.id.team_promote_left_ll:
                if (headerBottom > 0) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    // Before the popup opens, the appbar behaviour gets a pre-scroll of
                    // headerBottom pixels, which moves the header up. For example, with
                    // headerBottom 400 this calls onNestedPreScroll with dy 400 and a scratch
                    // consumed array {0, 0}.
                    layoutParams.getBehavior().onNestedPreScroll(coordinatorLayout, appBarLayout, containerLayout, 0, headerBottom, new int[]{0, 0});
                    DateUtil.showPopupWindow(popupWindow, leftLayout, 0, 0);
                } else {
                    DateUtil.showPopupWindow(popupWindow, leftLayout, 0, 0);
                }
                break;

            case R.id.btn_merchant_list_clear:
                // Clears both the adapter's highlight and the stored index, so a later confirm
                // changes nothing.
                terminalAdapter.setSelectedPosition(-1);
                selectedIndex = -1;
                break;
            case R.id.btn_merchant_list_confirm:
                popupWindow.dismiss();
                // The popup closes even with no selection, but the label and fragment change only
                // when an item was picked.
                if (selectedIndex != -1) {
                    leftText.setText(terminalList.get(selectedIndex).get("terminalName"));
                    leftText.setTextColor(getResources().getColor(R.color.theme_color));
                    dropdownImage.setImageResource(R.drawable.ic_dropdown_actived);
                    // Terminal type "5" opens TeamPromoteLsFragment and every other type opens
                    // TeamPromoteKyFragment. For example, a row with terminalType "3" gets the Ky
                    // fragment with terminalType "3" and the current type as arguments. A new
                    // fragment instance is created on each confirm.
                    if ("5".equals(terminalList.get(selectedIndex).get("terminalType"))) {
                        TeamPromoteLsFragment teamPromoteFragment = new TeamPromoteLsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("terminalType", terminalList.get(selectedIndex).get("terminalType"));
                        bundle.putString("type", promoteType);
                        teamPromoteFragment.setArguments(bundle);
                        showFragment(teamPromoteFragment);
                    } else {
                        TeamPromoteKyFragment teamPromoteFragment = new TeamPromoteKyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("terminalType", terminalList.get(selectedIndex).get("terminalType"));
                        bundle.putString("type", promoteType);
                        teamPromoteFragment.setArguments(bundle);
                        showFragment(teamPromoteFragment);
                    }
                }
                break;
        }
    }
}
