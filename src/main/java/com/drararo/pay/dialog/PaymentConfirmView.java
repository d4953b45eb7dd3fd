/*
 * Builds the payment confirmation page for one billing channel. The page has a title naming the
 * channel, the detected phone operator's logo, hidden rows for product, price and provider, a
 * confirm button, the channel description, and customer-service contacts. The constructor calls
 * buildContent at once, after storing the four values it reads. updateFromJson later fills in and
 * reveals the info rows from JSON, and payType decides how the product row is handled. The host
 * wires the button through setConfirmListener and can lock it with showProcessing.
 */
package com.drararo.pay.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.pay.PayConfig;
import com.drararo.pay.model.ChannelInfo;
import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.data.BitmapCache;
import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfirmView extends BasePayPage {
    

    /**
     * Supplies the name used in both titles and the description text below the button.
     */
    private ChannelInfo channel;
    
    /**
     * Only 1, 2 and 3 change the product row in updateFromJson; any other value leaves it as
     * built.
     */
    private int payType;

    /**
     * Shown in the product row at build time; with payType 3 it is never replaced.
     */
    private String productName;
    
    /**
     * With payType 2, a non-blank value replaces the product name taken from the JSON.
     */
    private String displayName;
    
    
    public PaymentConfirmView(Activity activity, ChannelInfo channel, int payType,String productName,String displayName) {
        super(activity);
        this.channel = channel;
        this.payType = payType;
        this.productName = productName;
        this.displayName = displayName;
        // Runs last so channel, payType, productName and displayName are already set when
        // buildContent reads them.
        this.buildContent(activity);
    }

    
    /**
     * All three rows start GONE; only updateFromJson makes them visible.
     */
    private LinearLayout productRow;
    private LinearLayout priceRow;
    private LinearLayout providerRow;
    private TextView productView;
    private TextView priceView;
    private TextView providerView;
    private Button confirmButton;
    @Override
    public ChargeRequest buildRequest() {
        return null;
    }



    @Override
    public void resize(int width, int height, int mode) {
        super.resize(width, height, mode);
    }

    /**
     * Given the fixed id 40004 in buildContent.
     */
    private TextView serviceView;
    @Override
    protected void buildContent(Activity activity) {
        // Runs first, because the page below is added to contentLayout, which the base class
        // holds.
        super.buildContent(activity);
        setTitleText("支付中心-"+channel.name);
        
        
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A zero fading-edge length turns off the faded top and bottom edges while scrolling.
        scrollView.setFadingEdgeLength(0);
        contentLayout.addView(scrollView, slp);
        
        LinearLayout pageRoot = new LinearLayout(activity);
        LinearLayout.LayoutParams playout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pageRoot.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pageRoot, playout);
        
        
        OrderTitleView titleview = new OrderTitleView(this, activity);
        // The channel name is coloured #ff4200 inside the quoted title through Html.fromHtml.
        titleview.titleView.setText(Html.fromHtml("您已选择\"<font color='#ff4200'>" + channel.name + "</font>\"支付"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dpToPx(activity, 3);
        pageRoot.addView(titleview, lp);
        
        LinearLayout mobileRow = new LinearLayout(activity);
        mobileRow.setOrientation(LinearLayout.HORIZONTAL);
        mobileRow.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams iconlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconlp.leftMargin = DensityUtil.dpToPx(activity, 5);
        iconlp.topMargin = DensityUtil.dpToPx(activity, 5);
        iconlp.rightMargin = DensityUtil.dpToPx(activity, 5);
        iconlp.bottomMargin = DensityUtil.dpToPx(activity, 5);
        pageRoot.addView(mobileRow, iconlp);
        
        
        ImageView operatorLogo = new ImageView(activity);
        // The logo starts as the mobile image; types 2 and 3 replace it below, type 1 loads the
        // same file again, and any other code keeps it.
        operatorLogo.setBackgroundDrawable(BitmapCache.loadDrawable(activity, "drararo_pay_res/" + "mobile.png"));
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tp.gravity = Gravity.CENTER_HORIZONTAL;
        mobileRow.addView(operatorLogo, tp);
        
        
        // The operator code from PayUtils selects the logo and whether the extra divider and logo
        // are shown.
        int type = PayUtils.getOperatorType(activity);
        Logger.log("type = "+ type);
        if (type == 1) {
            operatorLogo.setBackgroundDrawable(BitmapCache.loadDrawable(activity, "drararo_pay_res/" + "mobile.png"));
        }
        
        if (type == 2) {
            operatorLogo.setBackgroundDrawable(BitmapCache.loadDrawable(activity, "drararo_pay_res/" + "unicom.png"));
        }
        if (type == 3) {
            operatorLogo.setBackgroundDrawable(BitmapCache.loadDrawable(activity, "drararo_pay_res/" + "telecom.jpg"));
        }
        
        
        LinearLayout lineView = new LinearLayout(activity);
        lineView.setBackgroundColor(0xFFB7B8B6);
        // A 2-pixel-wide vertical divider set in fixed pixels, not dp, with 10dp margins on each
        // side.
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
        mlp.leftMargin = DensityUtil.dpToPx(activity, 10);
        mlp.rightMargin = DensityUtil.dpToPx(activity, 10);
        mobileRow.addView(lineView, mlp); 
        // The divider and the second logo are added for every operator type but stay GONE, taking
        // no space, unless the type is 2.
        lineView.setVisibility(View.GONE);
        if (type == 2) {
            lineView.setVisibility(View.VISIBLE);
        }
        ImageView unicomLogo = new ImageView(activity);
        unicomLogo.setBackgroundDrawable(BitmapCache.loadDrawable(activity, "drararo_pay_res/" + "unicom_logo_h2v.jpg"));
        LinearLayout.LayoutParams  mip =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mip.gravity = Gravity.CENTER_HORIZONTAL;
        mobileRow.addView(unicomLogo, mip);
        unicomLogo.setVisibility(View.GONE);
        if (type == 2) {
            unicomLogo.setVisibility(View.VISIBLE);
        }
        
        
        LinearLayout infoLayout = new LinearLayout(activity);
        infoLayout.setBackgroundColor(0xFFEEEBE6);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams il = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pageRoot.addView(infoLayout, il);
        
        
       
        // The product row has a 3dp top margin, while the rows below it use 1dp, so the three rows
        // sit as one block.
        productRow = new LinearLayout(activity);
        productRow.setOrientation(LinearLayout.HORIZONTAL);
        productRow.setBackgroundColor(Color.WHITE);
        productRow.setVisibility(View.GONE);
        productRow.setPadding(DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2));
        LinearLayout.LayoutParams prl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        prl.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1));
        infoLayout.addView(productRow, prl);
        
        TextView tipTextView = new TextView(activity);
        tipTextView.setText("您即将购买：");
        tipTextView.setTextSize(16);
        tipTextView.setTextColor(0xFF7E7E7E);
        LinearLayout.LayoutParams itp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itp.gravity = Gravity.CENTER_VERTICAL;
        productRow.addView(tipTextView, itp);
        
        productView = new TextView(activity); 
        // This text may be replaced in updateFromJson, depending on payType.
        productView.setText(productName);
        productView.setTextSize(16);
        productView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams ppl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        productRow.addView(productView, ppl);
       
        priceRow = new LinearLayout(activity);
        priceRow.setOrientation(LinearLayout.HORIZONTAL);
        priceRow.setVisibility(View.GONE);
        priceRow.setBackgroundColor(Color.WHITE);
        priceRow.setPadding(DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2));
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        plp.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1), DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1));
        infoLayout.addView(priceRow, plp);
        
        TextView priceTip = new TextView(activity);
        priceTip.setText("共需支付话费：");
        priceTip.setTextSize(16);
        priceTip.setTextColor(0xFF7E7E7E);
        LinearLayout.LayoutParams ptp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ptp.gravity = Gravity.CENTER_VERTICAL;
        priceRow.addView(priceTip, ptp);
        
        priceView = new TextView(activity); 
        // This text is always replaced before the row is seen, because only updateFromJson makes
        // priceRow visible and it sets the price in the same step.
        priceView.setText(Html.fromHtml("<font color='#ff4200'>4.0</font>元"));
        priceView.setTextSize(16);
        priceView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams pvp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceRow.addView(priceView, pvp);
        
        
        providerRow = new LinearLayout(activity);
        providerRow.setOrientation(LinearLayout.HORIZONTAL);
        providerRow.setBackgroundColor(Color.WHITE);
        providerRow.setVisibility(View.GONE);
        providerRow.setPadding(DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2));
        LinearLayout.LayoutParams pvl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pvl.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1), DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1));
        infoLayout.addView(providerRow, pvl);
        
        TextView provider = new TextView(activity);
        provider.setText("支付提供商：");
        provider.setTextSize(16);
        provider.setTextColor(0xFF7E7E7E);
        LinearLayout.LayoutParams ptl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ptl.gravity = Gravity.CENTER_VERTICAL;
        providerRow.addView(provider, ptl);
        
        providerView = new TextView(activity); 
        // Like the price, this text is replaced in updateFromJson at the moment the row becomes
        // visible.
        providerView.setText("示例商户");
        providerView.setTextSize(16);
        providerView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams pvl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        providerRow.addView(providerView, pvl1);
        
        confirmButton = new Button(activity);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blp.gravity = Gravity.CENTER_HORIZONTAL;
        blp.topMargin = DensityUtil.dpToPx(activity, 10);
        blp.bottomMargin = DensityUtil.dpToPx(activity, 10);
        // A fixed view id lets the button be found by id.
        confirmButton.setId(80001);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        // The same asset ConfirmDialog uses; showProcessing swaps it for a different image.
        confirmButton.setBackgroundDrawable(PayUtils.createGrayStateDrawable(this.activity, "renque_confim_normal.png"));
        confirmButton.setTextSize(18);
        // The button sits inside the grey info panel, below the three rows.
        infoLayout.addView(confirmButton, blp);
        
        TextView descView = new TextView(activity);
        descView.setTextColor(0xFF7E7E7E);
        descView.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1);
        // The channel description goes through PayUtils.toHalfWidth before it is displayed.
        descView.setText(PayUtils.toHalfWidth(channel.description));
        
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dlp.leftMargin = DensityUtil.dpToPx(activity, 10);
        dlp.topMargin = DensityUtil.dpToPx(activity, 10);
        dlp.rightMargin = DensityUtil.dpToPx(activity, 10);
        dlp.bottomMargin = DensityUtil.dpToPx(activity, 5);
        pageRoot.addView(descView, dlp);
        
        
        
        LinearLayout serviceRow = new LinearLayout(activity);
        serviceRow.setOrientation(LinearLayout.HORIZONTAL);
        serviceRow.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams pllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      pllp.bottomMargin = DensityUtil.dpToPx(activity, 5);
        pageRoot.addView(serviceRow, pllp);
        
        serviceView = new TextView(activity);
        // The string is built before the check; if the phone is null or empty the view gets null
        // text and shows nothing, while the row itself is still added.
        String serivicetext = PayUtils.toHalfWidth("客服电话：<font color='#0000ff'>"+  PayConfig.servicePhone +"</font>");
        if (PayConfig.servicePhone == null || "".equals(PayConfig.servicePhone)) {
            serviceView.setText(null);
        } else {
            // Html.fromHtml renders the phone number in blue.
            serviceView.setText( Html.fromHtml(serivicetext));
        }
        
        serviceView.setId(40004);
        serviceView.setTextColor(0xFF7E7E7E);
        serviceView.setTextSize(14);
      serviceView.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1);
        LinearLayout.LayoutParams pllpe = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        serviceRow.addView(serviceView, pllpe);
        
        TextView qqServiceView = new TextView(activity);
        // The QQ line is plain text, not HTML, and sits 2dp to the right of the phone line; a null
        // or empty value leaves it blank.
        String qqText = PayUtils.toHalfWidth("客服QQ："+ PayConfig.serviceQq);
        if (PayConfig.serviceQq == null || "".equals(PayConfig.serviceQq)) {
            qqServiceView.setText(null);
        } else {
            qqServiceView.setText(qqText);
        }
        qqServiceView.setTextColor(0xFF7E7E7E);
        qqServiceView.setTextSize(14);
        qqServiceView.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1);
        LinearLayout.LayoutParams pllql = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pllql.leftMargin = DensityUtil.dpToPx(activity, 2); 
        serviceRow.addView(qqServiceView, pllql);
    }



    @Override
    public void setConfirmListener(android.view.View.OnClickListener listener) {
        super.setConfirmListener(listener);
        confirmButton.setOnClickListener(listener);
    }
    /**
     * Changes the label, swaps the background image and stops clicks. A later setConfirmListener
     * call makes the button clickable again, because Android's setOnClickListener sets the view
     * clickable.
     */
    public void showProcessing() {
        confirmButton.setText("正在处理...");
        confirmButton.setBackgroundDrawable(BitmapCache.loadDrawable(activity, "drararo_pay_res/renque_confim_normal2.png"));
        confirmButton.setClickable(false);
    }

    /**
     * Expects a JSON object whose keys are "c" (price), "b" (product) and "a" (provider); a null
     * or empty string leaves the page unchanged. A missing key and a JSON null both count as null
     * here. Example with payType 2 and a blank displayName: {"c":"2.0","a":"Shop"} shows "2.0元"
     * with the amount in orange-red, leaves the product row as it was, and shows Shop as the
     * provider.
     */
    public void updateFromJson(String json) {
        Logger.log("dec--->" + json);
        if (json == null || "".equals(json)) {
            return;
        }


        try {
            JSONObject jo = new JSONObject(json);
            // Android's getString converts non-string values, so "c":4 becomes "4".
            String cost = jo.isNull("c") ? null : jo.getString("c");
            String product = jo.isNull("b") ? null : jo.getString("b");
            String provider = jo.isNull("a") ? null : jo.getString("a");
            Logger.log(cost);
            Logger.log(product);
            Logger.log(provider);
            // With no cost, the price row is hidden even if an earlier call had shown it.
            if (cost == null) {
                priceRow.setVisibility(View.GONE);
            } else {
                priceRow.setVisibility(View.VISIBLE);
                priceView.setText(Html.fromHtml("<font color='#ff4200'>" +  cost +"</font>元"));
            }
            
        
            // 商品行的显示方式取决于支付类型
            if (payType == 2) {
                // For payType 2 the JSON product decides visibility. A displayName that is not
                // blank after trim wins over it; "  " counts as blank, so the JSON product is
                // shown instead.
                if (product == null) {
                    productRow.setVisibility(View.GONE);
                } else {
                    productRow.setVisibility(View.VISIBLE);
                    if (displayName == null || "".equals(displayName.trim())) {
                        productView.setText(product);
                    } else {
                        productView.setText(displayName);
                    }

                }
            } 
            else if (payType == 1) {
                // For payType 1 the row is always shown and its text is set to the JSON product
                // even when that is null, which leaves the text empty.
                productRow.setVisibility(View.VISIBLE);
                productView.setText(product);
            }
            else if (payType == 3) {
                // For payType 3 the row is shown with the productName from the constructor, and
                // the JSON product is ignored.
                productRow.setVisibility(View.VISIBLE);
            }
            
            if (provider == null) {
                providerRow.setVisibility(View.GONE);
            } else {
                providerRow.setVisibility(View.VISIBLE);
                // The provider value is parsed as HTML, so markup in it renders as formatting.
                providerView.setText(Html.fromHtml( provider));

            }
        } catch (JSONException e) {
            // A malformed string fails in the JSONObject constructor before any row is touched, so
            // the page keeps its previous state.
            e.printStackTrace();
        }
    }
}
