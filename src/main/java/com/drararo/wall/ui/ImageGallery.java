package com.drararo.wall.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 截图画廊：横向显示一组图片，底部用圆点指示当前位置
 */
public class ImageGallery extends Gallery {

	private List images = new ArrayList();

	private Bitmap indicatorNormal;

	private Bitmap indicatorSelected;

	/** 每张图片的宽高(LayoutParams 值) */
	private int imageSize;

	private ImageAdapter adapter = new ImageAdapter();

	public ImageGallery(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ImageGallery(Context context, int imageSize) {
		super(context);
		this.imageSize = imageSize;
		setAdapter(adapter);
	}

	/** 设置指示圆点图片：普通和选中 */
	public void setIndicatorBitmaps(Bitmap normal, Bitmap selected) {
		indicatorNormal = normal;
		indicatorSelected = selected;
		invalidate();
	}

	/** 替换指定位置的图片 */
	public void setImage(Bitmap bitmap, int position) {
		if (position < images.size()) {
			images.set(position, bitmap);
		} else {
			images.add(bitmap);
		}
		adapter.notifyDataSetChanged();
	}

	public void setImages(List list) {
		images.clear();
		images.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (indicatorNormal == null || indicatorSelected == null || images.size() < 2) {
			return;
		}
		int w = indicatorNormal.getWidth();
		int left = (getWidth() - w * (2 * images.size() - 1)) / 2;
		int top = getHeight() - getPaddingBottom() + (getPaddingBottom() - indicatorNormal.getHeight()) / 2;
		for (int i = 0; i < images.size(); i++) {
			Bitmap b = i == getSelectedItemPosition() ? indicatorSelected : indicatorNormal;
			canvas.drawBitmap(b, left + 2 * w * i, top, null);
		}
	}

	class ImageAdapter extends BaseAdapter {

		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
			view.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setAdjustViewBounds(true);
			view.setImageBitmap((Bitmap) images.get(position));
			return view;
		}
	}
}
