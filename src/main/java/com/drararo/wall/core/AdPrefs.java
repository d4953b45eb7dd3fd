/*
 * Keeps the offer wall's local state in three preference files. STATE_PREFS holds one encoded
 * state per ad id. AD_RECORD_PREFS holds a single encoded "allad" string of id,state pairs that is
 * sent with later requests. COUNT_PREFS holds app and activation counts. updateActivation moves a
 * per-ad state forward one step at a time and mirrors each accepted step into the record.
 * takeAllAds hands out the whole record and clears it, and addAd puts records back when a request
 * fails.
 */
package com.drararo.wall.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {
	/**
	 * Guards the read-modify-write of the state and record preferences in updateActivation and
	 * takeAllAds. addAd and saveAppCount do not take this lock.
	 */
	static Object lock = new Object();
	
	/**
	 * 更新对应应用状态
	 * @param context
	 * @param adId 应用id
	 * @param state 应用状态
	 * @return 更新之前的状态
	 */
	public static int updateActivation(Context context, int adId, int state) {
		int lastState = 0;
		synchronized (lock) {
			// adId 为 -11 时只累加记录
			if (adId == -11) {
				updateAdRecord(context, adId, state);
			} else {
				SharedPreferences sp = context.getSharedPreferences(
						AppConstants.STATE_PREFS, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				String value = CommonUtils.decodeText(sp.getString(adId + "",
						null));
				// A stored state is returned, and the new state is saved only if it is exactly one
				// higher. For example, stored 2 with state 3 saves 3, while state 4 or 2 leaves 2
				// in place. A decoded value that is not an integer throws out of the method.
				if (value != null && !"".equals(value)) {
					lastState = Integer.valueOf(value);
					// 状态按顺序递增时才保存
					if (state - lastState == 1) {
						String encodedState = CommonUtils.encodeText(String
								.valueOf(state));
						editor.putString(adId + "", encodedState);
						editor.commit();

						updateAdRecord(context, adId, state);
					}
					notifyChanged(context);
				} else {
					if (state == 1 || state == 2) {
						// 无记录时，状态为 1 或 2 才保存
						String encodedState = CommonUtils.encodeText(String
								.valueOf(state));
						editor.putString(adId + "", encodedState);
						editor.commit();

						updateAdRecord(context, adId, state);
					}
					notifyChanged(context);
				}
			}
		}
		// The result is 0 when nothing was stored for the id, or when adId is -11.
		return lastState;
	}

	/**
	 * 按包名更新对应应用状态
	 * @param context
	 * @param packageName 包名
	 * @param state 应用状态
	 * @return 更新之前的状态
	 */
	public static int getState(Context context, String packageName, int state) {
		// Maps the package to its ad id through AppRepository and delegates to updateActivation.
		// An unknown package returns 0 and stores nothing.
		AppInfo appInfo = AppRepository.get(context, packageName, 0);
		if (appInfo == null) {
			return 0;
		}
		return updateActivation(context, appInfo.id, state);
	}

	public static String takeAllAds(Context context) {
		synchronized (lock) {
			SharedPreferences sp = context.getSharedPreferences(
					AppConstants.AD_RECORD_PREFS, Context.MODE_PRIVATE);
			String value = sp.getString("allad", null);
			String adStr = null;
			// The whole record file is cleared before the record is decoded, so each record is
			// handed out once. An absent or empty record returns null and clears nothing.
			if (value != null && !"".equals(value)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.clear();
				editor.commit();
				adStr = CommonUtils.decodeText(value);
			}
			return adStr;
		}

	}

	/**
	 * 软件的总数量
	 * 
	 * @param context
	 * @param cnt
	 */
	public static void saveAllAppCount(Context context, int cnt) {
		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.COUNT_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("all_app_count", cnt);
		editor.commit();
	}

	public static void addAd(Context context, String ad) {
		if (ad == null || "".equals(ad)) {
			return;
		}

		String value = CommonUtils.encodeText(ad);
		if (value == null || "".equals(value)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.AD_RECORD_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String records = CommonUtils.decodeText(sp.getString("allad", null));
		if (records == null) {
			editor.putString("allad", value);
			editor.commit();
		} else {
			// The raw ad text is appended to the decoded record, with a ';' separator only when
			// the record does not already end in one, and the whole string is then re-encoded. For
			// example, "5,2;" plus "7,1;" gives "5,2;7,1;".
			if (records.endsWith(";")) {
				editor.putString("allad",
						CommonUtils.encodeText(records + ad));
				editor.commit();
			} else {
				editor.putString("allad",
						CommonUtils.encodeText(records + ";" + ad));
				editor.commit();
			}
		}
		notifyChanged(context);
	}

	protected static synchronized boolean saveAppCount(Context context,
			AppInfo[] appInfos, int offset) {
		if (appInfos == null)
			return false;
		if (appInfos.length < 1)
			return false;

		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.COUNT_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int size = appInfos.length;
		int count = sp.getInt("app_count", 0);
		int total = 0;
		// An offset of 0 starts a new count from this page's size. Any other offset adds the page
		// to the stored count, so a stored 20 plus 10 apps at offset 20 gives 30. A null or empty
		// array returns false and leaves the count unchanged.
		if (offset == 0) {
			total = size;
		} else {
			total = count + size;
		}
		editor.putInt("app_count", total);
		editor.commit();
		return true;
	}

	public static void notifyChanged(Context context) {
	}

	public static void saveActivateCount(Context context, int cnt) {
		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.COUNT_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("activate_count", cnt);
		editor.commit();
	}

	private static void updateAdRecord(Context context, int adId, int state) {
		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.AD_RECORD_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String value = sp.getString("allad", null);
		String records = CommonUtils.decodeText(value);
		// An empty record starts over with a single entry; for example, ad 7 with state 1 gives
		// "7,1;".
		if (records == null || "".equals(records)) {
			editor.putString("allad",
					CommonUtils.encodeText(adId + "," + state + ";"));
			editor.commit();
		} else {
			// 格式 appId,state;appId,state;appId,state;
			String[] infos = CommonUtils.splitString(records, ";");
			if (infos != null) {
				StringBuffer sbf = null;
				boolean add = false;
				// Rebuilds the record entry by entry. Entries that do not split into exactly two
				// fields are left out of the rebuilt string.
				for (String entry : infos) {
					if (sbf == null) {
						sbf = new StringBuffer();
					}
					String[] fields = CommonUtils.splitString(entry, ",");

					if (fields != null && fields.length == 2) {
						// For id -11 the second field is a counter that goes up by one whatever
						// state is passed. For other ids, a stored 1 with state 2 becomes 2, while
						// state 3 keeps 1.
						if (fields[0].equals(String.valueOf(adId))) {
							int lastRecord = Integer.valueOf(fields[0]);

							// 如果是-11则相加
							if (lastRecord == -11) {
								int lasteState = Integer.valueOf(fields[1]);
								int increase = lasteState + 1;
								fields[1] = increase + "";
								add = true;
							} else {
								// 状态顺序递增时更新
								int lastState = Integer.valueOf(fields[1]);
								int increase = state - lastState;
								if (increase == 1) {
									fields[1] = state + "";
								}
								add = true;
							}

						}

						sbf.append(fields[0] + "," + fields[1] + ";");
					}
				}

				// add is set by a matching id even when its state is not advanced, so an id
				// already in the record is not appended again; an unmatched id is appended with
				// the given state.
				if (!add) {
					sbf.append(adId + "," + state + ";");
				}
				editor.putString("allad", CommonUtils.encodeText(sbf.toString()));
				editor.commit();
			}
		}
	}

	/**
	 * 获取软件的总数量
	 * 
	 * @param context
	 * @return
	 */
	public static int getAllAppCount(Context context) {

		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.COUNT_PREFS, Context.MODE_PRIVATE);

		return sp.getInt("all_app_count", 0);
	}

	public static int getAppCount(Context context) {

		SharedPreferences sp = context.getSharedPreferences(
				AppConstants.COUNT_PREFS, Context.MODE_PRIVATE);

		return sp.getInt("app_count", 0);
	}
}
