package com.drararo.pay.data;

import android.content.Context;

public class DensityUtil
{
	public static int dipToPx(Context context, int dipValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int dpToPx(Context context, int dipValue)
	{
		return dipToPx(context, dipValue);
	}

	public static int dip2px(Context context, int dipValue)
	{
		return dipToPx(context, dipValue);
	}
}
