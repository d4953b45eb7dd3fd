/*
 * Creates a PageFetchTask with request id 1 and the index as its offset, and attaches the owner as
 * callback before starting it.
 */
package com.drararo.wall.core;

class StartFetchTask implements Runnable {
    final PageListView owner;
    final int index;

    StartFetchTask(PageListView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        PageFetchTask pft = new PageFetchTask(owner.context, 1, index);
        pft.setCallback(owner);
        pft.start();
    }
}
