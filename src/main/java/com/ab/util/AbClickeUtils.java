/*
 * Detects a repeat click: true if fewer than disTime ms have passed since the last accepted click,
 * and only accepted clicks store their time.
 */
package com.ab.util;

/**
 * 判断控件是否快速双击
 */
public class AbClickeUtils {

	public static boolean isFastDoubleClick(long disTime) {
		boolean flag;
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		if (0 < timeD && timeD < disTime) {
			flag = true;
		} else {
			lastClickTime = currentTime;
			flag = false;
		}
		return flag;
	}

	private static long lastClickTime;

	
}
