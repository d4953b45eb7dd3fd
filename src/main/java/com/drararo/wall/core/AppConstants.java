package com.drararo.wall.core;

import com.android.kode_j.Kode;

public class AppConstants {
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


	public static int sentinel = -99;
}
