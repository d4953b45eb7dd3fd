package com.drararo.wall.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drararo.wall.core.ListCallback;

/**
 * 分页列表：滑到列表底部时向回调请求下一页，加载时底部显示进度
 */
public class WallListView extends ListView implements AbsListView.OnScrollListener {

	private ListCallback callback;

	private LinearLayout footer;

	private boolean loading = false;

	private int lastVisible;

	private int total;

	public WallListView(Context context, ListCallback callback) {
		super(context);
		this.callback = callback;
	}

	/** 初始化：加入底部加载视图，监听滚动 */
	public void setup() {
		LinearLayout footerBox = new LinearLayout(getContext());
		footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		footer.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(getContext());
		text.setText("正在加载...");
		footer.addView(text);
		footer.setVisibility(View.GONE);
		footerBox.addView(footer, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addFooterView(footerBox, null, false);
		setOnScrollListener(this);
	}

	/** 数据变化后刷新列表 */
	public void refresh() {
		if (getAdapter() != null) {
			((BaseAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
	}

	/** 一页加载结束(成功或失败)，隐藏底部进度，可以再次加载 */
	public void finishLoading() {
		loading = false;
		if (footer != null) {
			footer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisible = firstVisibleItem + visibleItemCount;
		total = totalItemCount - getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !loading && total > 0 && lastVisible >= total) {
			int size = callback.getPageSize(getContext());
			if (size < callback.getPageCount(getContext())) {
				loading = true;
				footer.setVisibility(View.VISIBLE);
				callback.loadPage(size);
			}
		}
	}
}
