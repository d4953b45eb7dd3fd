package com.drararo.pay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.model.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付渠道列表页: 渠道 (点击项的 "channel"), 短信计费项 (点击项的 "item"), 免费获取 (90003), 更多 (70001).
 */
public class MainPayView extends BasePayPage {

	private int payType;
	private long fixedMoney;
	private int activateKind;
	private String payName;
	private ListView channelList;
	private ListView payList;
	private Button offerButton;
	private Button moreButton;

	public MainPayView(Activity context, int payType, long fixedMoney, int activateKind, String payName) {
		super(context);
		this.payType = payType;
		this.fixedMoney = fixedMoney;
		this.activateKind = activateKind;
		this.payName = payName;
		buildContent(context);
	}

	@Override
	public ChargeRequest buildRequest() {
		return null;
	}

	@Override
	protected void buildContent(Activity context) {
		super.buildContent(context);
		setTitleText("支付中心");
		otherButton.setVisibility(View.GONE);

		TextView infoView = new TextView(context);
		infoView.setTextSize(16);
		infoView.setTextColor(Color.BLACK);
		String info = (activateKind == 0 ? "感谢支持正版游戏！" : "感谢支持正版应用！") + (payType == 2 ? "您将激活：" : "您将购买：") + payName;
		if (fixedMoney > 0) {
			info += "，共需花费" + PayUtils.formatAmount(fixedMoney) + "元";
		}
		infoView.setText(info);
		LayoutParams infoParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		infoParams.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5));
		contentLayout.addView(infoView, infoParams);

		channelList = new ListView(context);
		contentLayout.addView(channelList, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));

		payList = new ListView(context);
		payList.setVisibility(View.GONE);
		contentLayout.addView(payList, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));

		LinearLayout offerRow = new LinearLayout(context);
		offerRow.setOrientation(LinearLayout.HORIZONTAL);
		offerRow.setGravity(Gravity.CENTER);
		contentLayout.addView(offerRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		offerButton = new Button(context);
		offerButton.setId(90003);
		offerButton.setText("免费获取");
		offerRow.addView(offerButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		moreButton = new Button(context);
		moreButton.setId(70001);
		moreButton.setText("更多精彩");
		offerRow.addView(moreButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void setClickListener(View.OnClickListener listener) {
		super.setClickListener(listener);
		offerButton.setOnClickListener(listener);
		moreButton.setOnClickListener(listener);
	}

	public void setChannelListener(AdapterView.OnItemClickListener listener) {
		channelList.setOnItemClickListener(listener);
	}

	public void setPayListener(AdapterView.OnItemClickListener listener) {
		payList.setOnItemClickListener(listener);
	}

	public void showChannels(ChannelInfo[] channels) {
		List rows = new ArrayList();
		for (int i = 0; channels != null && i < channels.length; i++) {
			Map row = new HashMap();
			row.put("name", channels[i].name);
			row.put("channel", channels[i]);
			rows.add(row);
		}
		channelList.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
	}

	/** 没有与金额相符的短信计费项时, 由用户选择 */
	public void showPayItems(OrderInfo[] items) {
		List rows = new ArrayList();
		for (int i = 0; items != null && i < items.length; i++) {
			Map row = new HashMap();
			row.put("name", "短信支付 " + PayUtils.formatAmount(items[i].price) + "元");
			row.put("item", items[i]);
			rows.add(row);
		}
		payList.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		payList.setVisibility(rows.size() > 0 ? View.VISIBLE : View.GONE);
	}

	public void selectChannel(int index) {
		channelList.setSelection(index);
	}
}
