package com.drararo.pay.paycheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * 支付方式 2 的检查: 安全支付服务未安装时提示安装.
 */
public class PayCheckTask
{
	/** 安全支付服务的包名 */
	public static final String					PACKAGE_NAME	= "com.securepay";

	private Activity							activity;
	private DialogInterface.OnCancelListener	cancelListener;

	/**
	 * @param cancelListener
	 *            取消安装时调用, 可为 null
	 */
	public PayCheckTask(Activity activity, DialogInterface.OnCancelListener cancelListener)
	{
		this.activity = activity;
		this.cancelListener = cancelListener;
	}

	/**
	 * @return 已安装时返回 true; 否则提示安装并返回 false
	 */
	public boolean check()
	{
		try
		{
			activity.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setIcon(android.R.drawable.ic_dialog_alert);
		b.setTitle("安装提示");
		b.setMessage("为保证您的交易安全，需要您安装安全支付服务，才能进行付款。");
		b.setPositiveButton("确定", null);
		b.setOnCancelListener(cancelListener);
		b.show();
		return false;
	}
}
