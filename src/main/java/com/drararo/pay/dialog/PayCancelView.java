/*
 * Builds the confirmation page shown when the user chooses to leave without paying. The page has a
 * titled scroll area, a carrier icon, a warning sentence and two side-by-side buttons. The
 * constructor stores activateKind before it calls buildContent, because buildContent reads that
 * field to pick the wording. The buttons exist only after buildContent has run, so
 * setClickListener must be called after construction to give them the caller's listener. Button
 * ids 70002 and 70003 let one shared listener tell the two buttons apart.
 */
package com.drararo.pay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.data.BitmapCache;
import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;

/**
 * Page asking the user to confirm leaving without paying.
 */
public class PayCancelView extends BasePayPage{
	private Button returnButton;
	private Button notBuyButton;
	/**
	 * Zero selects the wording that mentions the game; any other value selects the wording that
	 * mentions the product.
	 */
	private int activateKind;
	
	public PayCancelView(Activity context, int activateKind){
		super(context);
		// Must be set before buildContent below, which reads it while building the message.
		this.activateKind = activateKind;
		buildContent(context);
	}

	@Override
	public ChargeRequest buildRequest() {
		// Returns null because this page only confirms leaving and builds no charge request.
		return null;
	}

	@Override
	public void resize(int width, int height, int mode) {
		super.resize(width, height, mode);
	}
	
	@Override
	protected void buildContent(Activity context) {
		super.buildContent(context);
		// Hides the inherited otherButton, so this page's own two buttons are the only actions
		// shown.
		otherButton.setVisibility(View.GONE);
		this.setTitleText("温馨提示");

		ScrollView scrollView = new ScrollView(context);
		// A fading edge length of 0 removes the shaded fade at the scroll edges; the ScrollView
		// keeps the text reachable on short screens.
		scrollView.setFadingEdgeLength(0);

		LayoutParams scrollViewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentLayout.addView(scrollView, scrollViewLayoutParams);

		LinearLayout tipPanel = new LinearLayout(context);
		LayoutParams tipPanelLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tipPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		tipPanel.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(tipPanel, tipPanelLayoutParams);

		LinearLayout iconPanel = new LinearLayout(context);
		iconPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams iconPanelLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		iconPanelLayoutParams.leftMargin = DensityUtil.dip2px(context, 10);
		iconPanelLayoutParams.topMargin = DensityUtil.dip2px(context, 15);
		iconPanelLayoutParams.rightMargin = DensityUtil.dip2px(context, 10);
		tipPanel.addView(iconPanel, iconPanelLayoutParams);

		ImageView icon = new ImageView(context);
		// The mobile icon is set first as a default, so any operator type other than 2 or 3,
		// including unknown values, still shows an image.
		icon.setBackgroundDrawable(BitmapCache.loadDrawable(context, "drararo_pay_res/mobile.png"));
		LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconPanel.addView(icon, iconLayoutParams);
		// operator type: 1 mobile, 2 unicom, 3 telecom
		int type = PayUtils.getOperatorType(context);
		Logger.log("type = " + type);
		if (type == 1) {
			icon.setBackgroundDrawable(BitmapCache.loadDrawable(context, "drararo_pay_res/mobile.png"));
		}
		if (type == 2) {
			icon.setBackgroundDrawable(BitmapCache.loadDrawable(context, "drararo_pay_res/unicom.png"));
		}
		if (type == 3) {
			icon.setBackgroundDrawable(BitmapCache.loadDrawable(context, "drararo_pay_res/telecom.jpg"));
		}

		LinearLayout bodyPanel = new LinearLayout(context);
		LayoutParams bodyPanelLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tipPanel.addView(bodyPanel, bodyPanelLayoutParams);

		TextView textTip = new TextView(context);
		textTip.setTextSize(18);
		textTip.setTextColor(Color.BLACK);
		// An activateKind of 0 gives the game-experience wording; every other value gives the
		// product-experience wording.
		if(activateKind==0){
			textTip.setText(PayUtils.toHalfWidth("若不进行支付，您将无法获得更好的游戏体验，是否确认？"));
		}else{
			textTip.setText(PayUtils.toHalfWidth("若不进行支付，您将无法获得更好的产品体验，是否确认？"));
		}
		

		LayoutParams textTipLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The margins are 30 dp on the left, 15 dp on top, 30 dp on the right and 30 dp below,
		// which leaves a gap above the button row.
		textTipLayoutParams.setMargins(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 30));
		bodyPanel.addView(textTip, textTipLayoutParams);

		LinearLayout operatePanel = new LinearLayout(context);
		operatePanel.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams operatePanelLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		operatePanelLayoutParams.bottomMargin = DensityUtil.dip2px(context, 10);
		tipPanel.addView(operatePanel, operatePanelLayoutParams);

		LinearLayout returnCell = new LinearLayout(context);
		returnCell.setOrientation(LinearLayout.HORIZONTAL);
		returnCell.setGravity(Gravity.CENTER);
		// Both cells use weight 1, so the row splits evenly in half and each button sits centred
		// in its half.
		LayoutParams returnCellParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		operatePanel.addView(returnCell, returnCellParams);

		returnButton = new Button(context);
		returnButton.setText("返   回");
		returnButton.setTextColor(Color.WHITE);
		
		returnButton.setId(70002);
		returnButton.setTextSize(18);
		// Uses the inherited activity field rather than the context parameter, and gives both
		// buttons the same state drawable built from one image.
		returnButton.setBackgroundDrawable(PayUtils.createGrayStateDrawable(activity,"renque_confim_normal.png"));
		LayoutParams paramsByButton = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		returnCell.addView(returnButton, paramsByButton);

		LinearLayout notBuyCell = new LinearLayout(context);
		notBuyCell.setOrientation(LinearLayout.HORIZONTAL);
		notBuyCell.setGravity(Gravity.CENTER);
		LayoutParams notBuyCellParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);

		operatePanel.addView(notBuyCell, notBuyCellParams);

		notBuyButton = new Button(context);
		notBuyButton.setText("不购买");
		notBuyButton.setTextColor(Color.WHITE);
		
		notBuyButton.setId(70003);
		notBuyButton.setTextSize(18);
		notBuyButton.setBackgroundDrawable(PayUtils.createGrayStateDrawable(activity,"renque_confim_normal.png"));
		LayoutParams paramsByNotBuyButton = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		notBuyCell.addView(notBuyButton, paramsByNotBuyButton);

	}
	
	@Override
	public void setClickListener(View.OnClickListener listener){
		// Calls super first so the base page's own controls also receive the listener. The buttons
		// are null until buildContent has run.
		super.setClickListener(listener);
		returnButton.setOnClickListener(listener);
		notBuyButton.setOnClickListener(listener);
	}

}
