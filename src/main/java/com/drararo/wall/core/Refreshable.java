/*
 * Declares one refresh method for objects whose content can be reloaded.
 */
package com.drararo.wall.core;

/**
 * 可刷新接口
 */
public interface Refreshable {
    void refresh();
}
