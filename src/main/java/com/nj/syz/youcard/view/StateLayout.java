/*
 * A FrameLayout that stacks a loading view, an error view, an empty view and an optional custom
 * view, and shows at most one of them at a time. Each show method first calls hideAll and then
 * makes its own view visible. All the built-in views are inflated and added in the constructor and
 * start hidden. The error view's reload button switches to loading and then calls the reload
 * listener. The empty view's button only forwards to its own listener.
 */
package com.nj.syz.youcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nj.syz.youcard.R;

public class StateLayout extends FrameLayout{

    private View loadingView, errorView, emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private OnReloadListener reloadListener;
    private OnEmptyButtonClickListener emptyButtonListener;
    private View customView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){

        loadingView = View.inflate(getContext(), R.layout.state_loading_view, null);
        // Children are added in the order loading, error, empty, so later ones are drawn above
        // earlier ones.
        addView(loadingView);

        errorView = View.inflate(getContext(), R.layout.state_error_view, null);
        Button reloadButton = (Button) errorView.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the callback, so the listener can switch to another
                // state from inside onReload.
                showLoading();
                if (reloadListener != null){
                    reloadListener.onReload();
                }
            }
        });
        addView(errorView);

        emptyView = View.inflate(getContext(), R.layout.state_empty_view, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.state_empty_img);
        emptyText = (TextView) emptyView.findViewById(R.id.state_empty_tv);
        emptyButton = (Button) emptyView.findViewById(R.id.state_empty_btn);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyButtonListener != null){
                    emptyButtonListener.onEmptyButtonClick();
                }
            }
        });
        addView(emptyView);

        // Nothing is visible until a show method is called.
        hideAll();

    }

    /**
     * 显示自定义View
     */
    public void showCustomView(){
        hideAll();
        if (customView != null){
            customView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置自定义View
     */
    public void setCustomView(View customView) {
        // Each call adds another child; a previous custom view stays in the layout but is no
        // longer hidden by hideAll.
        this.customView = customView;
        if (this.customView != null){
            // Starts hidden until showCustomView.
            this.customView.setVisibility(View.INVISIBLE);
            addView(this.customView);
        }
    }

    /**
     * 显示空状态界面
     */
    public void showEmpty(){
        hideAll();
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示失败界面
     */
    public void showError(){
        hideAll();
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示载入界面
     */
    public void showLoading(){
        hideAll();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏全部View
     */
    public void hideAll(){
        // INVISIBLE rather than GONE, so hidden views keep their layout space.
        loadingView.setVisibility(INVISIBLE);
        errorView.setVisibility(INVISIBLE);
        emptyView.setVisibility(INVISIBLE);
        if (customView != null){
            customView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置和隐藏空状态页点击按钮
     * @param visibility true 显示 false 隐藏
     */
    public void setEmptyBtnVisibility(boolean visibility){
        if (visibility){
            emptyButton.setVisibility(VISIBLE);
        }else {
            // Hidden with INVISIBLE, so the empty view's layout does not shift.
            emptyButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置空状态页图片
     * @param res 图片资源id
     */
    public void setEmptyImgRes(int res){
        emptyImage.setImageResource(res);
    }

    /**
     * 设置空状态页文案
     */
    public void setEmptyText(String emptyStr){
       emptyText.setText(emptyStr);
    }

    /**
     * 空状态页按钮点击监听
     */
    public void setOnBtnClickListener(OnEmptyButtonClickListener listener){
        // Only one listener is kept; null leaves the button doing nothing.
        this.emptyButtonListener = listener;
    }

    /**
     * 设置重载监听
     */
    public void setOnReloadListener(OnReloadListener listener){
        // Only one listener is kept; with null, reload just shows the loading view.
        this.reloadListener = listener;
    }

    //回调接口
    public interface OnReloadListener{
        void onReload();
    }

    public interface OnEmptyButtonClickListener{
        void onEmptyButtonClick();
    }
}
