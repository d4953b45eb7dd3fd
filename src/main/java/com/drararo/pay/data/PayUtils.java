package com.drararo.pay.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.drararo.pay.PayConfig;

import java.math.BigDecimal;

public class PayUtils
{
	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 分转换为元, 如 600 -> "6.00"
	 */
	public static String formatAmount(long fen)
	{
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/**
	 * 保存服务端下发的帮助信息
	 */
	public static void saveHelpText(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("drararo_pay", Context.MODE_PRIVATE);
		sp.edit().putString("a", PayConfig.servicePhone).putString("b", PayConfig.serviceQq).putString("c", PayConfig.helpExtra).commit();
	}

	/**
	 * 取 start 与 end 之间的字符串, 找不到时返回 null
	 */
	public static String substringBetween(String src, String start, String end)
	{
		if (src == null || start == null || end == null)
		{
			return null;
		}
		int begin = src.indexOf(start);
		if (begin != -1)
		{
			int stop = src.indexOf(end, begin + start.length());
			if (stop != -1)
			{
				return src.substring(begin + start.length(), stop);
			}
		}
		return null;
	}

	/**
	 * @return 1 中国移动, 2 中国联通, 3 中国电信, 0 未知
	 */
	public static int getOperatorType(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi != null)
		{
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
			{
				return 1;
			}
			else if (imsi.startsWith("46001"))
			{
				return 2;
			}
			else if (imsi.startsWith("46003"))
			{
				return 3;
			}
		}
		return 0;
	}

	/**
	 * 全角字符转半角
	 */
	public static String toHalfWidth(String input)
	{
		if (input == null)
		{
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] == '\u3000')
			{
				c[i] = ' ';
			}
			else if (c[i] > '\uFF00' && c[i] < '\uFF5F')
			{
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 按钮背景: 按下时变灰
	 */
	public static Drawable createGrayStateDrawable(Context context, String name)
	{
		Drawable normal = BitmapCache.loadDrawable(context, "drararo_pay_res/" + name);
		Drawable pressed = BitmapCache.loadDrawable(context, "drararo_pay_res/" + name);
		pressed.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
