/*
 * Holds shared constants for the wall: strings produced by Kode.e when the class initialises,
 * external-storage paths for downloads, icon caches and the shared subscriber file, and
 * SharedPreferences names kept apart for the points wall and the more-apps list.
 */
package com.drararo.wall.core;

import com.android.kode_j.Kode;

public class AppConstants {
	/**
	 * These seventeen values are computed once during class initialisation, so an exception thrown
	 * inside Kode.e would appear as an initialisation error on first use of AppConstants.
	 */
	public static final String stringA = Kode.e("");
	public static final String stringB = Kode.e("");
	public static final String stringC = Kode.e("");
	public static final String stringD = Kode.e("");
	public static final String stringE = Kode.e("");
	public static final String stringF = Kode.e("");
	public static final String stringG = Kode.e("");
	public static final String stringH = Kode.e("");
	public static final String stringI = Kode.e("");
	public static final String stringK = Kode.e("");
	public static final String stringL = Kode.e("");
	public static final String stringM = Kode.e("");
	public static final String stringN = Kode.e("");
	public static final String stringO = Kode.e("");
	public static final String stringP = Kode.e("");
	public static final String stringQ = Kode.e("");
	public static final String stringR = Kode.e("");


	/**
	 * Not final, so other code can reassign it at run time.
	 */
	public static int KEEP_FLAGS = -99;

	/** 下载和图标缓存的根目录(外部存储下)，其下按应用id分目录 */
	public static final String BASE_DIR = "download/jfq/";
	/**
	 * Both icon paths equal BASE_DIR, so icon files share the download root.
	 */
	public static final String iconDir = BASE_DIR;
	public static final String iconDirPrefix = BASE_DIR;
	/** 图标缓存文件后缀 */
	public static final String CACHE_FILE_SUFFIX = ".dat";
	/** 保存 IMSI 的外部存储文件，多个应用共用 */
	public static final String SUBSCRIBER_FILE = "download/.jfq_sid";
	public static final String PREFS_NAME = "jfq_sid";

	/** 积分墙：应用状态、待上报记录、数量 */
	public static final String STATE_PREFS = "jfq_state";
	public static final String AD_RECORD_PREFS = "jfq_record";
	public static final String COUNT_PREFS = "jfq_count";

	/** 更多应用/游戏：应用状态、待上报记录、数量 */
	public static final String MORE_STATE_PREFS = "jfq_more_state";
	public static final String MORE_RECORD_PREFS = "jfq_more_record";
	public static final String MORE_COUNT_PREFS = "jfq_more_count";

	/** 详情页简介折叠图标 */
	public static final int R_appdetail_fold = 30;
}
