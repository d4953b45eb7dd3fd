/*
 * Applies a fetched page on the handler thread: a null array means the fetch failed and shows an
 * error; otherwise the items are appended.
 */
package com.drararo.wall.core;

/**
 * 列表更新任务
 */
class ListUpdateTask implements Runnable {
    final PageListView owner;
    final AppInfo[] items;
    final int index;

    ListUpdateTask(PageListView owner, AppInfo[] items, int index) {
        this.owner = owner;
        this.items = items;
        this.index = index;
    }

    @Override
    public void run() {
        if (items == null) {
            owner.showLoadError(index);
        } else {
            owner.appendItems(items);
        }
    }
}
