/*
 * Builds the SMS payment confirmation page. The title depends on payType and activateKind, and a
 * description names the channel, the item and the price, with the item name read from the order's
 * extra JSON. Below that come a tappable confirm area and optional service phone and QQ lines
 * taken from PayConfig. The constructor stores all its arguments before calling buildContent,
 * which reads them. Taps reach the confirm area through the overridden setOnClickListener.
 * setClickListener only forwards to the base page, and buildRequest returns null.
 */
package com.drararo.pay.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.pay.PayConfig;
import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.model.OrderInfo;
import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.PayUtils;

import org.json.JSONObject;

public class SmsPayView extends BasePayPage {

	/**
	 * Package-private; it wraps confirmView and is the only view that receives the listener passed
	 * to setOnClickListener.
	 */
	LinearLayout confirmContainer;
	private TextView confirmView;
	private TextView serviceText;
	private String channelName;
	private long price;
	private OrderInfo orderInfo;
	/**
	 * Values 1 and 3 share one pair of titles and 2 has another pair; any other value leaves the
	 * title as the base page set it.
	 */
	private int payType;
	private int activateKind;
	private String productName;

	public SmsPayView(Activity context, OrderInfo orderInfo, long price, String channelName, int payType, int activateKind, String productName) {
		super(context);
		this.payType = payType;
		this.activateKind = activateKind;
		this.orderInfo = orderInfo;
		this.price = price;
		this.channelName = channelName;
		this.productName = productName;
		buildContent(context);
	}

	@Override
	public ChargeRequest buildRequest() {
		return null;
	}

	@Override
	public void resize(int width, int height, int mode) {
		super.resize(width, height, mode);
	}

	@Override
	protected void buildContent(Activity context) {
		super.buildContent(context);
		// For example, payType 3 with activateKind 0 gives the "thanks for supporting the genuine
		// game" title, while payType 2 with activateKind 1 gives the "app activation" title.
		if (payType == 1 || payType == 3) {
			if (activateKind == 0) {
				this.setTitleText("感谢支持正版游戏！");
			} else {
				this.setTitleText("短信支付");
			}
		} else if (payType == 2) {
			if (activateKind == 0) {
				this.setTitleText("温馨提示");
			} else {
				this.setTitleText("应用激活");
			}
		}
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setFadingEdgeLength(0);
		layoutParams.bottomMargin = DensityUtil.dip2px(context, 0);
		LayoutParams scrollParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayout.addView(scrollView, scrollParams);

		LinearLayout containor = new LinearLayout(context);
		LayoutParams contanierParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		containor.setGravity(Gravity.CENTER_HORIZONTAL);
		containor.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(containor, contanierParams);

		LinearLayout bodyPanel = new LinearLayout(context);
		LayoutParams bodyPanelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containor.addView(bodyPanel, bodyPanelLayoutParams);

		LayoutParams descriptionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView descriptionView = new TextView(context);
		descriptionView.setTextColor(0xFF7E7E7E);
		descriptionView.setLineSpacing(DensityUtil.dip2px(context, 3), 1f);
		descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
		String amount = null;
		String itemName = null;
		try {
			// Parses orderInfo.extraInfo as JSON. Key "a" supplies the item name, and getString
			// throws when a key is missing, so a missing "a" or "b" ends the block before amount
			// is set.
			JSONObject extra = new JSONObject(orderInfo.extraInfo);
			itemName = extra.getString("a");
			extra.getString("b");
			// For example, if formatAmount returns "6.00", the description shows 6 yuan. The
			// formatted text must contain a "." for the substring below to succeed.
			amount = PayUtils.formatAmount(Long.valueOf(price));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// only the integer part of the formatted amount is shown
		descriptionView.setText(Html.fromHtml(PayUtils.toHalfWidth("您将使用短信方式" + channelName + "， " + itemName
				+ "， 共需花费" + amount.substring(0, amount.indexOf("."))
				+ "元，不含通信费。 确定后短信购买， 返回不扣费。")));
		// The description is 12 sp grey text, centred, with 3 dp of extra line spacing and 15 dp
		// side margins.
		descriptionView.setTextSize(12);
		descriptionParams.leftMargin = DensityUtil.dip2px(context, 15);
		descriptionParams.topMargin = DensityUtil.dip2px(context, 10);
		descriptionParams.rightMargin = DensityUtil.dip2px(context, 15);
		bodyPanel.addView(descriptionView, descriptionParams);

		// The confirm area wraps its content and is centred horizontally by the parent column's
		// gravity.
		confirmContainer = new LinearLayout(context);
		contanierParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		confirmContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		confirmContainer.setOrientation(LinearLayout.VERTICAL);
		containor.addView(confirmContainer, contanierParams);

		confirmView = new TextView(context);
		confirmView.setTextSize(12);
		confirmView.setTextColor(0xFF7E7E7E);
		// No text is set on confirmView here, so its look comes from the confirm.png state
		// drawable.
		confirmView.setBackgroundDrawable(PayUtils.createGrayStateDrawable(context, "confirm.png"));
		LayoutParams confirmLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		confirmLayoutParams.topMargin = DensityUtil.dip2px(context, 10);
		confirmLayoutParams.leftMargin = DensityUtil.dip2px(context, 10);
		confirmLayoutParams.rightMargin = DensityUtil.dip2px(context, 10);
		confirmContainer.addView(confirmView, confirmLayoutParams);

		LinearLayout serviceLayout = new LinearLayout(context);
		serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams serviceLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		serviceLayoutParams.topMargin = DensityUtil.dip2px(context, 10);
		containor.addView(serviceLayout, serviceLayoutParams);

		serviceText = new TextView(context);
		// The phone label is always built, but it is shown only when servicePhone is neither null
		// nor empty; otherwise the view is given no text.
		String phone = PayUtils.toHalfWidth("客服电话：" + PayConfig.servicePhone);
		if (PayConfig.servicePhone != null && !"".equals(PayConfig.servicePhone)) {
			// The phone line goes through Html.fromHtml, while the QQ line below is set as plain
			// text.
			serviceText.setText(Html.fromHtml(phone));
		} else {
			serviceText.setText(null);
		}
		// Id 40004 lets other code find this view by id.
		serviceText.setId(40004);
		serviceText.setTextColor(0xFF7E7E7E);
		serviceText.setTextSize(10);
		serviceText.setLineSpacing(DensityUtil.dip2px(context, 3), 1f);
		LayoutParams serviceTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		serviceLayout.addView(serviceText, serviceTextParams);

		TextView qqText = new TextView(context);
		String qq = PayUtils.toHalfWidth("客服QQ：" + PayConfig.serviceQq);
		if (PayConfig.serviceQq != null && !"".equals(PayConfig.serviceQq)) {
			qqText.setText(qq);
		} else {
			qqText.setText(null);
		}
		qqText.setTextColor(0xFF7E7E7E);
		qqText.setTextSize(10);
		qqText.setLineSpacing(DensityUtil.dip2px(context, 3), 1f);
		LayoutParams qqTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 2 dp left margin separates the QQ text from the phone text on the same row.
		qqTextParams.leftMargin = DensityUtil.dip2px(context, 2);
		serviceLayout.addView(qqText, qqTextParams);

	}

	@Override
	public void setClickListener(View.OnClickListener listener) {

		// Adds nothing beyond the base page; clicks on the confirm area are wired through
		// setOnClickListener instead.
		super.setClickListener(listener);

	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Sends the listener to confirmContainer instead of registering it on the page, so taps
		// elsewhere on the page do not trigger it. It must be called after construction, because
		// confirmContainer is created in buildContent.
		confirmContainer.setOnClickListener(l);
	}

}
