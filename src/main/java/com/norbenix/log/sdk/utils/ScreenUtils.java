package com.norbenix.log.sdk.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

	// {width, height} in pixels: the app's display metrics, or with real the display's whole size
	public static int[] getScreenSize(Context context, boolean real) {
		if (real) {
			Point point = new Point();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getRealSize(point);
			return new int[] { point.x, point.y };
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
