// Stand-in for the AndBase library's AbViewUtil, which no registry serves: only the members the app calls.
package com.ab.util;

import android.content.Context;

public class AbViewUtil {

	public static float dip2px(Context context, float dipValue) {
		return dipValue * context.getResources().getDisplayMetrics().density;
	}
}
