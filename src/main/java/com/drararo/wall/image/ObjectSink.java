package com.drararo.wall.image;

/**
 * 类引用对象丢弃器
 * 
 */
public class ObjectSink {
	
	/**
	 * 丢弃对象
	 * 
	 * @param obj
	 *            丢弃的对象
	 */
	public static void discard(Object obj) {
	}
}
