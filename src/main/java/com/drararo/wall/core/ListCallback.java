/*
 * Paged list contract: page size and page count queries, loading a page, and receiving its items.
 */
package com.drararo.wall.core;

import android.content.Context;

public interface ListCallback {
    int getPageSize(Context context);

    void onPageLoaded(AppInfo[] appInfoArr, int pageIndex);

    int getPageCount(Context context);

    void loadPage(int pageIndex);
}
