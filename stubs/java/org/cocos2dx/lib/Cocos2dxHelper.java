/*
 * Stand-in for the game's bridge into native code (org.cocos2dx.lib.Cocos2dxHelper).
 * It keeps, in order, every value the game was told, so a run can read them.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {

	private static final List<Integer> smsBuyResults = new ArrayList<Integer>();

	public static synchronized void setSmsBuyResult(int result) {
		smsBuyResults.add(result);
	}

	/** The values the game was told, oldest first. */
	public static synchronized List<Integer> getSmsBuyResults() {
		return new ArrayList<Integer>(smsBuyResults);
	}
}
