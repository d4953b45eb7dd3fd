/*
 * Builds, entirely in code, a detail screen for one app. It has an orange title bar with an icon,
 * a name and a summary. Below that is a scrolling white body with optional activation steps, a
 * screenshot gallery, metadata rows and a collapsible introduction, and at the bottom a bar of
 * three buttons. Callers fill it through the public setters after construction, and most metadata
 * views start hidden until a setter gets a usable value. Screenshots always go to two galleries at
 * once, the inline one and a full-screen overlay, so a tapped position opens the same image full
 * screen; button clicks go to one external listener, and Back closes the overlay.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.wall.image.ResourceImageCache;
import com.drararo.wall.ui.ImageGallery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppDetailView extends RelativeLayout implements android.view.View.OnClickListener {
	
	Context context ;
	
	Handler handler = new DetailMessageHandler(this);
	
	boolean introExpanded = false;
    
    private TextView titleText;
    private TextView summaryText;
    private TextView typeText;
    private TextView versionText;
    private TextView dateText;
    private TextView languageText;
    private TextView nameView;
    private TextView sizeText;
    private LinearLayout contentLayout;
    private LinearLayout stepsLayout;
    TextView introText;
    private TextView stepsText;
    ImageView expandIcon ;
    /**
     * Number of placeholder screenshots from the last setPlaceholderCount call; setScreenshots
     * reads it to choose the inline gallery's starting image. It stays 0 until setPlaceholderCount
     * is called.
     */
    private int screenshotCount ;
    
    /**
     * Single external receiver for all three bottom-bar clicks; while it is null, onClick drops
     * the click.
     */
    private View.OnClickListener clickListener;
    
    private ImageGallery screenshotGallery ;
    
    private ImageView iconView ;
    
    /**
     * Full-screen copy of the screenshot gallery, hidden until an inline screenshot is tapped; it
     * holds the same images in the same positions as screenshotGallery.
     */
    ImageGallery fullGallery ;
    
    private ImageView downloadIcon ;
    
    private TextView downloadText ;
    
    public AppDetailView(Context context) {
        super(context);

        this.context = context;
        
        // Three equal color stops make this gradient a flat fill; it is applied to the bottom bar
        // further down, replacing the plain color first set on that bar.
        GradientDrawable bottomBackground = new GradientDrawable(Orientation.BOTTOM_TOP,
		          new int[] {0xfff0f0f0,0xfff0f0f0,0xfff0f0f0});
        
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        // A 2dp margin on every side of the content column; the full-screen gallery added later
        // has no margin, so it covers this edge too.
        params.setMargins(CommonUtils.dipToPx(this.context, 2), CommonUtils.dipToPx(this.context, 2),
        		CommonUtils.dipToPx(this.context, 2), CommonUtils.dipToPx(this.context, 2));
        addView(contentLayout,params);
        int backgroundColor = Color.parseColor("#5297be");
        
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setColor(0xfff89200);
        float radius = CommonUtils.dipToPx(context, 15);
		// GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
		// bottom-left, so only the two top corners are rounded by 15dp and the bottom edge meets
		// the body square.
		float[] radii = new float[]{radius,radius,radius,radius,0,0,0,0};
		titleBackground.setCornerRadii(radii);
        titleLayout.setBackgroundDrawable(titleBackground);
        
        contentLayout.addView(titleLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        
        iconView = new ImageView(context);
        iconView.setImageDrawable(ResourceImageCache.loadDrawable(context,24));
        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ip.gravity = Gravity.CENTER_VERTICAL;
        ip.setMargins(CommonUtils.dipToPx(this.context, 5),CommonUtils.dipToPx(this.context, 5),
        		CommonUtils.dipToPx(this.context, 3), CommonUtils.dipToPx(this.context, 5));
        titleLayout.addView(iconView,ip);
        
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 lets the name and summary column take all the width left beside the icon, so a
        // long summary is cut with an ellipsis rather than widening the row.
        LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        np.gravity = Gravity.CENTER_VERTICAL;
        // Raw 5 pixels, not converted through dipToPx like the other margins here.
        np.leftMargin = 5 ;
        titleLayout.addView(infoLayout,np);
        
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(18);
        infoLayout.addView(nameView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        
        summaryText = new TextView(context);
        summaryText.setTextColor(Color.WHITE);
        summaryText.setTextSize(16);
        summaryText.setSingleLine(true);
        summaryText.setEllipsize(TruncateAt.END);
        infoLayout.addView(summaryText,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        
        ImageView lineView = new ImageView(context);
        lineView.setBackgroundColor(0xffb9bcbd);
        // A 1-pixel-high strip acts as a divider line; the same pattern repeats above the steps,
        // above the introduction and above the bottom bar.
        contentLayout.addView(lineView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
        
        ScrollView detailLayout = new ScrollView(context);
        // Weight 1 makes the scroll area take all the height between the title bar and the bottom
        // bar, so the buttons stay at the bottom however long the content is.
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 1);
        detailLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(detailLayout,dp);
        
        LinearLayout detailInfoLayout = new LinearLayout(context);
        detailInfoLayout.setOrientation(LinearLayout.VERTICAL);
        detailInfoLayout.setPadding(0, 0, 0, CommonUtils.dipToPx(this.context, 10));
        detailLayout.addView(detailInfoLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        
        titleText = new TextView(context);
        titleText.setTextSize(16);
        titleText.setTextColor(0xff34424b);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TruncateAt.END);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        tp.leftMargin = tp.rightMargin = CommonUtils.dipToPx(this.context, 5);
        tp.topMargin = CommonUtils.dipToPx(this.context, 10);
        detailInfoLayout.addView(titleText,tp);
        
        // Activation-steps block made of a divider, a heading and the steps text; it is set to
        // GONE at the end of this block and appears only through setStepsVisibility.
        stepsLayout = new LinearLayout(context);
        stepsLayout.setOrientation(LinearLayout.VERTICAL);
        detailInfoLayout.addView(stepsLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        stepsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        lineView = new ImageView(context);
        lineView.setBackgroundColor(0xffb9bcbd);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
        lp.topMargin = CommonUtils.dipToPx(this.context, 5);
        stepsLayout.addView(lineView,lp);
        
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        TextView stepsStartText = new TextView(context);
        stepsStartText.setText("激活步骤：");
        stepsStartText.setTextSize(17);
        stepsStartText.setTextColor(0xffefba00);
        stepsStartText.setPadding(CommonUtils.dipToPx(this.context, 5),
        		CommonUtils.dipToPx(this.context, 5), 0, CommonUtils.dipToPx(this.context, 5));
        stepsLayout.addView(stepsStartText,lp);
        
        stepsText = new TextView(context);
        stepsText.setTextSize(15);
        // Adds 5dp of extra spacing between lines, with the line-height multiplier left at 1.
        stepsText.setLineSpacing(CommonUtils.dipToPx(this.context, 5), 1);
        stepsText.setTextColor(0xff666666);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = CommonUtils.dipToPx(this.context, 12);
        stepsLayout.addView(stepsText, lp);
        
        stepsLayout.setVisibility(View.GONE);
        
        screenshotGallery = new ImageGallery(context);
        screenshotGallery.setBackgroundColor(Color.rgb(0xec, 0xec, 0xec));
        screenshotGallery.setPadding(0, 20, 0, 40);
        screenshotGallery.setSpacing(10);
        screenshotGallery.setFadingEdgeLength(0);
        // Both galleries share these two indicator bitmaps, loaded once here and reused for
        // fullGallery below.
        Bitmap bxBitmap = ResourceImageCache.loadBitmap(context,28);
        Bitmap hxBitmap = ResourceImageCache.loadBitmap(context,29);
        screenshotGallery.setIndicatorBitmaps(bxBitmap, hxBitmap);
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        sp.topMargin = CommonUtils.dipToPx(this.context, 10);
        detailInfoLayout.addView(screenshotGallery,sp);
        
        // 类型 版本 大小
        typeText = new TextView(context);
        typeText.setTextSize(15);
        typeText.setTextColor(0xff666666);
        LinearLayout.LayoutParams itp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        itp.topMargin = CommonUtils.dipToPx(this.context, 5);
        itp.leftMargin = itp.rightMargin = CommonUtils.dipToPx(this.context, 5);
        detailInfoLayout.addView(typeText,itp);
        // Hidden until setType receives a non-empty value, so an app without a type leaves no
        // blank line.
        typeText.setVisibility(View.GONE);
        
        // Two horizontal rows follow, version beside size and date beside language. Each text has
        // weight 1, so a shown pair splits its row evenly, and each stays GONE until its setter
        // gets a value.
        LinearLayout tvLayout = new LinearLayout(context);
        tvLayout.setOrientation(LinearLayout.HORIZONTAL);
        itp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        itp.setMargins(CommonUtils.dipToPx(this.context, 5), CommonUtils.dipToPx(this.context, 5), 0, 0);
        detailInfoLayout.addView(tvLayout,itp);
        
        versionText = new TextView(context);
        versionText.setTextColor(0xff666666);
        versionText.setTextSize(14);
        itp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        itp.weight =1;
        tvLayout.addView(versionText,itp);
        versionText.setVisibility(View.GONE);
        
        sizeText = new TextView(context);
        sizeText.setTextColor(0xff666666);
        sizeText.setTextSize(14);
        itp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        itp.weight = 1;
        tvLayout.addView(sizeText,itp);
        sizeText.setVisibility(View.GONE);
        
        tvLayout = new LinearLayout(context);
        tvLayout.setOrientation(LinearLayout.HORIZONTAL);
        itp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        itp.setMargins(CommonUtils.dipToPx(this.context, 5), CommonUtils.dipToPx(this.context, 5), 0, CommonUtils.dipToPx(this.context, 5));
        detailInfoLayout.addView(tvLayout,itp);
        
        dateText = new TextView(context);
        dateText.setTextColor(0xff666666);
        dateText.setTextSize(14);
        itp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        itp.weight = 1 ;
        tvLayout.addView(dateText,itp);
        dateText.setVisibility(View.GONE);
        
        languageText = new TextView(context);
        languageText.setTextColor(0xff666666);
        languageText.setTextSize(14);
        itp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        itp.weight = 1 ;
        tvLayout.addView(languageText,itp);
        languageText.setVisibility(View.GONE);
        
        LinearLayout introLayout = new LinearLayout(context);
        introLayout.setOrientation(LinearLayout.VERTICAL);
        detailInfoLayout.addView(introLayout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        introLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        lineView = new ImageView(context);
        lineView.setBackgroundColor(0xffb9bcbd);
        introLayout.addView(lineView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
        
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        TextView introStartText = new TextView(context);
        introStartText.setText("软件介绍：");
        introStartText.setTextSize(17);
        introStartText.setTextColor(0xffefba00);
        introStartText.setPadding(CommonUtils.dipToPx(this.context, 5),
        		CommonUtils.dipToPx(this.context, 5), 0, CommonUtils.dipToPx(this.context, 5));
        introLayout.addView(introStartText,lp);
        
        introText = new TextView(context);
        introText.setTextSize(15);
        introText.setLineSpacing(CommonUtils.dipToPx(this.context, 5), 1);
        introText.setTextColor(0xff666666);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = CommonUtils.dipToPx(this.context, 12);
        introLayout.addView(introText, lp);
     // 简介折叠
        introText.setMaxLines(5);
        introText.setOnClickListener(new CollapseToggleListener() );
        
        expandIcon = new ImageView(context);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT ;
        lp.rightMargin = CommonUtils.dipToPx(this.context, 10);
        lp.topMargin = CommonUtils.dipToPx(this.context, 5);
        introLayout.addView(expandIcon,lp);
        // Drawable 14 is the icon ExpandToggleListener uses for the 5-line state, so this starting
        // icon matches the limit set above.
        expandIcon.setBackgroundDrawable(ResourceImageCache.loadDrawable(this.context,14));
        
        // 展开/折叠
        expandIcon.setOnClickListener(new ExpandToggleListener());
        
        lineView = new ImageView(context);
        lineView.setBackgroundColor(0xffb9bcbd);
        contentLayout.addView(lineView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
        
        FrameLayout bottomLayout = new FrameLayout(context);
        bottomLayout.setBackgroundColor(backgroundColor);
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        bp.gravity = Gravity.BOTTOM;
        contentLayout.addView(bottomLayout,bp);
        LinearLayout bfL = new LinearLayout(context);
        bfL.setOrientation(LinearLayout.VERTICAL);
        // bL keeps LinearLayout's default horizontal orientation, so the three buttons sit side by
        // side in the order added: button1, the download button, then button2.
        LinearLayout bL = new LinearLayout(context);
        bL.setBackgroundColor(0xfff0f0f0);
        bfL.addView(bL);
        FrameLayout.LayoutParams ffp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        ffp.gravity = Gravity.CENTER ;
        bottomLayout.addView(bfL,ffp);
        
        // 设置bottom的背景色
        bottomLayout.setBackgroundDrawable(bottomBackground);
        
        LinearLayout bottomBoundLayout = new LinearLayout(context);
        bottomBoundLayout.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams fap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        fap.gravity = Gravity.CENTER;
        fap.setMargins(CommonUtils.dipToPx(this.context, 5), CommonUtils.dipToPx(this.context, 5),
        		CommonUtils.dipToPx(this.context, 0), CommonUtils.dipToPx(this.context, 5));
        
        // Button 1
        Button button1 = new Button(context);
        StateListDrawable sld = new StateListDrawable();
        Drawable pd = ResourceImageCache.loadDrawable(context, 33);
        Drawable ed = ResourceImageCache.loadDrawable(context, 32);
        // A StateListDrawable uses the first entry whose states match. The pressed entry must come
        // before the enabled one, because a pressed button is also enabled and would otherwise
        // always match the enabled image.
        sld.addState(new int[]{android.R.attr.state_pressed}, pd);
        sld.addState(new int[]{android.R.attr.state_enabled}, ed);
        button1.setBackgroundDrawable(sld);
        bL.addView(button1,fap);
        // Tags tell the buttons apart when their clicks reach clickListener through onClick: 1 is
        // the download button, 2 this button and 3 the last button.
        button1.setTag(Integer.valueOf(2));
        button1.setOnClickListener(this);
        
        // Button 2
        GradientDrawable enableGd = new GradientDrawable(Orientation.TOP_BOTTOM,
        		new int[]{0xffcf6600,0xffe68115,0xffecbe43});
        enableGd.setCornerRadius(CommonUtils.dipToPx(this.context, 40));
        
        enableGd.setSize(CommonUtils.dipToPx(this.context, 30), CommonUtils.dipToPx(this.context, 40));
        enableGd.setState(new int[]{android.R.attr.state_enabled});
        enableGd.setStroke(CommonUtils.dipToPx(this.context, 5), 0xffdcdcdc);
        
        
        GradientDrawable pressedGd = new GradientDrawable(Orientation.BOTTOM_TOP,
		          new int[] {0xffcf6600,0xffe68115,0xffecbe43});
        
        pressedGd.setCornerRadius(CommonUtils.dipToPx(this.context, 40));
		pressedGd.setSize(CommonUtils.dipToPx(this.context, 30), CommonUtils.dipToPx(this.context, 40));
		pressedGd.setState(new int[]{android.R.attr.state_pressed});
		pressedGd.setStroke(CommonUtils.dipToPx(this.context, 5), 0xffdcdcdc);
		
        StateListDrawable downloadDrawable = new StateListDrawable();
        // The same first-match rule as the image buttons applies: the state_pressed entry is
        // checked before the state_enabled one.
        downloadDrawable.addState(new int[]{android.R.attr.state_pressed}, enableGd);
        downloadDrawable.addState(new int[]{android.R.attr.state_enabled}, pressedGd);
        LinearLayout downloadButton = new LinearLayout(context);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setBackgroundDrawable(downloadDrawable);
        downloadButton.setTag(Integer.valueOf(1));
        downloadButton.setOnClickListener(this);
        fap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
        fap.setMargins(CommonUtils.dipToPx(this.context, 5), CommonUtils.dipToPx(this.context, 5),
        		CommonUtils.dipToPx(this.context, 0), CommonUtils.dipToPx(this.context, 5));
        // With weight 1 the download button takes the width left between the two image buttons and
        // fills the bar's height.
        fap.weight = 1 ;
		fap.gravity = Gravity.CENTER ;
		
		bL.addView(downloadButton,fap);
        
		fap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		fap.rightMargin = CommonUtils.dipToPx(this.context, 5);
        // The icon gets no image here; setDownloadState sets it together with the label, while the
        // label starts with the free-download text.
        downloadIcon = new ImageView(context);
        downloadButton.addView(downloadIcon,fap);
        
        downloadText = new TextView(context);
		downloadText.setText("免费下载");
		downloadText.setTextColor(Color.WHITE);
		downloadText.setTextSize(20);
		downloadButton.addView(downloadText,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		// Button 3
		bottomBoundLayout = new LinearLayout(context);
		bottomBoundLayout.setGravity(Gravity.CENTER);
		fap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    fap.setMargins(CommonUtils.dipToPx(this.context, 5), CommonUtils.dipToPx(this.context, 5),
	    		CommonUtils.dipToPx(this.context, 5), CommonUtils.dipToPx(this.context, 5));
	    fap.gravity = Gravity.CENTER ;
        
	    Button button2 = new Button(context);
        sld = new StateListDrawable();
        pd = ResourceImageCache.loadDrawable(context, 17);
        ed = ResourceImageCache.loadDrawable(context, 16);
        sld.addState(new int[]{android.R.attr.state_pressed}, pd);
        sld.addState(new int[]{android.R.attr.state_enabled}, ed);
        button2.setBackgroundDrawable(sld);
        bL.addView(button2,fap);
        button2.setTag(Integer.valueOf(3));
        button2.setOnClickListener(this);
        
        // 全屏展示screenshot Gallery
        fullGallery = new ImageGallery(context,LayoutParams.FILL_PARENT);
        fullGallery.setSpacing(10);
        fullGallery.setBackgroundColor(0xd0000000);
        fullGallery.setPadding(0, 10, 0, 20);
		fullGallery.setIndicatorBitmaps(bxBitmap, hxBitmap);
        RelativeLayout.LayoutParams fp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        fp.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
        fp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
        addView(fullGallery,fp);
        fullGallery.setVisibility(View.GONE);
        
        // Tapping an inline screenshot opens the overlay at that position; tapping in the overlay
        // closes it.
        screenshotGallery.setOnItemClickListener(new SelectItemListener());
        
        fullGallery.setOnItemClickListener(new HideDropdownListener());
        
	}
    
    /**
     * Formats a size whose unit is taken as K; values above 1024 are divided by 1024 and marked M.
     * Two decimals are kept by truncating, not rounding: 2560 becomes 2.5, giving "2.5M", and
     * 512.789 becomes 51278 hundredths, giving "512.78K". Exactly 1024 stays "1024.0K".
     */
    private String formatSize(float size){
    	String s = "";
    	if(size > 1024){
    		size = size/1024;
    		int i = (int)(size*100);
    		size = i/(float)100;
    		s = size+"M";
    	}else{
    		int i = (int)(size*100);
    		size = i/(float)100;
    		s = size+"K";
    	}
    	return s ;
    }
    
    /**
     * A size of 0 counts as unknown and leaves the size view hidden. Any other value, negatives
     * included, is formatted and shown: -5 gives "-5.0K".
     */
    public void setSize(float size){
    	if(size !=0){
    		sizeText.setText("大小："+formatSize(size));
    		sizeText.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * whole steps block.
     */
    public void setStepsVisibility(int visivility){
    	stepsLayout.setVisibility(visivility);
    }
	
	public void setIcon(Bitmap bitmap) {
		Drawable d = ResourceImageCache.toDrawable(getContext(), bitmap);
		iconView.setImageDrawable(d);
    }
	
	/**
	 * Replaces one screenshot in both galleries at the same position, so inline and full-screen
	 * indices stay aligned; the bitmap's density is changed in place before it is stored.
	 */
	public void addScreenshot(Bitmap bitmap,int position){
		
		// 调整图片密度
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		// Marking the bitmap denser than the screen makes it draw smaller. On a 240 dpi display
		// densityDpi becomes 300, so the image is scaled by 240/300, to 80% of its pixel size.
		int densityDpi = (int) (metrics.densityDpi/0.8f);
		
		bitmap.setDensity(densityDpi);
		screenshotGallery.setImage(bitmap, position);
        fullGallery.setImage(bitmap, position);
	}
    
    public void setClickListener(OnClickListener listener){
    	clickListener = listener ;
    }
    
    public void setTitle(String title) {
    	titleText.setText(title);
    }
    
    /**
     * Applies the same density change as addScreenshot to every element, which must be a Bitmap or
     * the cast throws, then hands the same list to both galleries.
     */
    public void setScreenshots(List list){
    	// 调整图片密度
    	Iterator iterator = list.iterator();
		while(iterator.hasNext()){
			Bitmap bitmap = (Bitmap) iterator.next();
	    	DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);
			int densityDpi = (int) (metrics.densityDpi/0.8f);
			
			bitmap.setDensity(densityDpi);
		}
    	
    	screenshotGallery.setImages(list);
        fullGallery.setImages(list);
        
        // With 3 or more placeholders recorded, the inline gallery starts on the second image;
        // with 0 to 2 it keeps its default selection.
        if (screenshotCount > 2) {
            screenshotGallery.setSelection(1);
        }
    }
    
    /**
     * Fills both galleries with count copies of one placeholder bitmap and records count for
     * setScreenshots. The list holds the same Bitmap object count times, so each density change in
     * setScreenshots hits that one object. A count of 0 gives an empty list, and a negative count
     * makes the ArrayList constructor throw.
     */
    public void setPlaceholderCount(int count){
    	
    	this.screenshotCount = count ;
    	
        Bitmap bitmap = ResourceImageCache.loadBitmap(this.getContext(), 27);
        // 调整图片密度
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		int densityDpi = (int) (metrics.densityDpi/0.8f);
		
		bitmap.setDensity(densityDpi);
        List imageList = new ArrayList(count);
        for (int i = 0; i < count ; i++) {
            imageList.add(bitmap);
        }
        
        setScreenshots(imageList);
    }
    
    public void setName(String name){
    	nameView.setText(name);
    }
    
    // 设置下载状态
    public void setDownloadState(int state){
    	// Maps a download state to the button's label and icon: 0 free download, 1 downloading, 2
    	// tap to install, 4 tap to open. Any other value changes nothing and leaves the previous
    	// label and icon.
    	switch (state) {
    	case 0:
    		downloadText.setText("免费下载");
    		downloadIcon.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 31));
			break;
    	case 1:
    		downloadText.setText("正在下载");
    		downloadIcon.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 15));
			break;
    	case 2:
    		downloadText.setText("点击安装");
    		downloadIcon.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 9));
			break;
    	case 4:
    		downloadText.setText("点击打开");
    		downloadIcon.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 13));
			break;
		}
    	// postInvalidate queues a redraw through the view's message queue rather than drawing
    	// right away.
    	postInvalidate();
    }
    
    public void setSummary(String summary){
    	// A null summary keeps the current text, while an empty string replaces it.
    	if(summary!=null){
    		summaryText.setText(summary);
    	}
    }
    
    public void setType(String type){
    	// Null or empty input returns early and leaves the view as it was, hidden at first or
    	// still showing an earlier value. setVersion, setDate and setLanguage follow the same rule
    	// with their own label prefixes.
    	if(type==null||"".equals(type)){
    		return ;
    	}
    	typeText.setText("类型 : " + type);
    	typeText.setVisibility(View.VISIBLE);
    }
    
    public void setVersion(String version){
    	if(version==null||"".equals(version)){
    		return ;
    	}
    	versionText.setText("版本："+version);
    	versionText.setVisibility(View.VISIBLE);
    }
    
    public void setSteps(String steps){
    	// The text is parsed as HTML, so the steps can carry markup; the steps block stays hidden
    	// until setStepsVisibility shows it.
    	stepsText.setText(Html.fromHtml(steps));
    }
    
    public void setDate(String date){
    	if(date==null||"".equals(date)){
    		return ;
    	}
    	dateText.setText("时间："+date);
    	dateText.setVisibility(View.VISIBLE);
    }
    
    public void setLanguage(String lang){
    	if(lang==null||"".equals(lang)){
    		return ;
    	}
    	languageText.setText("语言："+lang);
    	languageText.setVisibility(View.VISIBLE);
    }
    
    public void setIntro(String intro){
    	introText.setText(intro);
    	// The line count is known only after the TextView lays out the new text, so the check runs
    	// in a posted IntroRefreshRunnable and not here.
    	introText.post(new IntroRefreshRunnable());
    }
    

    @Override
    public void onClick(View v) {
    	// Forwards clicks from the three bottom-bar buttons unchanged; the receiver tells them
    	// apart by the Integer tag set in the constructor.
    	if(clickListener!=null){
    		clickListener.onClick(v);
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the full-screen gallery, brings the content column back and returns true to
        // consume the key. In every other case it returns false without calling the superclass, so
        // this view does not handle the key.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && fullGallery.getVisibility() ==View.VISIBLE) {
            fullGallery.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            ret = true;
        }
        return ret;
    }
    
	// 简介展开和折叠
	protected class ExpandToggleListener implements
			OnClickListener {
		public void onClick(View v) {
			// Switches between 11 and 5 visible lines: a limit of 11 becomes 5, and any other
			// limit becomes 11. The icon follows the new limit, drawable 14 for 5 lines and the
			// fold drawable for 11, which matches the constructor's starting pair of 5 lines and
			// drawable 14.
			int maxLine = introText.getMaxLines();
			int maxLines = maxLine==11?5:11;
			introText.setMaxLines(maxLines);
			expandIcon.setBackgroundDrawable(ResourceImageCache.loadDrawable(context,maxLines<6?14:AppConstants.R_appdetail_fold));
			AppDetailView.this.postInvalidate();
		}
	}
	
	// 简介折叠
	protected class CollapseToggleListener implements
			OnClickListener {
		public void onClick(View v) {
			// Tapping the introduction text itself only expands it to 11 lines with the fold icon;
			// collapsing it again needs a tap on the icon.
			introText.setMaxLines(11);
			expandIcon.setBackgroundDrawable(ResourceImageCache.loadDrawable(context,AppConstants.R_appdetail_fold));
		}
	}
	
	protected class SelectItemListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Shows the overlay, hides the content column, then selects the tapped position; both
			// galleries hold the same list, so the index points at the same image.
			fullGallery.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			fullGallery.setSelection(position);
		}
	}
	
	// 重写Intro
	protected class IntroRefreshRunnable implements
			Runnable {
		public void run() {
			// Runs after layout, and changes nothing while the layout is still null. More than 5
			// lines sets the limit to 5 and keeps the toggle icon; 5 or fewer means the text
			// already fits, so the icon is hidden.
			Layout layout = introText.getLayout();

			if (layout != null) {
				int lineCount = layout.getLineCount();
				if (lineCount > 5) {
					introText.setMaxLines(5);
				}else{
					expandIcon.setVisibility(View.GONE);
				}
			}
		}
	}
	
	class HideDropdownListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A tap on any position in the overlay closes it and shows the content column again,
			// the same result as the Back key in onKeyDown.
			fullGallery.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	static class DetailMessageHandler extends Handler {
		final AppDetailView owner;
		DetailMessageHandler(AppDetailView owner) {
			this.owner = owner;
		}
	}
    
}
