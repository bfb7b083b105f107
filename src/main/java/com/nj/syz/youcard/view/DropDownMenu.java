/*
 * A menu with a row of equal-width tabs above a content area. Tapping a tab shows a popup panel
 * and a tinted mask over the content; tapping the same tab or the mask hides them again. The
 * constructor builds the tab row, a line and the content container from the DropDownMenu
 * attributes. setDropDownViews must run before any tab is tapped, since it creates the tabs, the
 * mask and the popup container. Tabs and dividers alternate in the tab row, so the tab at child
 * index i pairs with popup child i/2.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nj.syz.youcard.R;
import com.nj.syz.youcard.util.DensityUtil;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    /**
     * This holds a child index of the tab row, not a tab number, or -1 while no panel is open. The
     * third tab is index 4 because dividers sit between tabs.
     */
    private int selectedIndex = -1;
    private int dividerColor = Color.LTGRAY;
    private int selectedTextColor = 0xff890c85;
    private int unselectedTextColor = 0xff111111;
    private int maskColor = 0x88888888;
    /**
     * The value is used as pixels. getDimensionPixelSize converts attribute values, but this
     * fallback of 14 passes through unchanged and is then applied with COMPLEX_UNIT_PX.
     */
    private int tabTextSize = 14;
    private int selectedIconRes;
    private int unselectedIconRes;
    /**
     * This is the share of the screen height given to the popup panel. The default of a half gives
     * 960 px on a screen 1920 px tall.
     */
    private float menuHeightRatio = 1f / 2;

    private LinearLayout tabLayout;
    private FrameLayout popupContainer;
    private FrameLayout contentContainer;
    private View maskView;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        // This colors the line between the tab row and the content. It is used only in this
        // constructor, so it is not kept in a field.
        int lineColor = ta.getColor(R.styleable.DropDownMenu_ddLineColor, Color.LTGRAY);
        dividerColor = ta.getColor(R.styleable.DropDownMenu_ddDividerColor, dividerColor);
        selectedTextColor = ta.getColor(R.styleable.DropDownMenu_ddSelectedTextColor, selectedTextColor);
        unselectedTextColor = ta.getColor(R.styleable.DropDownMenu_ddUnselectedTextColor, unselectedTextColor);
        int tabBackgroundColor = ta.getColor(R.styleable.DropDownMenu_ddTabBackgroundColor, Color.WHITE);
        maskColor = ta.getColor(R.styleable.DropDownMenu_ddMaskColor, maskColor);
        tabTextSize = ta.getDimensionPixelSize(R.styleable.DropDownMenu_ddTabTextSize, tabTextSize);
        selectedIconRes = ta.getResourceId(R.styleable.DropDownMenu_ddSelectedIcon, selectedIconRes);
        unselectedIconRes = ta.getResourceId(R.styleable.DropDownMenu_ddUnselectedIcon, unselectedIconRes);
        menuHeightRatio = ta.getFloat(R.styleable.DropDownMenu_ddMenuHeightRatio, menuHeightRatio);


        /**
         *      tab部分
         */
        tabLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(tabBackgroundColor);
        tabLayout.setLayoutParams(params);
        addView(tabLayout, 0);

        /**
         *      中间的dividerView
         */
        View dividerView = new View(getContext());
        // dpToPx(0) rounds to 0, so this line takes no height as written.
        dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0)));
        dividerView.setBackgroundColor(lineColor);
        addView(dividerView, 1);

        /**
         *      content部分（与整块popup共用一个布局）
         */
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentContainer, 2);

        ta.recycle();
    }

    /**
     * 选择tab
     */
    private void switchTab(final View view) {
        System.out.println(selectedIndex);
        // The loop steps by two to visit only tab items and skip the dividers between them.
        for (int i = 0; i < tabLayout.getChildCount(); i = i + 2) {
            if (view == tabLayout.getChildAt(i)) {
                // selectedIndex equals i only when this tab's panel is already showing, so a
                // second tap on the same tab closes it.
                if (selectedIndex == i) {
//                    点同一个tab，如果已经打开，就关闭contentlayout
                    closeMenu();
                } else {
//                    如果遮罩层View未打开，就打开，选中的是谁，就展示对应的contentlayout
                    if (selectedIndex == -1) {//遮罩层没开
                        // Opening from the closed state shows the container and mask with their
                        // in-animations. Switching between open tabs skips the animation and only
                        // changes which panel child is visible.
                        popupContainer.setVisibility(View.VISIBLE);
                        popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        // Child index i maps to panel i/2, so the tab at index 4 shows the third
                        // popup view.
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {//打开的不是这个
                        popupContainer.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    // The icon is drawn to the right of the label, so selectedIconRes and
                    // unselectedIconRes must name drawables for getDrawable to succeed.
                    selectedIndex = i;
                    ((TextView) ((LinearLayout) tabLayout.getChildAt(i)).getChildAt(0)).setTextColor(selectedTextColor);
                    ((TextView) ((LinearLayout) tabLayout.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedIconRes), null);
                }
            } else {
                ((TextView) ((LinearLayout) tabLayout.getChildAt(i)).getChildAt(0)).setTextColor(unselectedTextColor);
                ((TextView) ((LinearLayout) tabLayout.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(unselectedIconRes), null);

                // Every other tab is reset and its panel hidden in the same pass, so at most one
                // panel stays visible.
                popupContainer.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加tab
     */
    private void addTab(List<String> tabTexts, final int index) {
        // Each tab gets width 0 with weight 1, so all tabs share the row equally.
        final LinearLayout tabItem = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        tabItem.setOrientation(HORIZONTAL);
        tabItem.setGravity(Gravity.CENTER);
        tabItem.setLayoutParams(params);

        TextView tabText = new TextView(getContext());
        tabText.setSingleLine();
        tabText.setEllipsize(TextUtils.TruncateAt.END);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tabText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabText.setTextColor(unselectedTextColor);
        tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(unselectedIconRes), null);
        tabText.setCompoundDrawablePadding(dpToPx(5));
        tabText.setText(tabTexts.get(index));
        tabText.setPadding(dpToPx(5), dpToPx(13), dpToPx(5), dpToPx(13));
        tabItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(tabItem);
            }
        });
        tabItem.addView(tabText);
        tabLayout.addView(tabItem);

//        添加tab多个的话，就添加间隔
        if (index < tabTexts.size() - 1) {
            View view = new View(getContext());
            // At density 3, 0.5 dp becomes 1.5 + 0.5, which is 2 px; at density 1 it becomes 1 px.
            LayoutParams viewParams = new LayoutParams(dpToPx(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            viewParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
            view.setLayoutParams(viewParams);
            view.setBackgroundColor(dividerColor);
            tabLayout.addView(view);
        }
    }


    /**
     * 将dp转为像素
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics()) + 0.5);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Nothing happens when no tab is open. Only the container and mask are hidden; the panel
        // child that was shown keeps its own visibility until the next switchTab sets it.
        if (selectedIndex != -1) {//已经选中
            ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setTextColor(unselectedTextColor);
            ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(unselectedIconRes), null);
            popupContainer.setVisibility(View.GONE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            selectedIndex = -1;
        }
    }

    /**
     * 为DropDownMenu添加数据
     */
    public void setDropDownViews(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Each tab needs exactly one popup view, since tab k opens popup child k.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        /**
         * init MenuLayout
         *      主布局
         */
        contentContainer.addView(contentView, 0);

        /**
         * init maskView
         *      遮罩层
         */
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // The mask covers the content while a panel is open, and tapping it closes the menu.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The content container stacks its children: the content view at 0, the mask at 1 over it,
        // and the popup container at 2 on top.
        contentContainer.addView(maskView, 1);
        maskView.setVisibility(View.GONE);
        // Whatever now sits at position 2 is removed, so the popup container added below takes
        // that slot.
        if (contentContainer.getChildAt(2) != null) {
            contentContainer.removeViewAt(2);
        }

        /**
         * init popupMenuViews
         *      每一个具体数据对应的view
         */
        popupContainer = new FrameLayout(getContext());
        // The panel height is a fixed fraction of the screen height from DensityUtil, independent
        // of this view's own height.
        popupContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)
                (DensityUtil.getScreenSize(getContext()).y * menuHeightRatio)));
        popupContainer.setVisibility(View.GONE);
        contentContainer.addView(popupContainer, 2);

        // Popup views are inserted in list order, matching tab order. They are not hidden here; a
        // tab tap hides all but the chosen one.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupContainer.addView(popupViews.get(i), i);
        }
    }

    /**
     * 禁止tab点击事件
     *
     * @param isClickable false禁止，true可点击
     */
    public void setTabClickable(boolean isClickable) {
        // Only tab items are toggled; the dividers at odd indices are skipped.
        for (int i = 0; i < tabLayout.getChildCount(); i = i + 2) {
            tabLayout.getChildAt(i).setClickable(isClickable);
        }
    }

    /**
     * 设置当前选中tab的文字
     */
    public void setTabText(String tabText) {
        // Only the open tab's label changes; with no tab open the call does nothing.
        if (selectedIndex != -1) {
            ((TextView) ((LinearLayout) tabLayout.getChildAt(selectedIndex)).getChildAt(0)).setText(tabText);
        }
    }


}
