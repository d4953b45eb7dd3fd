package com.drararo.wall.core;

/**
 * 进度更新任务类
 */
class ProgressUpdateTask implements Runnable {
    final AppListAdapter owner;
    final int tag;
    final int progress;

    ProgressUpdateTask(AppListAdapter owner, int tag, int progress) {
        this.owner = owner;
        this.tag = tag;
        this.progress = progress;
    }

    @Override
    public void run() {
        AppItemView view = (AppItemView) owner.listView.findViewWithTag(tag);
        if (view != null) {
            view.applyState(progress);
        }
    }
}
