/*
 * Opens the activity class chosen by KPManager and records the click through AppStore with id -11.
 * NEW_TASK is set because starting an activity from a non-Activity context requires it.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drararo.wall.KPManager;
import com.drararo.wall.view.AppStore;

/**
 * 更多点击监听器类 负责处理更多按钮的点击事件
 */
class MoreClickListener implements View.OnClickListener {
    final PageListView owner;
    final Context context;

    MoreClickListener(PageListView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(context, KPManager.getInstance(owner.context).getMoreChildActivity(owner.context));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        AppStore.updateRecord(context, -11, 1);
    }
}
