/*
 * getType selects the registry slot; the other methods receive download events for an app.
 */
package com.drararo.wall.core;

/**
 * 任务观察者接口，用于接收任务状态变化通知
 */
public interface TaskObserver {
    int getType();
    void onNotify(int id, int progress, String path);
    void onStart(AppInfo info);
    void onPause(AppInfo info);
    void onComplete(AppInfo info);
    void onFailed(AppInfo info);
}
