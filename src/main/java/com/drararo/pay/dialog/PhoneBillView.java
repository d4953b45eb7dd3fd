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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.ChargeRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡支付页 (易宝), 提交按钮 10009.
 */
public class PhoneBillView extends BasePayPage {

	/** 易宝的卡类型: 移动神州行, 联通, 电信 */
	private static final String[] CARD_NAMES = { "移动", "联通", "电信" };

	private ChannelInfo channel;
	private long fixedMoney;
	private String callbackInfo;
	private RadioGroup typeGroup;
	private EditText numberInput;
	private EditText passwordInput;
	private EditText amountInput;
	private Button submitButton;

	public PhoneBillView(Activity context, ChannelInfo channel, long fixedMoney, String callbackInfo) {
		super(context);
		this.channel = channel;
		this.fixedMoney = fixedMoney;
		this.callbackInfo = callbackInfo;
		buildContent(context);
	}

	public boolean isInputValid() {
		boolean valid = numberInput.getText().toString().trim().length() > 0
				&& passwordInput.getText().toString().trim().length() > 0;
		try {
			double yuan = Double.parseDouble(amountInput.getText().toString().trim());
			valid = valid && yuan >= 1 && yuan <= 9999;
		} catch (NumberFormatException e) {
			valid = false;
		}
		if (!valid) {
			PayUtils.showToast(activity, "请输入正确的充值卡卡号、密码和面额");
		}
		return valid;
	}

	@Override
	public ChargeRequest buildRequest() {
		ChargeRequest request = new ChargeRequest();
		request.paymentMethod = channel.paymentId;
		request.callbackInfo = callbackInfo;
		String face = amountInput.getText().toString().trim();
		if (fixedMoney > 0) {
			request.amount = fixedMoney;
		} else {
			request.amount = Math.round(Double.parseDouble(face) * 100);
		}
		JSONObject card = new JSONObject();
		try {
			card.put("a", CARD_NAMES[typeGroup.indexOfChild(typeGroup.findViewById(typeGroup.getCheckedRadioButtonId()))]);
			card.put("b", numberInput.getText().toString().trim());
			card.put("c", passwordInput.getText().toString().trim());
			card.put("d", face);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.paymentInfo = card.toString();
		return request;
	}

	@Override
	protected void buildContent(Activity context) {
		super.buildContent(context);
		setTitleText("支付中心-" + channel.name);
		int margin = DensityUtil.dip2px(context, 10);

		typeGroup = new RadioGroup(context);
		typeGroup.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < CARD_NAMES.length; i++) {
			RadioButton typeButton = new RadioButton(context);
			typeButton.setText(CARD_NAMES[i]);
			typeButton.setTextColor(Color.BLACK);
			typeGroup.addView(typeButton);
		}
		typeGroup.check(typeGroup.getChildAt(0).getId());
		LayoutParams typeParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		typeParams.setMargins(margin, margin, margin, 0);
		contentLayout.addView(typeGroup, typeParams);

		numberInput = new EditText(context);
		numberInput.setId(10001);
		numberInput.setHint("充值卡卡号");
		numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		LayoutParams inputParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		inputParams.setMargins(margin, 0, margin, 0);
		contentLayout.addView(numberInput, inputParams);

		passwordInput = new EditText(context);
		passwordInput.setId(10002);
		passwordInput.setHint("充值卡密码");
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		contentLayout.addView(passwordInput, inputParams);

		amountInput = new EditText(context);
		amountInput.setId(10003);
		amountInput.setHint("面额(元)");
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if (fixedMoney > 0) {
			amountInput.setText(PayUtils.formatAmount(fixedMoney));
		}
		contentLayout.addView(amountInput, inputParams);

		submitButton = new Button(context);
		submitButton.setId(10009);
		submitButton.setText("提交");
		submitButton.setTextColor(Color.WHITE);
		submitButton.setBackgroundDrawable(PayUtils.createGrayStateDrawable(context, "renque_confim_normal.png"));
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParams.topMargin = margin;
		contentLayout.addView(submitButton, buttonParams);
	}

	@Override
	public void setClickListener(View.OnClickListener listener) {
		super.setClickListener(listener);
		submitButton.setOnClickListener(listener);
	}
}
