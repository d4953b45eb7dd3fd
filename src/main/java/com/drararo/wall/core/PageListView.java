/*
 * Shows the app wall: a hint line with the remaining activation count, a tappable more banner, and
 * a bordered panel that holds a spinner and then the app list. loadData runs once and either
 * starts a RenewThread when the data has expired or loads page 0. loadPage posts a StartFetchTask,
 * whose worker calls onPageLoaded; that posts a ListUpdateTask back to the handler, which appends
 * items or shows an error. loadedItems is the list the adapter reads, so appendItems changes it
 * and then refreshes the list view.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drararo.wall.ActivateCountListener;
import com.drararo.wall.JS;
import com.drararo.wall.image.ResourceImageCache;
import com.drararo.wall.ui.WallListView;
import com.drararo.wall.view.FlowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面列表视图类，负责显示可用广告列表
 */
public class PageListView extends LinearLayout implements OnItemClickListener,
        ActivateCountListener, ListCallback {
    private int pageIndex;
    Context context;
    private FrameLayout progressFrame;
    private LinearLayout contentLayout;
    /**
     * Scratch list that holds only the most recent page before it is sorted and merged.
     */
    private List items = new ArrayList();
    /**
     * Backing list shared with the AppListAdapter; it grows across pages and holds each app id at
     * most once.
     */
    private List loadedItems = new ArrayList();

    private WallListView listView;
    /**
     * Created on the constructing thread, so every task posted here runs on that thread, where the
     * views may be touched.
     */
    private Handler handler = new Handler();
    private TextView hintView;
    ImageView moreButton;
    /**
     * Guards loadData, so calls after the first do nothing.
     */
    private boolean firstLoad = true;

    protected void loadData() {
        if (firstLoad) {
            firstLoad = false;
            items.clear();
            loadedItems.clear();
            // Expired data is renewed first, with the more banner made unclickable in the
            // meantime; otherwise the first page loads directly.
            if (CommonUtils.isExpired(context)) {
                moreButton.setClickable(false);
                new RenewThread(context, new EnableClickCallback(this)).start();
            } else {
                loadPage(0);
            }
        }
    }

    public PageListView(Context context, int pageIndex, FlowView flowView) {
        super(context);
        this.context = context;
        this.pageIndex = pageIndex;

        progressFrame = new FrameLayout(context);
        ProgressBar pb = new ProgressBar(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        progressFrame.addView(pb, lp);

        // Centered wrap-width parameters for the progress spinner frame inside the content panel.
        LayoutParams lpp = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpp.gravity = Gravity.CENTER;
        this.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 23));

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(VERTICAL);

        hintView = new TextView(context);
        hintView.setText("您还可以激活");
        hintView.setSingleLine(true);
        hintView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        hintView.setBackgroundColor(Color.GRAY);
        hintView.setGravity(Gravity.CENTER);
        mainLayout.addView(hintView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        FrameLayout myFrame = new FrameLayout(context);
        moreButton = new ImageView(context);
        moreButton.setImageDrawable(ResourceImageCache.loadDrawable(context, 1));
        myFrame.setBackgroundDrawable(ResourceImageCache.loadDrawable(context, 20));

        myFrame.addView(moreButton, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLayout.addView(myFrame, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        moreButton.setOnClickListener(new MoreClickListener(this, context));
        // Starts the banner's loading animation half a second after construction, through
        // HintAnimationTask.
        new Handler().postDelayed(new HintAnimationTask(this, context), 500);

        LinearLayout innerLayout2 = new LinearLayout(context);
        innerLayout2.setPadding(CommonUtils.dipToPx(context, 12), CommonUtils.dipToPx(context, 0),
                CommonUtils.dipToPx(context, 12), CommonUtils.dipToPx(context, 18));

        LinearLayout innerLayout3 = new LinearLayout(context);
        // One pixel of padding over a coloured background shows as a one-pixel border around the
        // content panel.
        innerLayout3.setPadding(1, 1, 1, 1);
        innerLayout3.setBackgroundColor(-5855578);

        contentLayout = new LinearLayout(context);
        contentLayout.setPadding(CommonUtils.dipToPx(context, 8), CommonUtils.dipToPx(context, 5),
                CommonUtils.dipToPx(context, 8), CommonUtils.dipToPx(context, 18));
        contentLayout.setBackgroundColor(-1842205);

        contentLayout.addView(progressFrame, lpp);

        listView = new WallListView(context, this);
        listView.setup();
        listView.setAdapter(new AppListAdapter(context, loadedItems, listView));
        listView.setCacheColorHint(Color.TRANSPARENT);
        // Both gradient stops use the same colour, so the divider is a solid band. The list takes
        // the divider's intrinsic height, so its 15dp height sets the gap between rows.
        GradientDrawable listDivGrad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-1842205, -1842205});
        listDivGrad.setSize(10, CommonUtils.dipToPx(this.context, 15));
        listView.setDivider(listDivGrad);
        // A fully transparent selector hides the list's press highlight.
        listView.setSelector(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.TRANSPARENT}));
        // Lets focusable views inside rows take focus before the list itself.
        listView.setDescendantFocusability(WallListView.FOCUS_AFTER_DESCENDANTS);

        contentLayout.addView(listView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        innerLayout3.addView(contentLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        innerLayout2.addView(innerLayout3, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        mainLayout.addView(innerLayout2, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(mainLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.pageIndex = 0;
        // Registers this view for the activation count updates delivered to onActivateCount.
        JS.setListener(this);
        handler.postDelayed(new RefreshRunnable(this), 300);
    }

    @Override
    public int getPageSize(Context context) {
        return AdPrefs.getAppCount(context);
    }

    @Override
    public void onItemClick(AdapterView parent, android.view.View view, int position, long id) {
    }

    public void appendItems(final AppInfo[] newItems) {
        // The spinner is removed when a page arrives, and the list takes its place.
        contentLayout.removeView(progressFrame);
        items.clear();
        for (AppInfo app : newItems) {
            items.add(app);
        }
        // Example: loaded ids {5, 7} and a new page [7, 9] append only 9. Each appended app has
        // its status refreshed first, and the installed-based ordering applies only within the
        // page.
        List newItemsList = CommonUtils.sortByInstalled(context, items);
        for (int i = 0; i < newItemsList.size(); i++) {
            if (!CommonUtils.containsId((AppInfo) newItemsList.get(i), loadedItems)) {
                CommonUtils.refreshItemStatus(context, (AppInfo) newItemsList.get(i));
                loadedItems.add(newItemsList.get(i));
            }
        }
        // The refresh redraws from loadedItems, and finishLoading ends the list's loading state.
        listView.refresh();
        listView.finishLoading();
    }

    @Override
    public void onActivateCount(final int activateCount) {
        if (hintView != null) {
            // A positive count shows the remaining number; zero or less shows the done-for-today
            // message.
            if (activateCount > 0) {
                hintView.setText("您还可以激活" + activateCount);
            } else {
                hintView.setText("您今天已经激活完了，明天再来");
            }
        }

    }

    @Override
    public void onPageLoaded(final AppInfo[] newItems, int pageIndex) {
        // Called on the fetch worker thread, so the update is posted to the handler.
        handler.post(new ListUpdateTask(this, newItems, pageIndex));
    }

    @Override
    public int getPageCount(Context context) {
        return AdPrefs.getAllAppCount(context);
    }

    /**
     * Ends the list's loading state and shows a retry toast; items already loaded stay in the
     * list.
     */
    public void showLoadError(int pageIndex) {
        if (listView != null) {
            listView.finishLoading();
        }
        Toast.makeText(context, "列表未加载成功,请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadPage(int pageIndex) {
        // The page index becomes the fetch offset in StartFetchTask.
        handler.post(new StartFetchTask(this, pageIndex));
    }
}
