package com.drararo.wall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.wall.core.CommonUtils;
import com.drararo.wall.image.ResourceImageCache;

public class AppItemView extends LinearLayout {
	private Context context;
	private int appId;
	private ImageView iconView;
	private Drawable icon;
	private TextView nameView;
	private ImageView badge;
	private TextView versionView;
	private TextView typeView;
	private TextView sizeView;

	public AppItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(CommonUtils.dipToPx(context, 6),
				CommonUtils.dipToPx(context, 6),
				CommonUtils.dipToPx(context, 6),
				CommonUtils.dipToPx(context, 6));
		this.icon = ResourceImageCache.loadDrawable(context, 24);
		FrameLayout iconLayout = new FrameLayout(context);
		this.iconView = new ImageView(context);
		this.iconView.setImageDrawable(this.icon);
		FrameLayout.LayoutParams iconFrame = new FrameLayout.LayoutParams(
				CommonUtils.dipToPx(context, 46),
				CommonUtils.dipToPx(context, 46));
		iconFrame.gravity = Gravity.CENTER;
		iconLayout.addView(this.iconView, iconFrame);
		this.badge = new ImageView(context);
		this.badge
				.setImageDrawable(ResourceImageCache.loadDrawable(context, 25));
		FrameLayout.LayoutParams badgeFrame = new FrameLayout.LayoutParams(
				CommonUtils.dipToPx(context, 18),
				CommonUtils.dipToPx(context, 18));
		badgeFrame.gravity = Gravity.TOP | Gravity.RIGHT;
		iconLayout.addView(this.badge, badgeFrame);
		this.badge.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		addView(iconLayout, frameParams);
		LinearLayout nameVersion = new LinearLayout(context);
		nameVersion.setPadding(10, 0, 0, 0);
		nameVersion.setOrientation(LinearLayout.VERTICAL);
		this.nameView = new TextView(context);
		this.nameView.setTextColor(-14974791);
		this.nameView.setTextSize(16.0F);
		nameVersion.addView(this.nameView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.typeView = new TextView(context);
		this.typeView.setTextColor(Color.GRAY);
		nameVersion.addView(this.typeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout versionLayout = new LinearLayout(context);
		versionLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.versionView = new TextView(context);
		this.versionView.setTextColor(Color.GRAY);
		this.versionView.setTextSize(14.0F);
		this.versionView.setMaxWidth(CommonUtils.dipToPx(context, 100));
		this.versionView.setSingleLine(true);
		versionLayout.addView(this.versionView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.sizeView = new TextView(context);
		this.sizeView.setTextColor(Color.GRAY);
		this.sizeView.setTextSize(14.0F);
		LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeParams.leftMargin = 10;
		versionLayout.addView(this.sizeView, sizeParams);
		nameVersion.addView(versionLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.weight = 1.0F;
		addView(nameVersion, nameParams);
	}
	
	private String formatSize(float size) {
		if (size > 1024) {
			return (int) (size / 1024 * 100) / 100.0F + "M";
		}
		return (int) Math.ceil(size) + "K";
	}

	protected void setSize(int size) {
		this.sizeView.setText("大小："+this.formatSize(size));
	}

	protected void setIcon(Drawable icon) {
		this.iconView.setImageDrawable(icon);
	}

	protected void setName(String name) {
		this.nameView.setText(name);
	}

	protected void setBadgeVisible(boolean visible) {
		if (visible) {
			this.badge.setVisibility(View.VISIBLE);
		} else {
			this.badge.setVisibility(View.INVISIBLE);
		}
		postInvalidate();
	}

	public void setAppId(int id) {
		this.appId = id;
	}

	protected void setType(String type) {
		this.typeView.setText("类型："+type);
	}

	protected void setVersion(String version) {
		this.versionView.setText("版本："+version);
	}
}
