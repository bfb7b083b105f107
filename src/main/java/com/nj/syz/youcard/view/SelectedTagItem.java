package com.nj.syz.youcard.view;

import android.view.View;

import com.nj.syz.youcard.callback.ItemSelector;

/**
 * Treats each view's tag as a Boolean, so every view checked must carry a Boolean tag. getCount
 * gives 11, which DividerDecoration uses as the header's view type.
 */
public class SelectedTagItem implements ItemSelector {
    @Override
    public int getCount() {
        return 11;
    }
    
    @Override
    public boolean isSelectable(View view) {
        return (Boolean)view.getTag();
    }
}
