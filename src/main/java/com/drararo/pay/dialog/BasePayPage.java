package com.drararo.pay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.pay.model.ChargeRequest;

/**
 * 支付页面的基类: 标题栏 (返回 40001, 关闭 40002), 内容区, 其它支付方式 (90001).
 */
public abstract class BasePayPage extends LinearLayout {

	protected Activity activity;
	protected LinearLayout contentLayout;
	protected Button otherButton;
	private TextView titleView;
	private Button backButton;
	private Button closeButton;

	public BasePayPage(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/** 本页提交的充值请求, 本页不发起支付时为 null */
	public abstract ChargeRequest buildRequest();

	/** mode 1: 居中显示 */
	public void resize(int width, int height, int mode) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		if (mode == 1) {
			params.gravity = Gravity.CENTER;
		}
		setLayoutParams(params);
	}

	protected void buildContent(Activity context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(0xFF49AAEE);
		addView(titleBar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		backButton = new Button(context);
		backButton.setId(40001);
		backButton.setText("返回");
		titleBar.addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		closeButton = new Button(context);
		closeButton.setId(40002);
		closeButton.setText("关闭");
		titleBar.addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));

		otherButton = new Button(context);
		otherButton.setId(90001);
		otherButton.setText("其它支付方式");
		addView(otherButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		otherButton.setOnClickListener(listener);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
