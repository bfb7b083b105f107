package com.nj.syz.youcard.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. It inflates getLayoutId(), hands the root to initView, and calls
 * lazyLoad once the view exists and the fragment is first visible (current page of a ViewPager, or
 * not hidden).
 */
public abstract class LazyLoadFragment extends Fragment {

    private boolean viewCreated;
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void lazyLoad();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        // Set only after initView has run, so lazyLoad never sees views that are not yet bound.
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that was made visible before its view existed.
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before onCreateView. The viewCreated check then defers the load to
        // onActivityCreated.
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its own first load.
        viewCreated = false;
        loaded = false;
    }

    private void loadIfVisible() {
        if (viewCreated && !loaded && getUserVisibleHint() && !isHidden()) {
            // Set before lazyLoad runs, so a visibility change during the load cannot start a
            // second load.
            loaded = true;
            lazyLoad();
        }
    }
}
