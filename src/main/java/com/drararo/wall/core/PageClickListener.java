/*
 * Stores a row position when created and forwards clicks to the adapter's onActionClick, so each
 * row reports its own index.
 */
package com.drararo.wall.core;

import android.view.View;

/**
 * 页面点击事件监听器类
 */
class PageClickListener implements View.OnClickListener {
    final AppListAdapter owner;
    final int position;

    PageClickListener(AppListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.onActionClick(position);
    }
}
