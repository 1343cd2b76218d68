/*
 * Converts dp to pixels with the resources' display metrics; the cast truncates, so 3 dp at
 * density 1.5 gives 4.
 */
package com.valvolor.yfk.viewparger;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 *  关于屏幕适配问题的工具类
 *
 */
public class Util {

    /**
     * 根据手机的分辨率从 dp 的单位 转成相应分辨率 的像素
     */
    public static int dpToPx(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
