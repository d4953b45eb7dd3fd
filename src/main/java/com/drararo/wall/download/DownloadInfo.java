/*
 * Plain record copied between DownloadTask and DownloadDao, one field per table column.
 */
package com.drararo.wall.download;

/** 下载信息 */
class DownloadInfo {
	public String url ;
	public String file;
	public int size;
	/**
	 * -1 marks the size as unknown until response headers give it.
	 */
	public int totalSize = -1;
	public int state;
	public String fileName ;
	public String networkInfo;
	public int downloadMode;
	public String eTag;

	public String toString(){
		return "[" + url + " " + file + " "
		+ state + " " + size + " " + totalSize + "  "
		+ fileName + "  " + networkInfo+ " " +eTag+"]" ;
	}
}
