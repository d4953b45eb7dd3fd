/*
 * Builds one offer-list row entirely in code. The always-visible top line holds an icon with a
 * corner badge, a title and subtitle column, and a price column with an expand arrow. Below it
 * sits a detail section, hidden by default, with a description and two buttons: "view details",
 * handled by OpenButtonListener, and an action button whose label follows the download state. A
 * click on the row goes to ToggleVisibilityListener, and setExpanded switches between the detail
 * section and the arrow. Callers bind data through the setters and choose the action label with
 * applyState.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.wall.image.ResourceImageCache;

public class AppItemView extends LinearLayout {

	/**
	 * Set through setAppInfo; nothing in this class reads it.
	 */
	public AppInfo app;

	private ImageView iconView;
	private ImageView badgeView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView priceView;
	public TextView descView;
	private Button openButton;
	private Button actionButton;

	/**
	 * setExpanded shows these two in turn: the arrow only while the detail section is collapsed.
	 */
	ImageView arrowView;
	LinearLayout detailLayout;
	Context context;
	private Drawable defaultIcon;
	/**
	 * Set by setListener and by no other code shown here; this class does not read it.
	 */
	IndexListener listener = null;
	int position;

	public AppItemView(Context context) {
		super(context);
		this.context = context;

		// 背景
		GradientDrawable bg = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
						0xffdadada, 0xffededed, 0xffffffff });
		bg.setStroke(CommonUtils.dipToPx(context, 8), 0xfff89200);
		bg.setCornerRadius(CommonUtils.dipToPx(context, 8));
		this.setBackgroundDrawable(bg);
		this.setPadding(CommonUtils.dipToPx(context, 8), CommonUtils.dipToPx(context, 8), CommonUtils.dipToPx(context, 8), CommonUtils.dipToPx(context, 8));
		
		this.setOrientation(VERTICAL);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(HORIZONTAL);

		FrameLayout iconLayout = new FrameLayout(context);
		iconLayout.setPadding(CommonUtils.dipToPx(context, 3), CommonUtils.dipToPx(context, 3), CommonUtils.dipToPx(context, 2), CommonUtils.dipToPx(context, 3));
		// The drawable at index 24 is shown until setIcon replaces it.
		defaultIcon = ResourceImageCache.loadDrawable(context, 24);
		iconView = new ImageView(context);
		iconView.setImageDrawable(defaultIcon);
		FrameLayout.LayoutParams iconLayParams = new FrameLayout.LayoutParams(
				CommonUtils.dipToPx(context, 46), CommonUtils.dipToPx(context, 46));
		iconLayParams.gravity = Gravity.CENTER;
		iconLayout.addView(iconView, iconLayParams);

		badgeView = new ImageView(context);
		Drawable badge = ResourceImageCache.loadDrawable(context, 25);
		badgeView.setImageDrawable(badge);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
				CommonUtils.dipToPx(context, 18), CommonUtils.dipToPx(context, 18));
		badgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
		iconLayout.addView(badgeView, badgeParams);
		// The badge appears only in showOpenState; every other state hides it again.
		badgeView.setVisibility(View.INVISIBLE);

		LinearLayout.LayoutParams iconBoxParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconBoxParams.gravity = Gravity.CENTER;
		box.addView(iconLayout, iconBoxParams);

		LinearLayout box2 = new LinearLayout(context);
		box2.setGravity(Gravity.CENTER_VERTICAL);
		box2.setOrientation(VERTICAL);

		titleView = new TextView(context);
		titleView.setTextColor(0xff171a1b);
		titleView.setTextSize(16);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		box2.addView(titleView, titleParams);

		LinearLayout subBox = new LinearLayout(context);
		subBox.setOrientation(HORIZONTAL);
		subBox.setGravity(Gravity.CENTER_VERTICAL);

		subtitleView = new TextView(context);
		subtitleView.setTextColor(0xff888888);
		subtitleView.setTextSize(14);
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subBox.addView(subtitleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		box2.addView(subBox, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams box2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 gives the title column all the width left between the icon and the price
		// column, so long subtitles are cut off with an ellipsis rather than pushing the price
		// away.
		box2Params.weight = 1;
		box.addView(box2, box2Params);
		
		LinearLayout priceBox = new LinearLayout(this.context);
		priceBox.setOrientation(VERTICAL);
		priceBox.setGravity(Gravity.RIGHT);
		priceView = new TextView(context);
		priceView.setTextColor(0xffea0000);
		priceView.setTextSize(15);
		priceBox.addView(priceView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout arrowBox = new LinearLayout(this.context);
		arrowView = new ImageView(context);
		arrowView.setImageDrawable(ResourceImageCache.loadDrawable(context, 26));
		arrowView.setScaleType(ImageView.ScaleType.CENTER);
		arrowBox.addView(arrowView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Keeps the arrow at the bottom of the price column, under the price.
		arrowBox.setGravity(Gravity.BOTTOM);
		arrowBox.setPadding(0, 0, CommonUtils.dipToPx(context, 5), 0);
			
		priceBox.addView(arrowBox, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		
		box.addView(priceBox, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		
		// Starts hidden (GONE at the end of the constructor) and is shown only by
		// setExpanded(true).
		detailLayout = new LinearLayout(context);
		detailLayout.setOrientation(VERTICAL);
		detailLayout.setPadding(CommonUtils.dipToPx(context, 3), CommonUtils.dipToPx(context, 8), CommonUtils.dipToPx(context, 0), CommonUtils.dipToPx(context, 10));
		detailLayout.setFocusable(false);
		
		descView = new TextView(context);
		descView.setTextColor(0xff888888);
		detailLayout.addView(descView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
		
		LinearLayout buttonBox = new LinearLayout(context);
		buttonBox.setGravity(Gravity.CENTER);
		buttonBox.setPadding(0, CommonUtils.dipToPx(context, 8), 0, 0);
		
		openButton = new Button(context);
		
		//打开按钮状态设置start
		GradientDrawable buttonGB = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffcf6600, 0xffe68115, 0xffecbe43 });
		// These corner radii are 8 raw pixels, not converted from dp like the other sizes.
		buttonGB.setCornerRadius(8);
		buttonGB.setState(new int[]{android.R.attr.state_enabled});
		
		GradientDrawable buttonGB_PRESS = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xffcf6600, 0xffe68115, 0xffecbe43 });
		buttonGB_PRESS.setCornerRadius(8);
		buttonGB_PRESS.setState(new int[]{android.R.attr.state_pressed});
		
		StateListDrawable openButtonBackground = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match. The pressed entry must
		// therefore come before the enabled one, or a pressed, enabled button would always match
		// the enabled entry. Pressing shows the top-to-bottom gradient.
		openButtonBackground.addState(new int[]{android.R.attr.state_pressed}, buttonGB);
		openButtonBackground.addState(new int[]{android.R.attr.state_enabled}, buttonGB_PRESS);
		
		openButton.setBackgroundDrawable(openButtonBackground);
		// The label reads "view details".
		openButton.setText("  查看详情  ");
		
		
		//安装按钮状态设置start
		actionButton = new Button(context);
		StateListDrawable actionButtonBackground=new StateListDrawable();
		
		GradientDrawable buttonGB2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff2ea013, 0xff5ab716, 0xff91d83c });
		buttonGB2.setCornerRadius(8);
		buttonGB2.setState(new int[]{android.R.attr.state_enabled});
		
		GradientDrawable buttonGB_PRESS2 =new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xff2ea013, 0xff5ab716, 0xff91d83c });
		buttonGB_PRESS2.setCornerRadius(8);
		
		actionButtonBackground.addState(new int[]{android.R.attr.state_pressed}, buttonGB2);
		actionButtonBackground.addState(new int[]{android.R.attr.state_enabled}, buttonGB_PRESS2);

		actionButton.setBackgroundDrawable(actionButtonBackground);

		LinearLayout.LayoutParams ol = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both button wrappers share these params, so weight 1 each splits the row into two equal
		// halves.
		ol.gravity = Gravity.CENTER;
		ol.weight = 1;
		
		LinearLayout wrap1 = new LinearLayout(context);
		wrap1.setGravity(Gravity.CENTER);
		wrap1.addView(openButton);
		wrap1.setFocusable(false);

		LinearLayout wrap2 = new LinearLayout(context);
		wrap2.setGravity(Gravity.CENTER);
		wrap2.addView(actionButton);
		wrap2.setFocusable(false);

		// A focusable child in a ListView row takes focus from the row and blocks item clicks, so
		// the buttons and wrappers are made non-focusable.
		actionButton.setFocusable(false);
		openButton.setOnClickListener(new OpenButtonListener(this));
		openButton.setFocusable(false);
		
		buttonBox.addView(wrap1, ol);
		buttonBox.addView(wrap2, ol);
		
		detailLayout.addView(buttonBox, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		detailLayout.setVisibility(View.GONE);
		
		addView(box, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		addView(detailLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// A click anywhere on the row outside the buttons goes to ToggleVisibilityListener.
		setOnClickListener(new ToggleVisibilityListener(this));

	}

	public void showOpenState() {
		// Label reads "click to open"; this is the only state that shows the badge.
		actionButton.setText("  点击打开  ");
		
 
		badgeView.setVisibility(View.VISIBLE);
		this.postInvalidate();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}

	public void setActionClickListener(OnClickListener l) {
		actionButton.setOnClickListener(l);
	}

	public void setListener(IndexListener l) {
		listener = l;
	}

	public void setAppInfo(AppInfo info) {
		app = info;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setExpanded(boolean expanded) {
		if (expanded) {
			detailLayout.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.GONE);
		} else {
			detailLayout.setVisibility(View.GONE);
			arrowView.setVisibility(View.VISIBLE);
		}
	}

	public void showInstalling() {
		// Label reads "installing".
		actionButton.setText("  正在安装  ");
		
		badgeView.setVisibility(View.INVISIBLE);
		this.postInvalidate();
	}

	/**
	 * Maps 0 to download, 1 to downloading, 2 to install, 3 to installing and 4 to open. Any other
	 * value leaves the button label and badge as they were.
	 */
	public void applyState(int state) {
		switch (state) {
		case 0:
			showDownload();
			break;
		case 1:
			showDownloading();
			break;
		case 2:
			showInstall();
			break;
		case 3:
			showInstalling();
			break;
		case 4:
			showOpenState();
			break;
		}
	}

	public void setPrice(String price) {
		priceView.setText(price);
	}

	public void showInstall() {
		// Label reads "click to install".
		actionButton.setText("  点击安装  ");
		
		badgeView.setVisibility(View.INVISIBLE);
		this.postInvalidate();
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}

	public void showDownloading() {
		// Label reads "downloading".
		actionButton.setText("  正在下载  ");
		
		badgeView.setVisibility(View.INVISIBLE);
		this.postInvalidate();
	}

	public void setDescription(String desc) {
		// desc is parsed as HTML, so tags such as <br> or <b> format the text.
		descView.setText(Html.fromHtml(desc));
	}

	public void showDownload() {
		// Label reads "click to download".
		actionButton.setText("  点击下载  ");
		
		badgeView.setVisibility(View.INVISIBLE);
		this.postInvalidate();
	}

}
