package com.drararo.wall.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.drararo.pay.data.HttpClientFactory;
import com.drararo.wall.download.DownloadManager;
import com.drararo.wall.download.DownloadTask;

import java.io.File;

import org.apache.http.client.HttpClient;

public class NetworkUtil {

	/**
	 * 当前网络类型
	 * @param context
	 * @return wifi 或接入点名称，无网络时为 null
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		if (apn == null) {
			apn = info.getTypeName();
		}
		return apn == null ? null : apn.toLowerCase();
	}

	/**
	 * 按当前网络创建 HttpClient，移动网络下使用接入点代理
	 * @param context
	 * @return 无网络时为 null
	 */
	public static HttpClient getHttpClient(Context context) {
		return HttpClientFactory.create(context);
	}

	/**
	 * 开始下载应用，并保存应用信息供安装和网络恢复时查找
	 * @param context
	 * @param appInfo 应用信息
	 * @param listType 0 积分墙，1 更多应用/游戏
	 * @param handler 下载回调所在线程的 Handler
	 */
	public static void startDownload(Context context, AppInfo appInfo,
			int listType, Handler handler) {
		AppRepository.save(context, appInfo, listType);
		DownloadManager.getInstance(context);
		File file = CommonUtils.getDownloadFile(context,
				CommonUtils.getFileName(appInfo), appInfo.id);
		DownloadTask task = new DownloadTask(appInfo.url, file, 1);
		task.setNetworkInfo(getNetworkType(context));
		task.setListener(new DownloadCallback(context, appInfo, handler));
		task.start();
	}
}
