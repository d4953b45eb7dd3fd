/*
 * Applies a state, on the handler thread, to the row tagged with the app id; rows not currently in
 * the list view are skipped.
 */
package com.drararo.wall.core;

/**
 * 进度更新任务类
 */
class ProgressUpdateTask implements Runnable {
    final AppListAdapter owner;
    final int appId;
    final int state;

    ProgressUpdateTask(AppListAdapter owner, int appId, int state) {
        this.owner = owner;
        this.appId = appId;
        this.state = state;
    }

    @Override
    public void run() {
        AppItemView view = (AppItemView) owner.listView.findViewWithTag(appId);
        if (view != null) {
            view.applyState(state);
        }
    }
}
