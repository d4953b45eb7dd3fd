package com.drararo.wall.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararo.wall.core.AdPrefs;
import com.drararo.wall.core.AppConstants;
import com.drararo.wall.core.AppInfo;
import com.drararo.wall.core.AppRepository;
import com.drararo.wall.core.CommonUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppStore {

	static Object lock = new Object();

	public static int updateRecord(Context context, int appId, int count) {
		synchronized (lock) {
			if (appId == -11) {
				saveAdRecord(context, appId, count);
				return 0;
			} else {
				SharedPreferences.Editor editor;
				Integer oldVal;
				SharedPreferences preferences = context
						.getSharedPreferences(AppConstants.MORE_STATE_PREFS, Context.MODE_PRIVATE);
				editor = preferences.edit();
				String oldValStr = preferences.getString(appId + "", null);
				oldValStr = CommonUtils.decodeText(oldValStr);
				if (oldValStr == null || "".equals(oldValStr)) {
					if (count == 1) {
						String encodeStr = CommonUtils.encodeText(String
								.valueOf(count));
						editor.putString(appId + "", encodeStr);
						editor.commit();
						saveAdRecord(context, appId, count);
					}
					readAllPrefs(context);
					return 0;
				}
				oldVal = Integer.valueOf(oldValStr);
				if (count - oldVal.intValue() == 1) {
					String encodeStr = CommonUtils.encodeText(String
							.valueOf(count));
					editor.putString(appId + "", encodeStr);
					editor.commit();
					saveAdRecord(context, appId, count);
				}
				readAllPrefs(context);
				return oldVal.intValue();
			}

		}
	}

	// Advances the record of the app with this package; returns the state before.
	public static int getState(Context context, String packageName, int count) {
		AppInfo appInfo = AppRepository.get(context, packageName, 1);
		if (appInfo == null) {
			return 0;
		}
		return updateRecord(context, appInfo.id, count);
	}

	// Returns the pending ad records and clears them from the store.
	public static String takeAllAds(Context context) {
		synchronized (lock) {
			String result = null;
			SharedPreferences preferences = context.getSharedPreferences(
					AppConstants.MORE_RECORD_PREFS, Context.MODE_PRIVATE);
			String stored = preferences.getString("allad", null);
			if (stored != null && !"".equals(stored)) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				result = CommonUtils.decodeText(stored);
			}
			return result;
		}
	}

	protected synchronized static boolean saveAppList(Context context,
			AppInfo[] apps, int cumulative) {
		if (apps != null && apps.length >= 1) {
			SharedPreferences preferences = context.getSharedPreferences(
					AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			int append = apps.length;
			int oldValue = preferences.getInt("app_count", 0);
			if (cumulative != 0) {
				append = append + oldValue;
			}
			editor.putInt("app_count", append);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	protected synchronized static boolean saveGameList(Context context,
			AppInfo[] gameList, int cumulative) {
		if (gameList != null && gameList.length >= 1) {
			SharedPreferences preferences = context.getSharedPreferences(
					AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			int append = gameList.length;
			int oldValue = preferences.getInt("game_count", 0);
			if (cumulative != 0) {
				append = append + oldValue;
			}
			editor.putInt("game_count", append);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	public static void saveAllAppCount(Context context, int count) {
		SharedPreferences preferences = context.getSharedPreferences(
				AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("all_app_count", count);
		editor.commit();
	}

	public static void saveAllGameCount(Context context, int count) {
		SharedPreferences preferences = context.getSharedPreferences(
				AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("all_game_count", count);
		editor.commit();
	}

	public static int getAllAppCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
		return preferences.getInt("all_app_count", 0);
	}

	public static int getAppCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
		return preferences.getInt("app_count", 0);
	}

	public static int getGameCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
		return preferences.getInt("game_count", 0);
	}

	public static int getAllGameCount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				AppConstants.MORE_COUNT_PREFS, Context.MODE_PRIVATE);
		return preferences.getInt("all_game_count", 0);
	}

	public static void readAllPrefs(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.MORE_STATE_PREFS, Context.MODE_PRIVATE);
		Map<String, ?> all = sp.getAll();
		Set<String> keys = all.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String appId = iterator.next();
			String result = sp.getString(appId, null);
			CommonUtils.decodeText(result);
		}
		SharedPreferences adPrefs = context.getSharedPreferences(
				AppConstants.MORE_RECORD_PREFS, Context.MODE_PRIVATE);
		String s =adPrefs.getString("allad", null);
		CommonUtils.decodeText(s);
	}

	public static void saveAd(Context context, String ad) {
		synchronized (lock) {
			if (ad != null && !"".equals(ad)) {
				String encodedText = CommonUtils.encodeText(ad);
				if (encodedText != null && !"".equals(encodedText)) {
					SharedPreferences adPrefs = context.getSharedPreferences(
							AppConstants.MORE_RECORD_PREFS, Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = adPrefs.edit();
					String s = adPrefs.getString("allad", null);
					s = CommonUtils.decodeText(s);
					if (s == null) {
						ed.putString("allad", encodedText);
						ed.commit();
					} else if (s.endsWith(";")) {
						ed.putString("allad", CommonUtils
								.encodeText(new StringBuilder(s).append(ad).toString()));
						ed.commit();
					} else {
						ed.putString("allad", CommonUtils
								.encodeText(new StringBuilder(s).append(";").append(ad)
										.toString()));
						ed.commit();
					}
					AdPrefs.notifyChanged(context);
				}
			}
		}

	}

	public static void saveAdRecord(Context context, int id, int count) {
		SharedPreferences adPrefs = context.getSharedPreferences(
				AppConstants.MORE_RECORD_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = adPrefs.edit();
		String s = adPrefs.getString("allad", null);
		s = CommonUtils.decodeText(s);
		if (s == null || "".equals(s)) {
			editor.putString("allad", CommonUtils.encodeText(new StringBuilder(
					String.valueOf(id)).append(",").append(count).append(";")
					.toString()));
			editor.commit();
			return;
		}
		String[] splitStrings = CommonUtils.splitString(s, ";");
		if (splitStrings == null)
			return;
		boolean saved = false;
		StringBuffer newS = null;
		for (String split : splitStrings) {
			if (newS == null) {
				newS = new StringBuffer();
			}
			String[] splits = CommonUtils.splitString(split, ",");
			if (splits != null && splits.length == 2) {
				if (splits[0].equals(String.valueOf(id))) {
					saved = true;
					Integer inId = Integer.valueOf(splits[0]);
					if (inId.intValue() == -11) {
						Integer inCount = Integer.valueOf(splits[1]);
						int incrementValue = inCount.intValue() + 1;
						splits[1] = incrementValue + "";
					} else {
						Integer oldVal = Integer.valueOf(splits[1]);
						if (count - oldVal.intValue() == 1) {
							splits[1] = count + "";
						}
					}
				}
				newS.append(splits[0] + "," + splits[1] + ";");
			}
		}
		if (!saved) {
			newS.append(id + "," + count + ";");
		}
		editor.putString("allad", CommonUtils.encodeText(newS.toString()));
		editor.commit();
	}
}
