// Stand-in for the AndBase library's AbLogUtil, which no registry serves: only the members the app calls.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
