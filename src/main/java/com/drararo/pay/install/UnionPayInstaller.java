/*
 * Checks whether the UnionPay plugin package is installed. If not, it copies the bundled APK from
 * assets into the cache directory and asks the user to install it. ensureInstalled starts a thread
 * running SendPathTask, which sends the path to InstallHandler. That handler calls
 * showInstallDialog, whose buttons use InstallClickListener and CancelClickListener.
 */
package com.drararo.pay.install;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 安装银联控件
 */
public class UnionPayInstaller
{

	Context				context	= null;
	/**
	 * Created during construction, so the handler is bound to the constructing thread's looper.
	 */
	Handler				handler	= new InstallHandler(this);

	/**
	 * @param context
	 *            Context
	 */
	public UnionPayInstaller(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * 显示安装对话框
	 * 
	 * @param context
	 *            Context
	 * @param path
	 *            String
	 */
	public void showInstallDialog(Context context, String path)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("安装提示");
		builder.setMessage("为保证您的交易安全，需要您安装银联安全支付服务，才能进行付款。\n\n点击确定，立即安装。");
		builder.setPositiveButton("确定", new InstallClickListener(this, path, context));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.show();
	}

	/**
	 * 确保安装
	 * 
	 * @return boolean
	 */
	public boolean ensureInstalled()
	{
		boolean installed = isInstalled();
		if (!installed)
		{

			// The file name is fixed, so each call overwrites the previous copy.
			String path = context.getCacheDir().getAbsolutePath() + "/temp.apk";
			String name = "unionpay_plugin.apk";
			// The copy result is not checked, so the dialog is offered even if the copy failed.
			copyAssetToFile(context, name, path);

			new Thread(new SendPathTask(this, path)).start();
		}
		// Returns the state before any install. False means installation was only offered, and the
		// caller has to check again later.
		return installed;
	}

	/**
	 * 复制
	 * 
	 * @param context
	 *            Context
	 * @param name
	 *            String
	 * @param path
	 *            String
	 * @return boolean
	 */
	public boolean copyAssetToFile(Context context, String name, String path)
	{
		try
		{
			InputStream is = context.getAssets().open(name);
			try
			{
				File f = new File(path);
				// createNewFile returns false if the file already exists; FileOutputStream
				// truncates it either way.
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(f);
				try
				{
					int lenght = 0;
					byte[] buffer = new byte[1024];
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((lenght = is.read(buffer)) > 0)
					{
						fos.write(buffer, 0, lenght);
					}
				}
				finally
				{
					fos.close();
				}
			}
			finally
			{
				is.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 是否已安装
	 * 
	 * @return boolean
	 */
	public boolean isInstalled()
	{
		PackageManager packageManager = context.getPackageManager();
		List packages = packageManager.getInstalledPackages(0);
		boolean installed = false;
		for (int i = 0; i < packages.size(); i++)
		{
			PackageInfo info = (PackageInfo) packages.get(i);
			// Scans every installed package and compares names without regard to case.
			if (info.packageName.equalsIgnoreCase("com.tcl.hyt.unionpay.client"))
			{
				installed = true;
				break;
			}
		}
		return installed;
	}

}
