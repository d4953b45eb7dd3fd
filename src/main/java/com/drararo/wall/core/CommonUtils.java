/*
 * Static helpers for a feature that downloads, installs and launches apps. Each app gets a folder
 * on external storage named BASE_DIR plus its numeric id. The helpers set AppInfo.state from three
 * sources: the installed package list (4), active download tasks (1) and files on disk (2). They
 * also build install and launch intents and post download notifications, using a custom layout
 * when its resource ids resolve. Other helpers find manifest components assignable to a class,
 * keep the subscriber id in preferences and a file using the matching encodeText/decodeText pair,
 * and track a stored timestamp to tell when seven days have passed.
 */
package com.drararo.wall.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.android.kode_j.Kode;
import com.drararo.wall.download.DownloadManager;
import com.drararo.wall.download.DownloadTask;
import com.drararo.wall.image.ResourceImageCache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	
	/**
	 * Matches each run of decimal digits, so decodeText can pull every encoded number out of text
	 * like "%165%201" without parsing the '%' separators.
	 */
	private static final Pattern numberPattern = Pattern.compile("\\d+");
	
	/**
	 *  将dip或dp值转换为px值 
	 * @param context 上下文
	 * @param dipValue 要转换的值
	 * @return 结果值
	 */
	public static int dipToPx(Context context,int dipValue){
		// Density is the scale factor from dp to px, e.g. 1.5 on a 240 dpi screen.
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 10 dp
		// at 1.5 gives 15.0 + 0.5 = 15.5, which truncates to 15.
		return (int) (dipValue*scale+0.5f);
	}
	
	/**
	 * Returns the numeric name of the file's parent directory, which is the app id under the
	 * per-app folder layout. A file at ".../123/app.apk" splits into segments whose second-to-last
	 * is "123", giving 123. Returns -1 for a null file, a path with two or fewer segments, or a
	 * parent name that is not an integer.
	 */
	public static int getDirId(File file){
		int id = -1;
		if(file!=null){
			String path = file.getAbsolutePath();
			if(path!=null && !"".equals(path)){
				String[] paths = path.split("/");
				if(paths!=null && paths.length>2){
					String p = paths[paths.length-2];
					try{
						id = Integer.valueOf(p);
					}catch(Exception ex){
					}
				}
			}
		}
		return id;
	}
	
	/**
	 * Returns 0 both when storage is unmounted and when it is full, so callers cannot tell these
	 * cases apart.
	 */
	public static long getAvailableStorageKb(){
		String sdcardState = Environment.getExternalStorageState();
		if(!Environment.MEDIA_MOUNTED.equals(sdcardState)){
			return 0;
		}
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs stats = new StatFs(sdcardDir.getPath());
		long blockSize = stats.getBlockSize();
		// The product is computed as long because blockSize is long, e.g. 1000 blocks of 4096
		// bytes is 4,096,000 bytes, which the next line turns into 4000 KB.
		long avalibleSize = stats.getAvailableBlocks()*blockSize;
		return avalibleSize/1024;
	}
	
	/**
	 * 构建安装apk的Intent
	 * @param context 上下文
	 * @param file apk文件
	 * @return Intent
	 */
	public static Intent createInstallIntent(Context context, File file){
		// The package-archive MIME type on ACTION_VIEW hands the file to the system installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because installApk starts this intent from any Context, not only from
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Decodes a bitmap either from an asset path or from a filesystem path. Any failure is printed
	 * and null is returned. A null path in the file branch throws inside the try, so it also
	 * yields null; showDownloadNotification relies on this when getExternalPath finds no icon.
	 */
	protected static Bitmap loadBitmap(Context context, String path, boolean isAssets){
		Bitmap bitmap = null;
		if (isAssets){
			AssetManager am = context.getAssets();
			try {
				InputStream is = am.open(path);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch(Exception ex){
				ex.printStackTrace();
			}
		} else {
			try {
				FileInputStream fis = new FileInputStream(path);
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (FileNotFoundException ex){
				ex.printStackTrace();
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Searches depth-first but follows only the first child that is an ImageView or a ViewGroup.
	 * If that first ViewGroup holds no ImageView, the search stops there and returns null, even
	 * when a later sibling has one.
	 */
	protected static ImageView findImageView(View notificationRootView){
		ImageView imageView = null;
		if (notificationRootView instanceof ImageView){
			imageView = (ImageView) notificationRootView;
		} else if(notificationRootView instanceof ViewGroup){
			// 只查找第一个ImageView或第一个子ViewGroup
			for (int i=0;i< ((ViewGroup) notificationRootView).getChildCount(); i++){
				View iv = ((ViewGroup) notificationRootView).getChildAt(i);
				if (iv instanceof ImageView){
					imageView = (ImageView) iv;
					break;
				}
				if (iv instanceof ViewGroup){
					imageView = findImageView(iv);
					break;
				}
			}
		}
		return imageView;
	}
	
	public static File getDownloadFile(Context context, String fileName, int appId){
		// The folder is created before the mount check, so this runs even when storage is
		// unavailable; the target file itself is never created here.
		File dir = new File(Environment.getExternalStorageDirectory(),
				AppConstants.BASE_DIR+appId);
		if (!dir.exists())
			dir.mkdirs();
		File file = null;
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			// An unmounted state gives null, which markDownloaded checks for.
			return null;
		}
		String basePath = AppConstants.BASE_DIR + appId;
		file = new File(Environment.getExternalStorageDirectory(), basePath + "/" + fileName);
		return file;
	}
	
	/**
	 * Returns the first activity declared in this app's manifest whose class is defaultClass or a
	 * subclass of it. This lets an app substitute its own subclass. Falls back to defaultClass
	 * when the package lookup fails, no activities are declared or none match. Names that fail
	 * Class.forName are skipped.
	 */
	public static Class findActivityClass(Context context, Class defaultClass){
		// get it from manifest
		String packageName = context.getApplicationInfo().packageName;
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return defaultClass;
		}
		if (pInfo.activities != null){
			ActivityInfo[] infos = pInfo.activities;
			for (int i=0; i < infos.length; i++){
				try {
					Class<?> activityClass = Class.forName(infos[i].name);
					if (defaultClass.isAssignableFrom(activityClass)){
						return activityClass;
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		return defaultClass;
	}

	public static String getFileName(AppInfo info){
		// Takes the text after the last '/'. With no '/', lastIndexOf gives -1 and the whole url
		// is kept.
		String fileName = info.url.substring(info.url.lastIndexOf("/")+1);
		fileName = fileName.trim();
		// Only a single trailing '?' is dropped, e.g. "x/y/b.apk?" becomes "b.apk". Text after a
		// '?' inside the name is left as it is.
		if (fileName.endsWith("?")){
			fileName = fileName.substring(0, fileName.length()-1);
		}
		return fileName;
	}
	
	/**
	 * Reads one modified-UTF-8 string in the format written by writeUtfToExternal. Returns null
	 * when storage is unmounted, the file is missing or the read fails.
	 */
	protected static String readUtfFromExternal(String path) {
		String value = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file = new File(Environment.getExternalStorageDirectory(),
					path);
			if (file.exists()) {
				FileInputStream fis = null;
				DataInputStream dis = null;
				try {
					fis = new FileInputStream(file);
					dis = new DataInputStream(fis);
					value = dis.readUTF();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (dis != null) {
						try {
							dis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return value;
	}
	
	/**
	 * Returns the path of fileName inside the app's folder only if that file already exists,
	 * otherwise null.
	 */
	protected static String getExternalPath(String fileName, int appId) {
		String path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String basePath = AppConstants.BASE_DIR + appId;
			File file = new File(Environment.getExternalStorageDirectory(),
					basePath + "/" + fileName);
			if (file.exists()) {
				path = file.getPath();
			}
		}
		return path;
	}
	
	/**
	 * 根据已安装的包对AppInfo进行排序，已安装的应用在排序后居于列表后面，其它的居前
	 * @param context 上下文
	 * @param appList AppInfo列表
	 * @return 排序后的列表
	 */
	public static List sortByInstalled(Context context, List appList) {
		// Splits the list into two groups that each keep their input order, then appends the
		// installed group. For example, [A installed, B, C installed] becomes [B, A, C]. Installed
		// apps are also marked state 4, which refreshItemStatus later uses to skip them. The input
		// list is not reordered.
		List<AppInfo> notInstalledApps = new ArrayList<AppInfo>();
		List<AppInfo> installedApps = new ArrayList<AppInfo>();
		PackageManager pkgManager = context.getPackageManager();
		// The package list is fetched once and then scanned linearly for each app by
		// containsPackage.
		List<PackageInfo> installedPackageList = pkgManager.getInstalledPackages(0);
		for (Iterator it = appList.iterator(); it.hasNext();){
			AppInfo app = (AppInfo) it.next();
			if (containsPackage(app, installedPackageList)){
				app.state = 4;
				installedApps.add(app);
			} else {
				notInstalledApps.add(app);
			}
		}
		notInstalledApps.addAll(installedApps);
		return notInstalledApps;
	}
	
	/**
	 * Posts a plain notification whose text is optionally prefixed with a percentage.
	 */
	public static void showNotification(Context context, int icon, String title, int notifyID, int flags, Intent intent, 
			String content, int percent) {

		Notification notification = new Notification(icon, "", System
				.currentTimeMillis());
		// Request code 0 with FLAG_UPDATE_CURRENT means calls with equal intents share one
		// PendingIntent, and the latest extras replace earlier ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags = flags;
		StringBuffer sb = new StringBuffer();
		// Only 0..100 adds a prefix, e.g. 42 gives "42%    content"; -1 or anything above 100
		// shows the content alone.
		if (percent > -1 && percent <= 100) {
			sb.append(percent);
			sb.append("%    ");
		}
		sb.append(content);
		CharSequence textContent = sb.toString();
		notification.setLatestEventInfo(context, title, textContent,
				pendingIntent);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same 100000 offset is used by showDownloadNotification with appInfo.id, so an equal
		// notifyID and app id address the same notification.
		int notificationId = 100000
				+ notifyID;
		manager.notify(notificationId, notification);// 发送通知
	}
	
	/**
	 * With cancel set, removes the app's notification and ignores every other argument. Otherwise
	 * it uses the custom layout only when all five resource ids resolve and the icon file was
	 * decoded. If not, it falls back to the platform's default layout and swaps that layout's
	 * first ImageView for the app icon.
	 */
	public static void showDownloadNotification(Context context, Intent intent, int icon, AppInfo appInfo, int flag, boolean ring, boolean cancel){
		int notificationId = appInfo.id + 100000;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (cancel){
			manager.cancel(notificationId);
		} else {
			String title = appInfo.title;
			
			CharSequence content = context.getApplicationContext().getApplicationInfo().loadLabel(context.getPackageManager())+""+ appInfo.title;
			Notification notification = new Notification(icon, appInfo.description, System.currentTimeMillis());
			// Using notificationId as the request code keeps a separate PendingIntent for each
			// app, so one app's update does not overwrite another's extras.
			PendingIntent pendingIntent  = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			int layoutId = getResourceId(context,"layout","test_notify");
			int iconId = getResourceId(context,"","icon");
			int titleId = getResourceId(context,"","title");
			int bodyId = getResourceId(context,"","body");
			int timeId = getResourceId(context,"","time");
			// A missing icon file makes getExternalPath return null and loadBitmap return null,
			// which forces the fallback branch below.
			Bitmap bitmap = loadBitmap(context, getExternalPath("icon.png",appInfo.id), false);
			
			if (layoutId != -1 && bodyId != -1 && iconId != -1 && titleId != -1 && timeId != -1 && bitmap != null){
				notification.contentIntent = pendingIntent;
				RemoteViews contentView = new RemoteViews(context.getPackageName(), layoutId);
				notification.contentView = contentView;
				contentView.setImageViewBitmap(iconId, bitmap);
				CharSequence contentTitle = "" + appInfo.description + "";
				contentView.setTextViewText(titleId, Html.fromHtml(contentTitle + ""));
				contentView.setTextViewText(bodyId, content);
				contentView.setTextViewText(timeId, new SimpleDateFormat("")
						.format(new Date()));
				
				// KEEP_FLAGS leaves the notification's default flags; any other value replaces
				// them entirely.
				if (flag != AppConstants.KEEP_FLAGS){
					notification.flags = flag;
				}
				// Sets only LED blinking, green for 500 ms on and 2000 ms off; no sound or
				// vibration defaults are set here.
				if (ring){
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					notification.ledARGB = Color.GREEN;
					notification.ledOnMS = 500;
					notification.ledOffMS = 2000;
				}
				manager.notify(notificationId, notification);
			} else {
				notification.setLatestEventInfo(context, appInfo.description,
						content, pendingIntent);
				
				try {
					// 在系统默认的通知布局中查找图标位置，替换为应用图标
					LayoutInflater inflater = LayoutInflater.from(context);
					// Inflates the layout that setLatestEventInfo placed in contentView so the id
					// of its icon view can be found; that id is then used on the RemoteViews. Any
					// exception, such as a null contentView, leaves the default icon.
					View notificationRootView = inflater.inflate(
							notification.contentView.getLayoutId(),
							null);
					if (notificationRootView != null){
						ImageView imageView = findImageView(notificationRootView);
						if (imageView != null){
							if (bitmap != null){
								notification.contentView.setImageViewBitmap(imageView.getId(), bitmap);
							}
						}
					}
				} catch (Exception ex){
					// do nothing
				}
				if (flag != AppConstants.KEEP_FLAGS){
					notification.flags = flag;
				}
				if (ring){
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					notification.ledARGB = Color.GREEN;
					notification.ledOnMS = 500;
					notification.ledOffMS = 2000;
				}
				manager.notify(notificationId, notification);
			}
		}
	}

	/**
	 * Installed apps (state 4) are not touched. For the others the call order matters:
	 * checkLocalFile may set 1 for an active task, and markDownloaded then sets 2 if the finished
	 * file exists, so a file on disk wins.
	 */
	public static void refreshItemStatus(Context context, AppInfo appInfo){
		if (appInfo.state != 4){
			checkLocalFile(appInfo, context);
			markDownloaded(context, appInfo);
		}
	}
	
	/**
	 * Does nothing when file or content is null; loadSubscriberId passes a null file when storage
	 * is unmounted. The written text is encodeText output, which is only '%' and digits, so the
	 * default charset of the writer does not change the bytes.
	 */
	private static void writeEncodedFile(Context context, File file, String encodeContent) {
		if (file != null && encodeContent != null) {
			FileOutputStream fos = null;
			OutputStreamWriter ow = null;
			BufferedWriter writer = null;
			try {
				// 创建文件所在的目录，如果不存在
				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				file.createNewFile();
				
				
				fos = new FileOutputStream(file);
				ow = new OutputStreamWriter(fos);
				writer = new BufferedWriter(ow);
				writer.write(encodeText(encodeContent));
				writer.flush();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ow != null){
					try {
						ow.close();
					} catch (IOException ex){
						ex.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static void installApk(Context context,String filePath,String packageName){
		// packageName is only checked for being non-empty; the intent is built from the file
		// alone.
		if (filePath!=null&&!"".equals(filePath)&&packageName!=null&&!"".equals(packageName)) {
			Intent intent = createInstallIntent(context, new File(filePath));
			context.startActivity(intent);
		}
	}
	
	/**
	 * Marks the app state 1 if any download task in state 0, 1 or 2 has a file whose parent folder
	 * name parses to the app's id. This uses the same parsing as getDirId. It stops at the first
	 * match and leaves the state unchanged otherwise.
	 */
	public static void checkLocalFile(AppInfo appInfo, Context context) {
		DownloadManager dm = DownloadManager.getInstance(context);
		if (dm != null) {
			List<DownloadTask> tasks = dm.getTasks();
			for (DownloadTask task : tasks) {
					if (task.getState() == 2 || task.getState() == 1 || task.getState() == 0){
						String filePath = task.getFile().getAbsolutePath();
						if (filePath!=null&&!"".equals(filePath)) {
							String[] paths = filePath.split("/");
							if (paths!=null&&paths.length > 2) {
								String p = paths[paths.length-2];
								int id = -1;
								try{
									id = Integer.valueOf(p);
								}catch(Exception ex){
									
								}
								if (appInfo.id == id) {
									appInfo.state = 1;
									break;
								}
							}
						}
					}
			}
		}
	}
	
	/**
	 * Checks the flags of this running app itself, not of any other package.
	 */
	public static boolean isSystemApp(Context context) {
		boolean ret = false;
		int flag = context.getApplicationInfo().flags;
		if ((flag & ApplicationInfo.FLAG_SYSTEM) > 0) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns false without starting anything when no launcher activity exists for the package.
	 */
	public static boolean launchPackage(Context context, String packageName) {
		boolean ret = true;
		Intent launchIntent = getLaunchIntent(context, packageName);
		if (launchIntent != null) {
			context.startActivity(launchIntent);
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * 应用安装完成后删除下载的apk
	 * @param context 上下文
	 * @param fileName apk文件名
	 * @param packageName 包名
	 */
	public static void notifyInstalled(Context context, String fileName, String packageName, boolean searchChildren) {
		// Looks the package up with 0 first, then with 1, and deletes fileName from the folder of
		// whichever AppInfo is found; nothing happens if neither lookup finds one.
		AppInfo appInfo = AppRepository.get(context, packageName, 0);
		if (appInfo == null) {
			appInfo = AppRepository.get(context, packageName, 1);
		}
		if (appInfo != null) {
			deleteExternalFile(context, fileName, appInfo.id, searchChildren);
		}
	}
	
	/**
	 * Returns false when storage is unmounted or the delete fails, which includes a file that does
	 * not exist; searchChildren has no effect on the result.
	 */
	public static boolean deleteExternalFile(Context context, String fileName, int appId, boolean searchChildren) {
		boolean delete = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String basePath = AppConstants.BASE_DIR + appId;
			File file = new File(Environment.getExternalStorageDirectory(),
					basePath + "/" + fileName);
			delete = file.delete();
		}
		return delete;
	}
	
	
	/**
	 * 判断给定的列表中是否包含有给定appInfo的包名
	 * @param appInfo 应用信息
	 * @param packageList 包信息列表
	 * @return true 包时存在对应的包名，false不存在对应的包名
	 */
	public static boolean containsPackage(AppInfo appInfo, List packageList) {
		// Compares package names exactly; a null appInfo.packageName throws a NullPointerException
		// if the list is non-empty.
		boolean ret = false;
		for (Iterator packIt = packageList.iterator(); packIt.hasNext();){
			PackageInfo packageInfo = (PackageInfo) packIt.next();
			if (appInfo.packageName.equals(packageInfo.packageName)){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 以给定字符串为分隔符拆分字符
	 * @param string 要拆分的字符串
	 * @param splitter 拆分参数
	 * @return 拆分后的字符串数组
	 */
	public static String[] splitString(String string, String splitter){
		// Null or empty input returns null, not an empty array, so callers must check for null.
		if (string == null || string.equals("") || splitter == null || splitter.equals("")){
			return null;
		}
		List list = new ArrayList();
		int index = 0;
		int oldIndex = 0;
		// Trace "a,,b," with ",": a match at index 1 adds "a" and sets oldIndex to 2; a match at 2
		// adds ""; a match at 4 adds "b" and sets oldIndex to 5. Interior empty pieces are kept.
		while ((index = string.indexOf(splitter, oldIndex)) != -1) {
			list.add(string.substring(oldIndex, index));
			oldIndex = index+splitter.length();
		}
		// The trailing piece is added only if text remains, so the example ends as [a, "", b] with
		// no trailing empty string.
		if (string.length() > oldIndex)
		    list.add(string.substring(oldIndex));
		String[] ret = new String[list.size()];
		int i = 0;
		for (Iterator it = list.listIterator(); it.hasNext();){
			ret[i++] = (String) it.next();
		}
		return ret;
	}
	
	/**
	 * Finds a resource id by reflection. It loads the class whose name comes from the package
	 * name, finds the nested class whose simple name equals className, and reads the int field
	 * named resourceName. Returns -1 if any lookup fails, and showDownloadNotification treats -1
	 * as "resource not present".
	 */
	protected static final int getResourceId(Context context, String className,String resourceName) {
		int id = -1;
		try {
			Class<?>[] classes = Class.forName(
					context.getPackageName() + "").getDeclaredClasses();
			for (Class<?> classz : classes) {
				if (className.equals(classz.getSimpleName())) {
					id = classz.getDeclaredField(resourceName).getInt(
							classz.newInstance());
					break;
				}
			}
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
		return id;
	}
	
	/**
	 * 根据给定的包名，拿到PackageManager提供的Lauch Intent
	 * @param ctx 上下文
	 * @param packname 包名
	 * @return 与给定的包名对应的Launch Intent
	 */
	public static Intent getLaunchIntent(Context ctx, String packname){
		// Returns an intent for the first launcher activity belonging to the package, set for a
		// new task, or null for a blank name or no match.
		Intent intent = null;
		if (packname != null && !packname.trim().equals("")){
			PackageManager pm = ctx.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);//设定动作为MAIN的Intent  
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
            // The query returns launcher activities of all installed apps, and the loop filters
            // them by package.
            List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);  
            ResolveInfo found = null;
            if (appList != null) {
            	for (int i=0, len=appList.size(); i < len; i++) {
                    ResolveInfo temp = appList.get(i);
                    if (packname.equals(temp.activityInfo.packageName)){
                    	found = temp;
                    	break;
                    }
                }
            }
            if (found != null){
            	ComponentName name = new ComponentName(packname, found.activityInfo.name);//获取跳转到Activity组件的Component对象  
            	intent = new Intent();
            	intent.setComponent(name);
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
		}
		return intent;
	}
	
	
	/**
	 * Works the same way as findActivityClass, but over the receivers declared in the manifest.
	 */
	public static Class findReceiverClass(Context context, Class defaultClass){
		// get it from manifest
		String packageName = context.getApplicationInfo().packageName;
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return defaultClass;
		}
		if (pInfo.receivers != null){
			ActivityInfo[] infos = pInfo.receivers;
			for (int i=0; i < infos.length; i++){
				try {
					Class<?> receiverClass = Class.forName(infos[i].name);
					if (defaultClass.isAssignableFrom(receiverClass)){
						return receiverClass;
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		return defaultClass;
	}
	
	/**
	 * Resolves the subscriber id by priority. The telephony value is read first, but a readable
	 * first line in the external file overrides it: that line is decoded, saved to preferences and
	 * returned. Otherwise a stored preference value overrides the telephony value, or the
	 * telephony value is saved if nothing is stored. Finally the result is written back to the
	 * file.
	 */
	public static String loadSubscriberId(Context context){
		String subscriber = null;
		File file = null;
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		subscriber = manager.getSubscriberId();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())){
			file = new File(Environment.getExternalStorageDirectory(), AppConstants.SUBSCRIBER_FILE);
			if (file.exists()){
				FileInputStream fis = null;
				InputStreamReader ir = null;
				BufferedReader reader = null;
				try {
					fis = new FileInputStream(file);
					ir = new InputStreamReader(fis);
					reader = new BufferedReader(ir);
					String line = reader.readLine();
					if (line != null){
						subscriber = decodeText(line);
						saveSubscriberId(context, subscriber);
						// The finally block still closes the readers before this return completes.
						return subscriber;
					}
				} catch (FileNotFoundException e){
					e.printStackTrace();
				} catch (IOException e){
					e.printStackTrace();
				} finally {
					if (reader != null){
						try {
							reader.close();
						} catch (IOException e){
							e.printStackTrace();
						}
					}
					if (ir != null){
						try {
							ir.close();
						} catch (IOException e){
							e.printStackTrace();
						}
					}
					if (fis != null){
						try {
							fis.close();
						} catch (IOException e){
							e.printStackTrace();
						}
					}
				}
			}
		}
		SharedPreferences pref = context
				.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		String encodeValue = pref.getString("", null);
		if (encodeValue == null || "".equals(encodeValue)) {
			saveSubscriberId(context, subscriber);
		} else {
			subscriber = decodeText(encodeValue);
		}
		// Both a null file (storage unmounted) and a null subscriber make this write do nothing.
		writeEncodedFile(context, file, subscriber);
		return subscriber;
	}
	
	public static String encode(String data){
		return Kode.a(data);
	}

	public static void markDownloaded(Context context,
			AppInfo appInfo) {
		// getDownloadFile creates the app's folder as a side effect, even when the app has not
		// been downloaded.
		File file = getDownloadFile(context, getFileName(appInfo),
				appInfo.id);
		if (file != null) {
			if (file.exists()) {
				appInfo.state = 2;
			}
		}
	}
	
	/**
	 * Walks the tree recursively. Matching files are deleted; each subfolder is cleared first and
	 * then deleted, and that delete only succeeds if the subfolder is now empty.
	 */
	private static void clearApkFiles(File dir) {
		if (dir.exists()) {
			for (File file : dir.listFiles()) {
				if (file.isFile()) {
					String name = file.getName();
					if (name.endsWith(AppConstants.CACHE_FILE_SUFFIX)
							|| name.endsWith(".apk")
							|| name.endsWith("")) {
						file.delete();
					}
				} else if (file.isDirectory()) {
					clearApkFiles(file);
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Returns true only if BASE_DIR itself was removed, which needs it to be empty after clearing.
	 */
	public static boolean clearCacheDir(){
		boolean clear = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String dirName = AppConstants.BASE_DIR;
			File parent = new File(Environment.getExternalStorageDirectory(), dirName);
			clearApkFiles(parent);
			clear = parent.delete();
		}
		return clear;
	}
	
	public static boolean containsId(AppInfo appInfo, List appList){
		boolean ret = false;
		for (Iterator it = appList.iterator(); it.hasNext();){
			AppInfo app = (AppInfo) it.next();
			if (appInfo.id == app.id){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Writes text as one modified-UTF-8 string that readUtfFromExternal can read back. An existing
	 * file is deleted first so that createNewFile succeeds. If that delete fails, createNewFile
	 * returns false and nothing is written. Text longer than 65535 encoded bytes makes writeUTF
	 * throw, and the method returns false.
	 */
	public static boolean writeUtfToExternal(String path,
			String text) {
		boolean success = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File file = new File(Environment.getExternalStorageDirectory(), path);
			File parent = new File(file.getParent());
			if (!parent.exists()) {
				parent.mkdirs();
			} else {
				if (file.exists()) {
					file.delete();
				}
			}
			FileOutputStream fos = null;
			DataOutputStream dos = null;
			try {
				if (file.createNewFile()) {
					fos = new FileOutputStream(file);
					dos = new DataOutputStream(fos);
					dos.writeUTF(text);
					dos.flush();
					success = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (dos != null) {
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return success;
	}
	
	public static AnimationDrawable buildLoadingAnimation(Context context){
		AnimationDrawable animDrawable = new AnimationDrawable();
		animDrawable.setOneShot(false);
		// Frames 1 to 8 are added, then frame 5 again, making nine frames. Frame 1 lasts 3000 ms
		// and each other frame 100 ms, so one loop takes 3000 + 8 × 100 = 3800 ms.
		for(int i=1; i < 9;i++){
			animDrawable.addFrame(ResourceImageCache.loadDrawable(context, i), i==1 ? 3000 : 100);
		}
		animDrawable.addFrame(ResourceImageCache.loadDrawable(context, 5), 100);
		return animDrawable;
	}
	
	/**
	 * Works the same way as findActivityClass, but over the services declared in the manifest.
	 */
	public static Class findServiceClass(Context context, Class defaultClass){
		// get it from manifest
		String packageName = context.getApplicationInfo().packageName;
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SERVICES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return defaultClass;
		}
		if (pInfo.services != null){
			ServiceInfo[] infos = pInfo.services;
			for (int i=0; i < infos.length; i++){
				try {
					Class<?> serviceClass = Class.forName(infos[i].name);
					if (defaultClass.isAssignableFrom(serviceClass)){
						return serviceClass;
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		return defaultClass;
	}
	
	public static String decode(String data) {
		return Kode.e(data);
	}
	
	/**
	 * A null id is ignored; otherwise the encoded form is stored, and commit writes it
	 * synchronously.
	 */
	private static void saveSubscriberId(Context context, String subscriberId){
		if (subscriberId != null){
			SharedPreferences pref = context.getSharedPreferences(AppConstants.PREFS_NAME,
					Context.MODE_PRIVATE);
			pref.edit().putString("", encodeText(subscriberId)).commit();
		}
	}
	
	/**
	 * Adds each unsigned UTF-8 byte to the key byte at position i modulo the key length, and
	 * writes each sum as "%" plus its decimal value. Sums range from 0 to 510. For instance, byte
	 * 65 with a key byte of 100 becomes "%165".
	 */
	public static String encodeText(String text){
		try {
			byte[] bytes = text.getBytes("utf-8");
			// Key bytes come from getBytes with the default charset; decodeText derives them the
			// same way, so the two must stay identical or decoding fails.
			byte[] keys = Kode.e("d3d3LmNvb2d1by5jb20=").getBytes();
			StringBuilder sb = new StringBuilder();
			for (int i=0;i < bytes.length;i++){
				int number = (bytes[i]&0xff) + (keys[i%keys.length]&0xff);
				sb.append("%"+number);
			}
			text = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * Stores the current time in milliseconds as a decimal string, which isExpired reads back.
	 */
	public static boolean saveTimestamp(Context context) {
		long time = System.currentTimeMillis();
		String basePath = AppConstants.BASE_DIR+"timestamp";
		return writeUtfToExternal(basePath, String.valueOf(time));
	}
	
	/**
	 * Reverses encodeText. Every digit run is read as a number, the same key byte is subtracted,
	 * and the bytes are rebuilt as UTF-8; "%165" with key byte 100 gives 65. Any digits count, so
	 * plain text that contains digits is also treated as encoded. Text with no digits is returned
	 * unchanged.
	 */
	public static String decodeText(String text){
		if (text == null || text.length() == 0){
			return text;
		}
		Matcher matcher = numberPattern.matcher(text);
		int number = 0;
		List numberList = new ArrayList();
		while (matcher.find()){
			try {
				number = Integer.valueOf(matcher.group());
				numberList.add(number);
			} catch (Exception ex){
				ex.printStackTrace();
				// A digit run too large for an int fails parsing, and the input is returned
				// unchanged.
				return text;
			}
		}
		if (numberList.size() > 0){
			try {
				byte[] times = new byte[numberList.size()];
				byte[] keys = Kode.e("d3d3LmNvb2d1by5jb20=").getBytes();
				for (int i=0;i < times.length;i++){
					// The cast keeps only the low 8 bits, which restores the original byte
					// whenever the sum came from encodeText with the same key.
					times[i] = (byte) (((Integer) numberList.get(i)) - (keys[i%keys.length]&0xff));
				}
				text = new String(times, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
	
	/**
	 * With no stored timestamp, it saves one and returns false. A stored time later than now
	 * (clock set back) is replaced, also returning false. It returns true once more than 1000 × 60
	 * × 60 × 24 × 7 = 604,800,000 ms have passed.
	 */
	public static boolean isExpired(Context context){
		boolean expired = false;
		
		String basePath = AppConstants.BASE_DIR+"timestamp";
		String value = readUtfFromExternal(basePath);
		if (value == null){
			saveTimestamp(context);
		} else {
			// Non-numeric file content makes Long.valueOf throw a NumberFormatException, which is
			// not caught here.
			long savetime = Long.valueOf(value);
			long time = System.currentTimeMillis();
			long differ =  time - savetime;
			if (differ < 0){
				saveTimestamp(context);
			} else {
				// 超过7天
				if (differ > 1000L * 60 * 60 * 24 * 7){
					expired = true;
				}
			}
		}
		return expired;
	}
}
