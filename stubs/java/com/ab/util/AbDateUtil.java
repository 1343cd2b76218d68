// Stand-in for the AndBase library's AbDateUtil, which no registry serves: only the members the app calls.
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {

	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
