/*
 * Positive-button handler for the install dialog. It reports an analytics event with the APK path,
 * then opens the system package installer on that APK through a content URI.
 */
package com.drararo.pay.install;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import com.drararo.pay.analytics.Analytics;

class InstallClickListener implements DialogInterface.OnClickListener
{
	final UnionPayInstaller	installer;
	final String			path;
	final Context			context;

	InstallClickListener(UnionPayInstaller installer, String path, Context context)
	{
		super();
		this.installer = installer;
		this.path = path;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Analytics.report("777", path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.parse("content://" + context.getPackageName() + ".drararo.install/" + new File(path).getName()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
