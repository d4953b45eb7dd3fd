/*
 * Builds a two-tab bar: a row of tab buttons above a row of small indicator marks, one mark per
 * tab, each given equal weight so that a mark sits under its tab. Tabs get ids 0 and 1 at
 * positions 0 and 1, and several methods compare a tab's id tag with a position, which depends on
 * that match. Touching a tab shows its highlight while pressed; releasing selects the tab and
 * calls flowView.showPage. moveIndicator slides the current mark toward the target mark and hands
 * both to a SwapAnimationListener. selectedIndex records which mark is current and must stay in
 * step with indicatorList.
 */
package com.drararo.wall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drararo.wall.download.DownloadManager;
import com.drararo.wall.image.ResourceImageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分页控制条
 * 
 */
public class TabBar extends LinearLayout implements OnTouchListener {

	private Context context;

	/** 分页控制条集合 */
	private List tabs = new ArrayList();

	/** 分页显示监听器 */
	private FlowView flowView = null;

	/** 当前控制条索引 */
	private int selectedIndex;

	/**
	 * 构造控制条对象
	 * 
	 * @param context
	 */
	public TabBar(Context context) {
		super(context);
		this.context = context;
		// These lines run after every field initializer, including those declared below the
		// constructor, so tabRow is not reset to null afterwards and addTab can add into it.
		indicators = new LinearLayout(this.context);
		tabRow = new LinearLayout(this.context);

		StateListDrawable appsTab = new StateListDrawable();
		// The first tab draws image 11 when pressed or selected and image 10 otherwise.
		// StateListDrawable uses the first state set that matches, so pressed and selected must be
		// listed before enabled.
		appsTab.addState(new int[] { android.R.attr.state_pressed }, ResourceImageCache.loadDrawable(context, 11));
		appsTab.addState(new int[] { android.R.attr.state_selected }, ResourceImageCache.loadDrawable(context, 11));
		appsTab.addState(new int[] { android.R.attr.state_enabled }, ResourceImageCache.loadDrawable(context, 10));
		this.addTab(0, appsTab);

		StateListDrawable gamesTab = new StateListDrawable();
		gamesTab.addState(new int[] { android.R.attr.state_pressed }, ResourceImageCache.loadDrawable(context, 22));
		gamesTab.addState(new int[] { android.R.attr.state_selected }, ResourceImageCache.loadDrawable(context, 22));
		gamesTab.addState(new int[] { android.R.attr.state_enabled }, ResourceImageCache.loadDrawable(context, 21));
		this.addTab(1, gamesTab);
		DownloadManager.getInstance(this.context);
		setOrientation(VERTICAL);
		tabRow.setBackgroundColor(-14777334);
		addView(tabRow, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tabRow.setPadding(0, 5, 0, 0);
		// Must run after both tabs exist, since it creates one mark per entry in tabIds; index 1
		// makes the second tab's mark the visible one at start.
		initIndicators(1);
		addView(indicators, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		indicators.setBackgroundColor(Color.WHITE);
	}

	/**
	 * 构造控制条对象
	 * 
	 * @param context
	 * 
	 * @param flowView
	 *            分页显示监听器
	 */
	public TabBar(Context context, FlowView flowView) {
		this(context);
		this.flowView = flowView;
	}

	/** 指示器集合 */
	private List indicatorList = new ArrayList();

	/** 容器 */
	private LinearLayout indicators;

	/** 按钮集合 */
	private LinearLayout tabRow = null;

	/** 选项卡ID */
	private List tabIds = new ArrayList();

	/**
	 * 选中索引
	 * 
	 * @param index
	 *            需要选中的索引
	 */
	public void selectTab(int index) {
		// Compares each tab's id tag with index; this works because ids equal positions here.
		Iterator it = tabs.iterator();
		while (it.hasNext()) {
			FrameLayout layout = (FrameLayout) it.next();
			if (((Integer) layout.getTag()).intValue() == index) {
				layout.getChildAt(0).setSelected(true);
			} else {
				layout.getChildAt(0).setSelected(false);
			}
		}
	}

	/**
	 * 创建选项卡对象
	 * 
	 * @param id
	 *            选项卡的ID
	 * 
	 * @param stateDrawable
	 *            选中状态下的背景图片
	 */
	public void addTab(int id, StateListDrawable stateDrawable) {
		// Each tab is a FrameLayout whose child 0 is the button and child 1 the hidden highlight.
		// onTouch, selectTab and moveIndicator reach them by these positions, so the child order
		// must stay as it is.
		FrameLayout flayout = new FrameLayout(context);

		Button btn = new Button(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		btn.setBackgroundDrawable(stateDrawable);
		flayout.addView(btn, lp);

		btn.setOnTouchListener(this);

		ImageView highlight = new ImageView(context);
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		highlight.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 12));
		highlight.setVisibility(View.GONE);
		flayout.addView(highlight, lp2);

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 shares the row width equally among the tabs.
		lp3.weight = 1f;
		lp3.gravity = Gravity.CENTER;
		tabRow.addView(flayout, lp3);

		// The tag is the boxed id, which onTouch and selectTab unbox back to int.
		flayout.setTag(id);
		tabs.add(flayout);
		tabIds.add(id);
	}

	/**
	 * 创建底部的指示器
	 * 
	 * @param index
	 *            默认选中的索引
	 */
	public void initIndicators(int index) {
		for (int i = 0; i < tabIds.size(); i++) {
			LinearLayout indicator = new LinearLayout(context);
			ImageView iv = new ImageView(context);
			iv.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 18));
			indicator.setGravity(Gravity.CENTER_HORIZONTAL);
			// The mark image is sized 15 by 8 pixels.
			indicator.addView(iv, 15, 8);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					1f);
			indicators.addView(indicator, lp);
			// Unselected marks are INVISIBLE rather than GONE, so they keep their space and the
			// visible mark stays aligned under its tab.
			if (i != index) {
				indicator.setVisibility(View.INVISIBLE);
			}
			this.indicatorList.add(indicator);
		}
		this.selectedIndex = index;
	}

	/**
	 * 根据指定的ID移动到对应的选项卡
	 * 
	 * @param tabId
	 *            选项卡ID
	 */
	public void moveIndicator(int tabId) {
		// The current mark is read before selectedIndex changes, so the animation starts from the
		// old position.
		final LinearLayout fromIndicator = (LinearLayout) indicatorList.get(selectedIndex);
		selectedIndex = tabIds.indexOf(tabId);
		Iterator it = tabs.iterator();
		while (it.hasNext()) {
			FrameLayout layout = (FrameLayout) it.next();
			if (((Integer) layout.getTag()).intValue() == selectedIndex) {
				layout.getChildAt(0).setSelected(true);
			} else {
				layout.getChildAt(0).setSelected(false);
			}
		}
		int fromLeft = 0;
		int[] pos = new int[2];
		fromIndicator.getLocationOnScreen(pos);
		fromLeft = pos[0];
		final LinearLayout toIndicator = (LinearLayout) indicatorList.get(selectedIndex);
		int toLeft = 0;
		int[] pos2 = new int[2];
		toIndicator.getLocationOnScreen(pos2);
		toLeft = pos2[0];

		// The distance between the two marks' left edges on screen: a mark at x=40 moving to one
		// at x=280 gives toX = 240, covered in 200 ms.
		float toX = toLeft - fromLeft;
		TranslateAnimation ta = new TranslateAnimation(0, toX, 0, 0);
		ta.setDuration(200);
		ta.setAnimationListener(new SwapAnimationListener(this, fromIndicator, toIndicator));
		fromIndicator.startAnimation(ta);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The tag comes from the button's parent FrameLayout, where addTab set it.
		int tabId = (Integer) ((View) view.getParent()).getTag();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Iterator it = tabs.iterator();
			while (it.hasNext()) {
				FrameLayout layout = (FrameLayout) it.next();
				if (((Integer) layout.getTag()).intValue() == tabId) {
					// On press, only the touched tab's highlight is shown.
					layout.getChildAt(1).setVisibility(View.VISIBLE);
				} else {
					layout.getChildAt(1).setVisibility(View.INVISIBLE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			it = tabs.iterator();
			while (it.hasNext()) {
				FrameLayout layout = (FrameLayout) it.next();
				layout.getChildAt(1).setVisibility(View.INVISIBLE);
			}
			it = tabs.iterator();
			while (it.hasNext()) {
				FrameLayout layout = (FrameLayout) it.next();
				if (((Integer) layout.getTag()).intValue() == tabId) {
					layout.getChildAt(0).setSelected(true);
				} else {
					layout.getChildAt(0).setSelected(false);
				}
			}
			// flowView must have been supplied through the two-argument constructor before a tab
			// is released with id 0 or 1.
			switch (tabId) {
			case 0:
			case 1:
				flowView.showPage(tabId);
			}
			break;
		// A cancelled gesture only clears the highlights; no tab is selected and no page is shown.
		case MotionEvent.ACTION_CANCEL:
			it = tabs.iterator();
			while (it.hasNext()) {
				FrameLayout layout = (FrameLayout) it.next();
				layout.getChildAt(1).setVisibility(View.INVISIBLE);
			}
			break;
		}
		// Returning false passes the event on to the button's own handling, so its pressed state
		// still applies.
		return false;
	}
}
