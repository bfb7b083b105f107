/*
 * Draws a floating header over a RecyclerView that uses a LinearLayoutManager. On each onDrawOver
 * pass it scans the visible children for rows that SelectedTagItem reports as selectable, and
 * records their adapter positions. It then picks which recorded position the header should show
 * and binds that position into its own view holder, laid out to the parent's width. Finally it
 * draws that holder at the top, shifted upward when the next selectable row pushes into it.
 * currentPosition, stickyHeight and stickyOffset persist between passes, so a position is rebound
 * only when it changes.
 */
package com.nj.syz.youcard.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nj.syz.youcard.callback.ItemSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * @param int stickyHeight   悬浮条高度
     * @param int stickyOffset   悬浮条偏移值
     * @param int currentPosition   当前需要悬浮的项位置
     * @param LinearLayoutManager layoutManager   item布局方式
     * @param RecyclerView.Adapter adapter  列表adapter
     * @param RecyclerView.ViewHolder holder    悬浮的view
     * @param boolean hasSticky    是否有悬浮条
     * @param List<Integer> positions    第n项为选中项
     * @param Paint paint  画笔
     */
    private int stickyHeight, stickyOffset, currentPosition;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ViewHolder holder;
    private View stickyView;
    private boolean hasSticky;
    /**
     * Positions are appended in the order they are first seen and are never removed, sorted or
     * cleared.
     */
    private List<Integer> positions = new ArrayList<>();
    private ItemSelector selectable;
    private Paint paint;
    
    public DividerDecoration() {
        // A start of -1 matches no adapter position, so the first updateStickyHeader call always
        // binds.
        currentPosition = -1;
        selectable = new SelectedTagItem();
        initPaint();
    }
    
    /**
     * @param RecyclerView parent  用于遍历item每一项
     */
    private View findStickyView(RecyclerView parent) {
        // Returns the second selectable child in visible order, or null when fewer than two are
        // visible. With tags [false, true, false, true], it returns the child at index 3.
        int counts = parent.getChildCount();
        int currentStickyIndex = 0;
        View stikcyView = null;
        for (int i = 0; i < counts; i++) {
            View view = parent.getChildAt(i);
            boolean selected = selectable.isSelectable(view);
            if (selected) {
                currentStickyIndex++;
                stikcyView = view;
            }
            if (currentStickyIndex == 2) {
                break;
            }
        }
        if (currentStickyIndex < 2) {
            return null;
        } else {
            return stikcyView;
        }
    }
    
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    
    private void recordPosition(int i) {
        // The child index becomes an adapter position by adding the first visible position: first
        // visible 20 and i = 3 give 23.
        int adapterPosition = getAdapterPosition(i);
        boolean has = positions.contains(adapterPosition);
        if (!has) {
            positions.add(adapterPosition);
        }
    }
    
    private void updateStickyHeader(int position, int parentWidth) {
        // Rebinding happens only on a change of position. The height is read from the laid-out
        // bounds, so it reflects new content only when binding requested a layout.
        if (currentPosition != position && holder != null) {
            currentPosition = position;
            adapter.onBindViewHolder(holder, currentPosition);
            layoutSticky(parentWidth);
            stickyHeight = holder.itemView.getBottom() - holder.itemView.getTop();
        }
    }
    
    private void drawSticky(Canvas canvas) {
        if (stickyView != null) {
            // Saving and restoring confines the upward translation to the header, so later drawing
            // on the canvas is not shifted.
            int saved = canvas.save();
            canvas.translate(0, -stickyOffset);
            stickyView.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
    
    private int getAdapterPosition(int i) {
        return layoutManager.findFirstVisibleItemPosition() + i;
    }
    
    private void createStickyHolder(RecyclerView parent) {
        // The adapter and holder are fixed at the first call. The holder is created with
        // selectable.getCount() as its view type and then reused for every bind.
        if (adapter == null) {
            adapter = parent.getAdapter();
            holder = adapter.createViewHolder(parent, selectable.getCount());
            stickyView = holder.itemView;
        }
    }
    
    private void layoutSticky(int parentWidth) {
        if (stickyView != null && stickyView.isLayoutRequested()) {
            // The width is fixed to the parent's width. The height is exact when the layout params
            // give a positive height, and otherwise unspecified, so the view takes its measured
            // content height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams lp = stickyView.getLayoutParams();
            int heightSpec;
            if (lp != null && lp.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            stickyView.measure(widthSpec, heightSpec);
            stickyView.layout(0, 0, stickyView.getMeasuredWidth(), stickyView.getMeasuredHeight());
        }
    }
    
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // getAdapter is assumed non-null here. The layout manager cast requires a
        // LinearLayoutManager.
        if (parent.getAdapter().getItemCount() > 0) {
            layoutManager = ((LinearLayoutManager)parent.getLayoutManager());
            hasSticky = false;
            View currentStickyView = null;
            int counts = parent.getChildCount();
            // The loop stops at the first selectable child, so at most one header is chosen and
            // drawn per pass.
            for (int i = 0; i < counts; i++) {
                View view = parent.getChildAt(i);
                boolean selected = selectable.isSelectable(view);
                if (selected) {
                    hasSticky = true;
                    createStickyHolder(parent);
                    recordPosition(i);
                    //检测第一个selectable为不可见时，悬浮头为顶层
                    if (view.getTop() <= 0) {
                        // A selectable row at or above the top edge means the first visible row
                        // supplies the header.
                        updateStickyHeader(layoutManager.findFirstVisibleItemPosition(), parent.getMeasuredWidth());
                    } else if (positions.size() > 0) {
                        //检测第一个selectable为可见时，悬浮头为当前位置与当前位置的前一个位置
                        if (positions.size() == 1) {
                            int position = positions.get(0);
                            updateStickyHeader(position, parent.getMeasuredWidth());
                        } else {
                            // The header is the entry before this row's last occurrence in
                            // positions, or the first entry when this row is first. For example,
                            // positions [3, 9] with this row at 9 shows header 3.
                            int position = getAdapterPosition(i);
                            int lastIndex = positions.lastIndexOf(position);
                            int currentStickyHeaderPosition = positions.get(Math.max(lastIndex - 1, 0));
                            updateStickyHeader(currentStickyHeaderPosition, parent.getMeasuredWidth());
                        }
                    }
                    //计算悬浮条被下一个选中项顶起的偏移
                    if (view.getTop() > 0 && view.getTop() <= stickyHeight) {
                        // The next selectable row overlaps the header, so the header is pushed up
                        // by the overlap. With a header height of 60 and that row's top at 40, the
                        // offset is 20, and the header is drawn from -20 to 40.
                        stickyOffset = stickyHeight - view.getTop();
                    } else {
                        stickyOffset = 0;
                        // Otherwise the push comes from the second visible selectable row. With
                        // the first row pinned and the second at top 45, a height of 60 gives an
                        // offset of 15.
                        currentStickyView = findStickyView(parent);
                        if (currentStickyView != null && currentStickyView.getTop() <= stickyHeight) {
                            stickyOffset = stickyHeight - currentStickyView.getTop();
                        }
                    }
                    drawSticky(c);
                    break;
                }
            }
            //动态检测selectable全部不可见时悬浮头为顶层
            if (!hasSticky) {
                stickyOffset = 0;
                // For example, findFirstVisibleItemPosition() of 40 with 10 children gives 50. When itemCount is 50, the list
                // is at its end.
                int lastVisiblePosition = layoutManager.findFirstVisibleItemPosition() + parent.getChildCount();
                //判断当前的最后一个屏幕处于最后位置， 但是当前悬浮头还未悬浮，需要特殊处理
                if (lastVisiblePosition == parent.getAdapter().getItemCount()
                        && positions.size() > 0) {
                    // Uses the position appended most recently, which is the last one discovered
                    // and not necessarily the largest.
                    int currentStickyHeaderPosition = positions.get(positions.size() - 1);
                    updateStickyHeader(currentStickyHeaderPosition, parent.getMeasuredWidth());
                }
                // Redraws whatever header was bound last. Nothing is drawn before the first
                // selectable row has been seen, because stickyView is still null.
                drawSticky(c);
            }
        }
    }
    
    
}
