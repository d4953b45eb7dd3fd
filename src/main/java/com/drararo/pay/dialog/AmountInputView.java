package com.drararo.pay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.ChargeRequest;

/**
 * 输入金额的支付页: 安全支付 (20006), 财付通 (20007), 银联 (20008).
 */
public class AmountInputView extends BasePayPage {

	private ChannelInfo channel;
	private long fixedMoney;
	private String callbackInfo;
	private EditText amountInput;
	private Button payButton;

	public AmountInputView(Activity context, ChannelInfo channel, long fixedMoney, String callbackInfo) {
		super(context);
		this.channel = channel;
		this.fixedMoney = fixedMoney;
		this.callbackInfo = callbackInfo;
		buildContent(context);
	}

	/** 金额须在 1-9999 元之间 */
	public boolean isInputValid() {
		try {
			double yuan = Double.parseDouble(amountInput.getText().toString().trim());
			return yuan >= 1 && yuan <= 9999;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public ChargeRequest buildRequest() {
		ChargeRequest request = new ChargeRequest();
		request.paymentMethod = channel.paymentId;
		request.callbackInfo = callbackInfo;
		if (fixedMoney > 0) {
			request.amount = fixedMoney;
		} else {
			request.amount = Math.round(Double.parseDouble(amountInput.getText().toString().trim()) * 100);
		}
		return request;
	}

	@Override
	protected void buildContent(Activity context) {
		super.buildContent(context);
		setTitleText("支付中心-" + channel.name);

		LinearLayout amountRow = new LinearLayout(context);
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		amountRow.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams rowParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10), 0);
		contentLayout.addView(amountRow, rowParams);

		TextView amountTip = new TextView(context);
		amountTip.setText("支付金额：");
		amountTip.setTextSize(16);
		amountTip.setTextColor(0xFF7E7E7E);
		amountRow.addView(amountTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		amountInput = new EditText(context);
		amountInput.setId(20001);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountInput.setHint("1-9999");
		if (fixedMoney > 0) {
			amountInput.setText(PayUtils.formatAmount(fixedMoney));
			amountInput.setEnabled(false);
		}
		amountRow.addView(amountInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextView unitView = new TextView(context);
		unitView.setText("元");
		unitView.setTextSize(16);
		unitView.setTextColor(Color.BLACK);
		amountRow.addView(unitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (channel.description != null) {
			TextView descView = new TextView(context);
			descView.setText(PayUtils.toHalfWidth(channel.description));
			descView.setTextColor(0xFF7E7E7E);
			LayoutParams descParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			descParams.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), 0);
			contentLayout.addView(descView, descParams);
		}

		payButton = new Button(context);
		// 20006 安全支付, 20007 财付通, 20008 银联
		payButton.setId(20004 + channel.paymentId);
		payButton.setText("确认支付");
		payButton.setTextColor(Color.WHITE);
		payButton.setBackgroundDrawable(PayUtils.createGrayStateDrawable(context, "renque_confim_normal.png"));
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParams.topMargin = DensityUtil.dip2px(context, 15);
		contentLayout.addView(payButton, buttonParams);
	}

	@Override
	public void setClickListener(View.OnClickListener listener) {
		super.setClickListener(listener);
		payButton.setOnClickListener(listener);
	}
}
